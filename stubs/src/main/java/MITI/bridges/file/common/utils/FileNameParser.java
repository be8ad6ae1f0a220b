// Stand-in for the host's file path splitter: the parent folder and the file name of a path
// written with / or \ separators.
package MITI.bridges.file.common.utils;

public class FileNameParser
{
	private final String parentFolderPath;
	private final String fileNameWithExtension;

	private FileNameParser(String parentFolderPath, String fileNameWithExtension)
	{
		this.parentFolderPath = parentFolderPath;
		this.fileNameWithExtension = fileNameWithExtension;
	}

	public static FileNameParser parse(String path)
	{
		String p = path == null ? "" : path;
		while (p.length() > 1 && (p.endsWith("/") || p.endsWith("\\")))
			p = p.substring(0, p.length() - 1);
		int i = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
		if (i < 0)
			return new FileNameParser("", p);
		return new FileNameParser(i == 0 ? p.substring(0, 1) : p.substring(0, i), p.substring(i + 1));
	}

	/** The folder part of the path, "" when the path is a bare file name. */
	public String getParentFolderPath() { return parentFolderPath; }

	public String getFileNameWithExtension() { return fileNameWithExtension; }
}
