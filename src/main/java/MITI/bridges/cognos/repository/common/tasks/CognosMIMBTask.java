/*
 * Common base for the repository import tasks. It holds the object's search path and its
 * specification file, and sets the import bridge when constructed. prepareParameters directs
 * export to the MetaIntegrationXml bridge, writing to the cache resource's file. Subclasses call
 * it first, then add their import options. internalCall wraps the run to time it.
 */
package MITI.bridges.cognos.repository.common.tasks;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.concurrent.MIMBTask;

import java.io.File;

/**
 * Task to import a simple model using a MIMB bridge.
 */
class CognosMIMBTask extends MIMBTask {

	protected String searchPath = null;
	protected File xmlSpecificationFile = null;

	CognosMIMBTask(String searchPath, String importBridge, File xmlSpecificationFile, MIMBCacheResourceFile mimbCacheResourceFile) {
		super(mimbCacheResourceFile);
		setImportBridge(importBridge);
		this.searchPath = searchPath;
		this.xmlSpecificationFile = xmlSpecificationFile;
	}

	@Override
	public void prepareParameters() throws MIRException {
		setExportBridge("MetaIntegrationXml");
		addExportOption("File", xmiResource.getFile().getAbsolutePath());
	}

	@Override
	public Boolean internalCall() {
		long t = System.currentTimeMillis();
		Boolean result = super.internalCall();
		if (result) {
			// Elapsed time is recorded only for a successful run; a failed run leaves mimbTime
			// unchanged.
			mimbTime = System.currentTimeMillis() - t;
		}
		return result;
	}
}
