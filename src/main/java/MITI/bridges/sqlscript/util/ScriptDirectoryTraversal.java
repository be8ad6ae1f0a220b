package MITI.bridges.sqlscript.util;

import MITI.messages.MIRSqlScript.MBI_SQLSCRPT;
import MITI.sdk.MIRDirectoryStructureModel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Traverses a directory of the local file system: the files of the root directory go to the
 * model, those of each sub-directory to a folder named by its path relative to the root.
 */
public class ScriptDirectoryTraversal extends DirectoryTraversalBase
{
	/**
	 * rootDirectory is kept by the base class as rootDirectoryPath, which every full path below
	 * starts with.
	 */
	public ScriptDirectoryTraversal(final String rootDirectory, final String includeFilter, final String excludeFilter,
			final MIRDirectoryStructureModel model)
	{
		super(rootDirectory, includeFilter, excludeFilter, model);
	}

	@Override
	protected String getFileSeparator()
	{
		return File.separator;
	}

	@Override
	public void traverse()
	{
		traverse(new File(rootDirectoryPath), "");
	}

	/** The files of the directory first, then each sub-directory, in name order. */
	private void traverse(final File directory, final String relativePath)
	{
		File[] children = directory.listFiles();
		// listFiles returns null when the path is not a readable directory, and such a directory
		// is skipped without error.
		if (children == null)
			return;
		Arrays.sort(children);
		// Files of the root go straight to the model, so the root never gets a folder. A
		// sub-directory gets one only when a file in it matches, so directories without matching
		// files add no folder.
		boolean folderMade = relativePath.isEmpty();
		for (File child : children) {
			// With root /r, relative path a/b and child x.sql this is /r/a/b/x.sql; at the root it
			// is /r/x.sql.
			String fullPath = rootDirectoryPath + (relativePath.isEmpty() ? "" : File.separator + relativePath) + File.separator + child.getName();
			if (child.isFile() && match(fullPath)) {
				if (!folderMade) {
					processDirectory(relativePath);
					folderMade = true;
				}
				addDesignContent(createDesignContent(fullPath, child.getName(), child.lastModified()));
			}
		}
		// Sub-directories come after this directory's files, so a parent's folder is made before
		// its children's folders.
		for (File child : children)
			if (child.isDirectory())
				traverse(child, relativePath.isEmpty() ? child.getName() : relativePath + File.separator + child.getName());
	}

	@Override
	public byte[] readScriptText(final String blobName)
	{
		try {
			return Files.readAllBytes(new File(blobName).toPath());
		} catch (IOException e) {
			MBI_SQLSCRPT.ERR_FAILED_LOAD_FILE.log(blobName);
			// Returns null after logging, so callers must check for null.
			return null;
		}
	}
}
