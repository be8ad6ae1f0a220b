/*
 * Downloads the XML specification of one repository object into a cache file, using a driver taken
 * from a pool. prepareParameters must run before download, because it fetches the driver and
 * resolves the search path that both the query and the log messages use. download succeeds only
 * when the query returns true and the file exists with a nonzero length. Afterwards it releases
 * its driver, pool and object, so each task instance serves one download.
 */
package MITI.bridges.cognos.repository.common.tasks;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.cognos.repository.common.CognosDriver;
import MITI.bridges.cognos.repository.common.CognosDriverPool;
import MITI.bridges.concurrent.DownloadTask;
import MITI.messages.MIRCognosRepositoryCommon.MBI_COGNR;
import MITI.util.log.LogEvent;

import java.io.File;
import java.util.Calendar;

/**
 * Task to download an object specification.
 */
public class CognosDownloadTask extends DownloadTask {

	private Object cognosObject = null;
	private CognosDriverPool driverPool = null;
	private String searchPath = null;
	private CognosDriver driver = null;
	
	public CognosDownloadTask (Object cognosObject, MIMBCacheResourceFile xmlSpecificationResource, CognosDriverPool driverPool) {
		super(xmlSpecificationResource);
		this.cognosObject = cognosObject;
		this.driverPool = driverPool;
	}
	
	@Override
	public void prepareParameters() throws MIRException {
		this.driver = driverPool.getDriver();
		this.searchPath = driver.getObjectSearchPath(this.cognosObject);
	}

	@Override
	public void displayStartMessage() {
		MBI_COGNR.MSG_DOWNLOADING_XML_SPECIFICATION.log(logger, this.searchPath);
	}

	@Override
	public boolean download() throws Exception {
		// With no file to write to, nothing is queried and the result is false.
		final File xmlSpecFile = nativeResource.getFile();
		success = false;
		try {
			if (xmlSpecFile != null) {
				// Whether the object is a model decides the filter flag passed to the query.
				boolean isFilterChecked = driver.isModel(this.cognosObject);
				if (driver.queryObjectSpecification(this.searchPath, xmlSpecFile, isFilterChecked)) {
					if (xmlSpecFile.exists() && xmlSpecFile.length() > 0) {
						Calendar modificationTime = driver.getModificationTime(cognosObject);
						if (modificationTime != null) {
							// The file's last-modified time is set to the object's modification
							// time in the repository; without one, the file keeps its write time.
							xmlSpecFile.setLastModified(modificationTime.getTimeInMillis());
						}
						success = true;
					}
				}
			}
		} catch (Exception e) {
			// Exceptions are not rethrown: the error is logged, stored in exception for
			// displayErrorMessage, and the method returns false.
			printCognosError(MBI_COGNR.ERR_QUERY_FAILED.generateLogEvent(e, this.searchPath), e);
			exception = e;
			success = false;
		}
		// Released on both the success and failure paths; searchPath is kept so later messages can
		// still name the object.
		driverPool = null;
		driver = null;
		cognosObject = null;
		return success;
	}

	private void printCognosError(LogEvent event, Exception e) {
		// Uses the driver's own message for the exception when a driver is held, else the
		// exception's toString, and prepends it to the event's stack trace.
		String eMessage = (driver == null) ? e.toString() : driver.getExceptionMessage(e);
		event.setStackTrace(eMessage + "\n" + event.getStackTrace());
		logger.log(event);
	}

	@Override
	public void displayErrorMessage() {
		MBI_COGNR.ERR_CANNOT_GET_SPECIFICATION.log(logger, exception, this.searchPath);
	}
}
