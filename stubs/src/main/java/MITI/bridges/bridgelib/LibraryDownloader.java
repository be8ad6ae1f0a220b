// Stand-in for the host's library downloader: downloads a list of library URLs once into the
// host's download directory and collects the library paths each subclass makes of them.
package MITI.bridges.bridgelib;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public abstract class LibraryDownloader
{
	private final BridgeEnvironment environment;
	private String[] urls = new String[0];
	private final ArrayList<String> storagePaths = new ArrayList<>();

	public LibraryDownloader(BridgeEnvironment environment) { this.environment = environment; }

	public void setDriversURLs(String[] urls) { this.urls = urls == null ? new String[0] : urls; }

	/** The library files for a downloaded file (e.g. the jars of an unpacked archive). */
	protected abstract ArrayList<String> onFileDownloaded(File downloadedFile);

	/** Downloads each URL not downloaded before, then collects the library paths of every file. */
	public void download() throws MIRException
	{
		File directory = new File(environment.getSetup().getDownloadDirectory(), getClass().getSimpleName());
		directory.mkdirs();
		for (String address : urls) {
			try {
				URL url = new URL(address);
				String path = url.getPath();
				File file = new File(directory, path.substring(path.lastIndexOf('/') + 1));
				if (!file.isFile() && !MIRBridgeLib.downloadWebPageToFile(url, file, "", MIRLogger.getLogger()))
					throw new MIRException(BLIB.DBG_ERROR_DOWNLOADING_FROM_URL.getMessage(address, file));
				storagePaths.addAll(onFileDownloaded(file));
			}
			catch (MalformedURLException e) {
				throw new MIRException(BLIB.DBG_ERROR_DOWNLOADING_FROM_URL.getMessage(address, e.getMessage()), e);
			}
		}
	}

	public ArrayList<String> getDriversStoragePaths() { return storagePaths; }
}
