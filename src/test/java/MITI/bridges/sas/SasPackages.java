package MITI.bridges.sas;

import static MITI.ModelFiles.resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Builds .spk packages (zip files) from the folders under src/test/resources/sas. */
final class SasPackages
{
	private SasPackages()
	{
	}

	/** Zips the files of resource folder sas/NAME, and the packages named in nested, into DIR/NAME.spk. */
	static File spk(File dir, String name, String... nested) throws IOException
	{
		// Nested packages are also written as DIR/N.spk, so a nested name equal to the outer name
		// would overwrite the outer package's file.
		File spk = new File(dir, name + ".spk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(spk)))
		{
			// Only the folder's top level is zipped, because a subfolder would make readAllBytes
			// throw.
			for (File f : resource("sas/" + name).listFiles())
				add(zip, f.getName(), f);
			for (String n : nested)
				add(zip, n + ".spk", spk(dir, n));
		}
		return spk;
	}

	private static void add(ZipOutputStream zip, String entry, File f) throws IOException
	{
		// Each entry is a flat name holding the whole file, read fully into memory.
		zip.putNextEntry(new ZipEntry(entry));
		zip.write(Files.readAllBytes(f.toPath()));
		zip.closeEntry();
	}
}
