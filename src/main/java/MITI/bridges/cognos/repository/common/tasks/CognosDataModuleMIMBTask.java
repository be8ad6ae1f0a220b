/*
 * Sets up a data module import from a downloaded XML specification. It first takes the export
 * settings from the base class. It then adds the specification file path, the connections list
 * when one was given, and the miscellaneous option. Failures are logged as a missing model for the
 * search path.
 */
package MITI.bridges.cognos.repository.common.tasks;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.messages.MIRCognosDataModule.MBI_CDM;
import MITI.messages.MIRCognosRepositoryCommon.MBI_COGNR;
import MITI.messages.MIRModelBridge.BLIB;

import java.io.File;

public class CognosDataModuleMIMBTask extends CognosMIMBTask {

	private String connectionList = null;
	private String misc = "";
	
	public CognosDataModuleMIMBTask(String searchPath, String importBridge, String connectionList, File xmlSpecificationFile, MIMBCacheResourceFile cacheResourceFile, String misc){
		super(searchPath, importBridge, xmlSpecificationFile, cacheResourceFile);
		this.connectionList = connectionList;
		this.misc = misc;
	}
	
	@Override
	public void displayStartMessage() {
		MBI_COGNR.MSG_IMPORTING_DATA_MODULE.log(logger, searchPath);
	}
	
	@Override
	public void prepareParameters() throws MIRException {
		super.prepareParameters();
		addImportOption(MBI_CDM.BP_FILE.getParameterId(), xmlSpecificationFile.getAbsolutePath());
		// The connections list option is left out when it is null or empty, while the
		// miscellaneous option is always passed, even as an empty string.
		if(connectionList != null && !connectionList.isEmpty()){
			addImportOption(BLIB.BP_CONNECTIONS_LIST.getParameterId(), connectionList);
		}
		addImportOption(MBI_CDM.BP_MISCELLANEOUS.getParameterId(), misc);
	}

	@Override
	public void displayErrorMessage() {
		MBI_COGNR.ERR_NO_MODEL_FOUND.log(logger, exception, searchPath);
	}
}
