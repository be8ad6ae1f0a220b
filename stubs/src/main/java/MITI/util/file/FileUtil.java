// Stand-in for the host's file helpers: copy, move and delete files or whole directories, and
// read or write a file's text.
package MITI.util.file;

import MITI.MIRException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil
{
	public static final Charset UTF8 = StandardCharsets.UTF_8;

	/** Copies a file, or a directory with everything under it; false when anything failed. */
	public static boolean copy(File from, File to)
	{
		try {
			if (from.isDirectory()) {
				if (!to.isDirectory() && !to.mkdirs())
					return false;
				File[] children = from.listFiles();
				if (children == null)
					return false;
				boolean ok = true;
				for (File child : children)
					ok &= copy(child, new File(to, child.getName()));
				return ok;
			}
			if (!from.isFile())
				return false;
			File parent = to.getAbsoluteFile().getParentFile();
			if (parent != null)
				parent.mkdirs();
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Moves a file or a directory, copying then deleting when a rename is not possible. */
	public static boolean move(File from, File to)
	{
		if (!from.exists())
			return false;
		if (to.exists() && !delete(to))
			return false;
		File parent = to.getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		if (from.renameTo(to))
			return true;
		return copy(from, to) && delete(from);
	}

	/** Deletes a file, or a directory with everything under it; true when nothing is left. */
	public static boolean delete(File file)
	{
		if (file == null)
			return false;
		File[] children = file.isDirectory() && !Files.isSymbolicLink(file.toPath()) ? file.listFiles() : null;
		if (children != null)
			for (File child : children)
				delete(child);
		return file.delete() || !file.exists();
	}

	public static String readContent(File file, Charset charset) throws MIRException
	{
		try {
			return new String(Files.readAllBytes(file.toPath()), charset);
		} catch (IOException e) {
			throw new MIRException("Cannot read " + file.getPath() + ": " + e.getMessage(), e);
		}
	}

	public static void writeContent(File file, String content, Charset charset) throws IOException
	{
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		Files.write(file.toPath(), content.getBytes(charset));
	}
}
