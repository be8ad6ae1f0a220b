// Stand-in for the host's reader of a file's content through a Hadoop file system; compressed
// files (by their extension, e.g. .gz) are read uncompressed.
package MITI.bridges.file.common.metadata;

import java.io.IOException;
import java.io.InputStream;

import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.compress.CompressionCodec;
import org.apache.hadoop.io.compress.CompressionCodecFactory;

public class MetadataReader
{
	private final FileSystem fileSystem;
	private final Path path;

	public MetadataReader(FileSystem fileSystem, Path path)
	{
		this.fileSystem = fileSystem;
		this.path = path;
	}

	public Path getPath() { return path; }

	/** A new stream over the file; the caller closes it. */
	public InputStream getStream() throws IOException { return getStream(fileSystem, path); }

	public static InputStream getStream(FileSystem fileSystem, Path path) throws IOException
	{
		InputStream in = fileSystem.open(path);
		CompressionCodec codec = new CompressionCodecFactory(fileSystem.getConf()).getCodec(path);
		return codec == null ? in : codec.createInputStream(in);
	}
}
