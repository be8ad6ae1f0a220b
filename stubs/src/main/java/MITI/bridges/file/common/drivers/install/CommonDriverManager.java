// Stand-in for the host's driver installer helpers: unpacks a downloaded driver archive.
package MITI.bridges.file.common.drivers.install;

import MITI.messages.MIRModelBridge.BLIB;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CommonDriverManager
{
	public enum ZipOperationState { Success, FileNotFound, Failure }

	/** Unpacks the zip file into destinationDir; entries that would land outside it are refused. */
	public static ZipOperationState unzip(String zipFilePath, File destinationDir)
	{
		File zip = new File(zipFilePath);
		if (!zip.isFile())
			return ZipOperationState.FileNotFound;
		Path root = destinationDir.toPath().toAbsolutePath().normalize();
		try (ZipFile zipFile = new ZipFile(zip))
		{
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				Path target = root.resolve(entry.getName()).normalize();
				if (!target.startsWith(root))
					throw new IOException("Entry outside the destination folder: " + entry.getName());
				if (entry.isDirectory())
					Files.createDirectories(target);
				else {
					Files.createDirectories(target.getParent());
					Files.copy(zipFile.getInputStream(entry), target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
			return ZipOperationState.Success;
		}
		catch (IOException e)
		{
			BLIB.DBG_DEBUG.log(e, "Cannot unzip " + zipFilePath);
			return ZipOperationState.Failure;
		}
	}
}
