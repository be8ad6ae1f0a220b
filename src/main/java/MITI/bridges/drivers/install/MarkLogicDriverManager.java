/*
 * Downloads the client driver archive for a chosen database version and turns it into a list of
 * jar paths for the class path. The constructor picks the URL list by version key and hands it to
 * the base downloader, which calls onFileDownloaded for each downloaded file. A zip is unpacked
 * once into a sibling "_extract" directory, and that directory's contents are reused on later
 * runs. Any other file is returned as it is.
 */
package MITI.bridges.drivers.install;

import MITI.bridges.bridgelib.LibraryDownloader;
import MITI.bridges.file.common.drivers.install.CommonDriverManager;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.messages.MIRModelBridge.BLIB;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MarkLogicDriverManager extends LibraryDownloader {
	/**
	 * Maps a driver-version label to its download URLs. It is static, so all instances share it,
	 * and each construction puts the same single entry again.
	 */
	private static Map<String, String[]> drivers = new HashMap<String, String[]>();
	
	public MarkLogicDriverManager(BridgeEnvironment bridgeEnvironment, String version) {
		super(bridgeEnvironment);
		drivers.put("MarkLogic 9", new String[] {"https://developer.marklogic.com/download/binaries/java/MarkLogic-Java-API-4.0.3.1.zip"});
		// The version string must match a key exactly; a label with no entry gets null from the
		// map.
		setDriversURLs(drivers.get(version));
	}

	/**
	 * In case of archive drivers is downloaded as zip archive, thus is must be decompressed.
	 * Jar files will be returned as result of installation of the driver.
	 */
	@Override
	protected ArrayList<String> onFileDownloaded(File downloadedFile) {
		ArrayList<String> filesJars = new ArrayList<String>();
		// Only names ending in ".zip" are unpacked; a downloaded jar or any other file is added
		// directly as a single path.
		if (downloadedFile.getName().endsWith(".zip")) {
			// decompress downloaded zip
			File driverDestinationDirectory = downloadedFile.getParentFile();
			// For "driver.zip" the marker directory is "driver.zip_extract" beside the archive.
			// Whether it exists alone decides if extraction runs, so a directory that already
			// exists is reused as it stands.
			File unzippedDir = new File(driverDestinationDirectory, downloadedFile.getName() + "_extract");
	        if (!unzippedDir.exists()) {
	        	unzipFile(downloadedFile, driverDestinationDirectory, unzippedDir, filesJars);
	        } else {
		        // already extracted: reuse the files found there
				File[] jarFiles = unzippedDir.listFiles();
				for (File jarFile: jarFiles) {
					filesJars.add(jarFile.getPath());
				}
	        }
		} else {
			filesJars.add(downloadedFile.getPath());
		}
		
		return filesJars;
	}

	/**
	 * Extract given zip file to destination folder and copy the extracted library files to unzippedDir
	 */
	private void unzipFile(File driverZipFile, File destinationDir, File unzippedDir, ArrayList<String> filesJars) {
        // unzip downloaded file
        CommonDriverManager.ZipOperationState unzipState = CommonDriverManager.unzip(driverZipFile.getAbsolutePath(), destinationDir);
		
        // Only a successful unzip creates the extract directory. After any failure nothing is
        // added to filesJars and no marker exists, so the next run extracts again.
        if (unzipState == CommonDriverManager.ZipOperationState.Success) {
            unzippedDir.mkdirs();
            // The archive is expected to unpack into an "unzipped" folder under the destination,
            // with the library files in its "lib" subfolder.
            File unzippedDirPath = new File(destinationDir, "unzipped");
            File libPath = new File(unzippedDirPath, "lib");
            if (libPath.exists()) {
            	File[] srcFolderListOfFiles = libPath.listFiles();
            	BLIB.DBG_DEBUG.log("Found library path '"+libPath.getAbsolutePath()+"'. Files - "+srcFolderListOfFiles.length);
            	try {
		        	BLIB.DBG_DEBUG.log(String.format("Copying driver files to '%s' ...", destinationDir));
		        	for (final File fileEntry : libPath.listFiles()) {
		        		File destFile = new File(unzippedDir, fileEntry.getName());
		        		// A file that is already in the extract directory is kept, but its path is
		        		// still reported.
		        		if (!destFile.exists()){
		        			Files.copy(fileEntry.toPath(),destFile.toPath());
		        			BLIB.DBG_DEBUG.log(String.format("\t%s", fileEntry.getName()));
		        		}
		        		filesJars.add(destFile.getPath());
		        	}

		        	// remove unneeded files and folders
	            	BLIB.DBG_DEBUG.log("Removing temporary files ...");
	            	// Removes the whole "unzipped" tree after copying. Files are deleted as they
	            	// are visited, and each directory is deleted after its contents, so it is
	            	// empty by then.
	            	Files.walkFileTree(unzippedDirPath.toPath(), new SimpleFileVisitor<Path>() {

						@Override
						public FileVisitResult visitFile(Path file,
                                BasicFileAttributes attrs)
                                throws IOException
						{
							Files.delete(file);
							return FileVisitResult.CONTINUE;
						}

						@Override
						public FileVisitResult postVisitDirectory(Path dir, IOException exc)
								throws IOException {
							Files.delete(dir);
							return FileVisitResult.CONTINUE;
						}
	            	});
				} catch (IOException e) {
	        		// An IOException from copying or deleting ends the loop and is only logged,
	        		// not rethrown. Paths added before the failure stay in filesJars.
	        		BLIB.DBG_DEBUG.log(String.format("Can't copy drivers to '%s'", destinationDir));
				}
            } else {
            	BLIB.DBG_DEBUG.log("The library path "+libPath.getAbsolutePath()+" was not found.");
            }
        } else {
    		BLIB.DBG_DEBUG.log("Unzip error " + unzipState + ". File:" + driverZipFile.getAbsolutePath());
        }
	}
	
}
