// Stand-in for the host's builder of a file-system directory structure: a folder per directory
// and a store content per file, all under one root folder named after the walked root.
package MITI.bridges.filesystem;

import MITI.bridges.cache.MIMBCache;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRStoreContent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DirectoryStructureBuilder
{
	private final MIRDirectoryStructureModel directory = new MIRDirectoryStructureModel();
	private final MIRFolder root = new MIRFolder();
	private final Map<File, MIRFolder> folders = new HashMap<>();
	private final ImportOptions options;
	private boolean rootAdded;

	/** The cache is accepted for the host's signature; the stand-in keeps no models between runs. */
	public DirectoryStructureBuilder(MIMBCache cache, MIRMetadataOrigin origin, String rootName, ImportOptions options)
	{
		this.options = options;
		directory.setName(rootName);
		if (origin != null)
			directory.addMetadataOrigin(origin);
		root.setName(rootName);
		root.setNativeId(rootName);
		folders.put(new File(options.getRootFolderPath()).getAbsoluteFile(), root);
	}

	/** The folder of a directory under the root, made (with its parents) when first asked for. */
	public MIRFolder getFolder(File dir)
	{
		File key = dir.getAbsoluteFile();
		MIRFolder folder = folders.get(key);
		if (folder == null) {
			MIRFolder parent = getFolder(key.getParentFile() == null ? key : key.getParentFile());
			folder = new MIRFolder();
			folder.setName(key.getName());
			folder.setNativeId(options.substituteRoot(key.getPath()));
			parent.addFolderContent(folder);
			folders.put(key, folder);
		}
		return folder;
	}

	/** A store content for the file, in the folder of its directory. */
	public MIRStoreContent addFile(File file)
	{
		MIRStoreContent content = new MIRStoreContent();
		content.setName(file.getName());
		content.setNativeId(options.substituteRoot(file.getAbsolutePath()));
		if (!options.isIgnoreModificationDate())
			content.setLastModificationTime(new MIRDate(file.lastModified()));
		getFolder(file.getAbsoluteFile().getParentFile()).addFolderContent(content);
		return content;
	}

	/** Puts the root folder, holding everything walked, into the directory structure. */
	public void buildFakeRootFolder()
	{
		if (!rootAdded)
			directory.addFolderContent(root);
		rootAdded = true;
	}

	public MIRDirectoryStructureModel getDirectory() { return directory; }
}
