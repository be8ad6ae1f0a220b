// Stand-in for the host's cached file: where the file goes, and whether it was completely
// written for the date it was asked for (a "<file>.written" marker holds that date).
package MITI.bridges.cache;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MIMBCacheResourceFile
{
	private final File file;
	private final String stamp;

	MIMBCacheResourceFile(File file, String stamp)
	{
		this.file = file;
		this.stamp = stamp;
		file.getParentFile().mkdirs();
	}

	public File getFile() { return file; }

	private File marker() { return new File(file.getPath() + ".written"); }

	public boolean isWritten()
	{
		try {
			return file.exists() && marker().isFile() && new String(Files.readAllBytes(marker().toPath()), StandardCharsets.UTF_8).equals(stamp);
		} catch (IOException e) {
			return false;
		}
	}

	/** Marks the file as written for its date. */
	public void setWritten() throws IOException
	{
		Files.write(marker().toPath(), stamp.getBytes(StandardCharsets.UTF_8));
	}
}
