// Stand-in for the host's zip helper: extracts an archive into a directory.
package MITI.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;

public class Zip
{
	/** Extracts every entry of the archive under the directory; entries escaping it are refused. */
	public static void unzip(File archive, File directory) throws IOException
	{
		File root = directory.getCanonicalFile();
		root.mkdirs();
		try (InputStream in = new FileInputStream(archive); java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(in)) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				File target = new File(root, entry.getName()).getCanonicalFile();
				if (!target.toPath().startsWith(root.toPath()))
					throw new IOException("Zip entry outside the target directory: " + entry.getName());
				if (entry.isDirectory())
					target.mkdirs();
				else {
					target.getParentFile().mkdirs();
					Files.copy(zip, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
