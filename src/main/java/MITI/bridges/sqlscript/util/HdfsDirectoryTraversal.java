/*
 * Lists scripts on the Hadoop file system that a default Configuration resolves, and reads them
 * back. traverse walks the root recursively; in each directory the matching files are added first,
 * in sorted order, and only then are the sub-directories visited. A sub-directory gets a folder
 * through processDirectory with its relative path only when it holds a matching file, and files
 * directly under the root get none. readScriptText opens the named path with a new FileSystem
 * lookup on each call.
 */
package MITI.bridges.sqlscript.util;

import MITI.messages.MIRSqlScript.MBI_SQLSCRPT;
import MITI.sdk.MIRDirectoryStructureModel;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

import java.io.IOException;
import java.util.Arrays;

/**
 * Traverses a directory of the Hadoop file system named by the configuration on the class path
 * (the Hadoop configuration directory): the files of the root directory go to the model, those of
 * each sub-directory to a folder named by its path relative to the root.
 */
public class HdfsDirectoryTraversal extends DirectoryTraversalBase
{
	public HdfsDirectoryTraversal(final String rootDirectory, final String includeFilter, final String excludeFilter,
			final MIRDirectoryStructureModel model)
	{
		super(rootDirectory, includeFilter, excludeFilter, model);
	}

	@Override
	protected String getFileSeparator()
	{
		return Path.SEPARATOR;
	}

	private static FileSystem getFileSystem() throws IOException
	{
		// new Configuration() loads the Hadoop default and site settings found on the class path.
		return FileSystem.get(new Configuration());
	}

	@Override
	public void traverse()
	{
		try {
			traverse(getFileSystem(), new Path(rootDirectoryPath), "");
		} catch (IOException e) {
			// A listing failure at any depth ends the whole walk and is only logged; files added
			// before the failure stay in the model.
			MBI_SQLSCRPT.ERR_FAILED_LOAD_FILE.log(rootDirectoryPath);
		}
	}

	private void traverse(final FileSystem fileSystem, final Path directory, final String relativePath) throws IOException
	{
		FileStatus[] children = fileSystem.listStatus(directory);
		// FileStatus sorts by path, so files and sub-directories are handled in path order.
		Arrays.sort(children);
		// Only the root starts as made, so it never gets a folder of its own.
		boolean folderMade = relativePath.isEmpty();
		for (FileStatus child : children) {
			// Built from the root text rather than from child.getPath(), so the filter sees a path
			// such as /data/sub/a.sql for root /data, relative path sub and file a.sql.
			String fullPath = rootDirectoryPath + (relativePath.isEmpty() ? "" : Path.SEPARATOR + relativePath) + Path.SEPARATOR + child.getPath().getName();
			if (child.isFile() && match(fullPath)) {
				if (!folderMade) {
					// The folder is made just before the first matching file, so a directory with
					// no matches leaves no folder behind.
					processDirectory(relativePath);
					folderMade = true;
				}
				addDesignContent(createDesignContent(fullPath, child.getPath().getName(), child.getModificationTime()));
			}
		}
		for (FileStatus child : children)
			if (child.isDirectory())
				traverse(fileSystem, child.getPath(), relativePath.isEmpty() ? child.getPath().getName() : relativePath + Path.SEPARATOR + child.getPath().getName());
	}

	@Override
	public byte[] readScriptText(final String blobName)
	{
		try (FSDataInputStream in = getFileSystem().open(new Path(blobName))) {
			return in.readAllBytes();
		} catch (IOException e) {
			MBI_SQLSCRPT.ERR_FAILED_LOAD_FILE.log(blobName);
			// Null tells the caller that the read failed, and the error has already been logged.
			return null;
		}
	}
}
