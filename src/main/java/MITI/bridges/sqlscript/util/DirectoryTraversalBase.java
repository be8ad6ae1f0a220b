package MITI.bridges.sqlscript.util;

import MITI.MIRException;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRSqlScript.MBI_SQLSCRPT;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;

import java.nio.file.FileSystems;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.regex.Pattern;

/**
 * Traverses a directory using a filter clause. Subclasses of this class have
 * the ability to traverse a file system or a file system facade (such as an HDFS
 * or a S3 facade).
 */
public abstract class DirectoryTraversalBase
{
	/** Path to processed directory. **/
	protected String rootDirectoryPath;

	/** Model in which folders and files will be added **/
	protected MIRDirectoryStructureModel model;

	/** File include filter */
	protected String includeFilter = null;

	/** File exclude filter */
	protected String excludeFilter = null;

	private PathMatcher includePathMatcher;

	private PathMatcher excludePathMatcher;

	// Directory traversal helper
	private int counter;

	/**
	 * Gets processed design content count
	 * 
	 * @return the number of design contents added
	 */
	public int getCounter()
	{
		return counter;
	}
	/**
	 * Current folder
	 */

	protected MIRFolder folder;

	/**
	 * Reads the script text from a file.
	 * 
	 * @param blobName
	 *        The blob from which the script is to be read
	 * 
	 * @return script text as a byte array.
	 */
	public abstract byte[] readScriptText(String blobName);

	/**
	 * Traverse files in blob storage using a specified traversing client.
	 *
	 */
	public abstract void traverse();

	/**
	 * test a given file against the filter specification.
	 * 
	 * @param filePath
	 *        The file path to be tested.
	 * @return Boolean indicator of whether the path matches the filter.
	 */
	protected boolean match(String filePath)
	{
		// A file is kept only if it passes the include filter and fails the exclude filter; any
		// MIRException is logged and the file is treated as not matching.
		try {
			return isIncluded(filePath) && !isExcluded(filePath);
		} catch (MIRException e) {
			MBI_SQLSCRPT.WRN_MATCH.log(filePath);

			return false;
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param rootDirectory
	 *        The root directory from which the matching file names are retrieved.
	 * @param includeFilter The file include filter
	 * @param excludeFilter The file exclude filter
	 * @param model The model in which the subtree is added
	 */
	protected DirectoryTraversalBase(final String rootDirectory, final String includeFilter,
			final String excludeFilter, final MIRDirectoryStructureModel model) {
		// Backslashes become the storage separator so Windows-style roots compare correctly
		// against listed paths; rootDirectory must not be null.
		this.rootDirectoryPath = rootDirectory.replaceAll("\\\\", SEPARATOR);

		this.includeFilter = includeFilter;

		this.excludeFilter = excludeFilter;

		this.model = model;

		// set glob patterns
		if (!includeFilter.isEmpty()) {
			includePathMatcher = getBlobPathMatcher(includeFilter);
		}
		if (!excludeFilter.isEmpty()) {
			excludePathMatcher = getBlobPathMatcher(excludeFilter);
		}
	}

	/**
	 * Called from a field initializer while the base constructor runs, before any subclass fields
	 * are set, so implementations must return a constant that does not rely on subclass state.
	 */
	protected abstract String getFileSeparator();

	/** The path separator of the blob storage service. */
	private String SEPARATOR = getFileSeparator();

	/**
	 * Returns a path matcher for the indicated glob expression
	 *
	 * @param globExpression
	 *        - a globe expression, identifying the files to be processed
	 * @return a path matcher for the blob
	 */
	private PathMatcher getBlobPathMatcher(final String globExpression) {
		// The glob is normalised to the same separator as the root and is compiled with the
		// default file system's glob syntax.
		String normalizedGlobPattern = normalizeGlobPattern(globExpression.replaceAll("\\\\", SEPARATOR));
		BLIB.DBG_DEBUG.log("Set glob pattern " + normalizedGlobPattern);
		return FileSystems.getDefault().getPathMatcher("glob:" + normalizedGlobPattern);
	}

	/**
	 * Normalizes a glob patter for use with nio PathMatcher.
	 *
	 * @param globPattern
	 *   The glob file name pattern
	 * @return the adjusted glob pattern
	 */
	private String normalizeGlobPattern(final String globPattern)
	{
		String g = globPattern.trim();

		// A bare comma list has no braces yet, so it is wrapped into a glob alternation, e.g.
		// "*.sql,*.gz" becomes "{*.sql,*.gz}".
		if (g.contains(",") && !g.contains("{"))  //condensed form
		{
			g = "{" + g + "}";
		}
		g = g.replace(" ,", ","); // remove blanks between file extensions
		g = g.replace(", ", ",");

		if(!g.startsWith(SEPARATOR)) //absolutize
		{
			if(!g.startsWith("*") && g.contains(".") && !g.contains(SEPARATOR)) //simplified form
			{
				g = SEPARATOR + "*" + g;
			}
			else
			{
				g = SEPARATOR + g;
			}
		}
		return g;
	}

	/**
	 * Creates a design content node
	 * 
	 * @param fullName
	 * @param name
	 * @param lastModified
	 * @return
	 *         created node
	 */
	protected MIRDiDesignContent createDesignContent(final String fullName, final String name, final long lastModified) {
		MBI_SQLSCRPT.DBG_PROCESSING_FILE.log(fullName);

		MIRDiDesignContent content = new MIRDiDesignContent();

		content.setName(name);

		content.setDescription(fullName);

		// full path
		content.setNativeId(fullName);

		MIRDate lastModificationTime = new MIRDate(lastModified);

		content.setLastModificationTime(lastModificationTime);

		content.setExecutable(true);

		// set model key
		content.setModelKey(lastModificationTime.toString());

		return content;
	}

	/**
	 * Process relevant directory
	 * 
	 * @param directoryName
	 */
	protected void processDirectory(final String directoryName) {
		folder = new MIRFolder();
		folder.setName(directoryName);

		// add to model
		model.addFolderContent(folder);
	}

	/**
	 * Add design content to model
	 * 
	 * @param content
	 */
	protected void addDesignContent(final MIRDiDesignContent content) {
		// Content added before any processDirectory call goes to the model root; after that it
		// goes to the most recently created folder.
		if (folder == null) {
			// add to model
			model.addFolderContent(content);
		} else {
			// add to current folder
			folder.addFolderContent(content);
		}

		// Counts every added content, whichever container received it.
		counter++;
	}

	/**
	 * Returns a boolean flag indicating whether the indicated file name matches the specified pattern.
	 *
	 * @param aFileName
	 *            - the file name
	 * @param pathMatcher
	 *            - the path matcher
	 * @return boolean result
	 * @throws MIRException
	 */
	private boolean matchesGlob(final String aFileName, final PathMatcher pathMatcher) throws MIRException
	{
		return pathMatcher.matches(Paths.get(getRelativePath(aFileName)));
	}

	/**
	 * Extracts the relative path from the directory tree root AND returns it absolutized.
	 *
	 * @param fullName
	 *        - the full object path name
	 * @return the relative path - it ALWAYS starts with a "/"
	 */
	private String getRelativePath(final String fullName)
	{
		// Only a leading occurrence of the root text is removed; e.g. root
		// "/data" and "/data/a/b.sql" give "/a/b.sql".
		String ret = fullName.startsWith(rootDirectoryPath) ? fullName.substring(rootDirectoryPath.length()) : fullName;

		// A path equal to the root becomes the bare separator, so the result is never empty.
		if (ret.length() == 0)
			ret = SEPARATOR;

		if (!ret.startsWith(SEPARATOR))
			ret = SEPARATOR + ret;

		return ret;
	}

	/**
	 * Tests whether a file name is excluded.
	 *
	 * @param aFullName
	 *            - the file name
	 * @return boolean result
	 * @throws MIRException
	 */
	private boolean isExcluded(final String aFullName) throws MIRException
	{
		if (excludeFilter.isEmpty())
			return false;

		return matchesGlob(aFullName, excludePathMatcher);
	}

	/**
	 * Tests whether a file name is included
	 *
	 * @param aFullName
	 *            - the file name
	 * @return boolean result
	 * @throws MIRException
	 */
	 private boolean isIncluded(final String aFullName) throws MIRException
	{
		if (includeFilter.isEmpty())
			return true;

		return matchesGlob(aFullName, includePathMatcher);
	}
}
