// Stand-in for the host's access to the file system of a file import: Hadoop's default file
// system of the configuration (the local one unless it names another).
package MITI.bridges.file.common.utils;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

public class NativePlatform
{
	private static final Pattern URI_WITH_SCHEME = Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]+://.*");

	public static FileSystem getFileSystem(Configuration configuration) throws IOException { return FileSystem.get(configuration); }

	/** A path with a scheme (hdfs://...) as given; a local path made absolute. */
	public static Path getPath(String path)
	{
		if (URI_WITH_SCHEME.matcher(path).matches())
			return new Path(path);
		return new Path(new File(path).getAbsolutePath());
	}
}
