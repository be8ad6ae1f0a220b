// Stand-in for the host's directory walker of the file-system bridge: visits every file under a
// root directory (in name order), adds it to the structure and has the processor import it.
package MITI.bridges.filesystem.walker;

import MITI.MIRException;
import MITI.bridges.filesystem.DirectoryStructureBuilder;
import MITI.bridges.filesystem.ImportOptions;
import MITI.bridges.filesystem.processor.FileSystemProcessor;

import java.io.File;
import java.util.Arrays;

import org.apache.hadoop.conf.Configuration;

public class FilesIterator
{
	private final FileSystemProcessor processor;
	private final DirectoryStructureBuilder builder;

	/** Only local directories are walked, so the Hadoop configuration is not needed. */
	public FilesIterator(FileSystemProcessor processor, DirectoryStructureBuilder builder, ImportOptions options, Configuration configuration)
	{
		this.processor = processor;
		this.builder = builder;
	}

	/** Walks the directory (or the single file) at the path. */
	public void iterate(String path) throws MIRException
	{
		File root = new File(path);
		if (!root.exists())
			throw new MIRException("The path " + path + " does not exist.");
		visit(root);
	}

	private void visit(File file) throws MIRException
	{
		if (file.isDirectory()) {
			builder.getFolder(file);
			File[] children = file.listFiles();
			if (children == null)
				return;
			Arrays.sort(children);
			for (File child : children)
				visit(child);
		} else if (file.isFile())
			processor.processFile(file, builder.addFile(file));
	}
}
