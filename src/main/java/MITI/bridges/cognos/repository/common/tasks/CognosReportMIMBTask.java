/*
 * Sets up a report import for one of three bridges, chosen by the import bridge id, from the
 * downloaded XML specification. Report Studio gets the file, the model name, the connections list
 * when one was given, and the miscellaneous option. Query Studio gets the file, the model name and
 * the miscellaneous option. Exploration gets only the file and the miscellaneous option. Any other
 * bridge id throws IllegalArgumentException, after the base class has already set the export
 * options.
 */
package MITI.bridges.cognos.repository.common.tasks;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.messages.MIRCognosExploration.MBI_CEX;
import MITI.messages.MIRCognosRepositoryCommon.MBI_COGNR;
import MITI.messages.MIRCognosRnQueryStudio.MBI_CQS;
import MITI.messages.MIRCognosRnReportStudio.MBI_CRS;
import MITI.messages.MIRModelBridge.BLIB;

import java.io.File;

public class CognosReportMIMBTask extends CognosMIMBTask {

	private String connectionList = null;
	private String modelName = null;
	private String misc = "";
	
	public CognosReportMIMBTask(String searchPath, String importBridge, String connectionList, File xmlSpecificationFile, MIMBCacheResourceFile xmiResource, String modelName, String misc){
		super(searchPath, importBridge, xmlSpecificationFile, xmiResource);
		this.connectionList = connectionList;
		this.modelName = modelName;
		this.misc = misc;
	}

	@Override
	public void displayStartMessage() {
		MBI_COGNR.MSG_IMPORTING_REPORT.log(logger, searchPath);
	}

	@Override
	public void prepareParameters() throws MIRException {
		super.prepareParameters();
		if ("CognosRnReportStudio".equals(importBridgeId)) {
			addImportOption(MBI_CRS.BP_FILE.getParameterId(), xmlSpecificationFile.getAbsolutePath());
			addImportOption(MBI_CRS.BP_MODEL_NAME.getParameterId(), modelName);
			// The connections list is passed only for Report Studio, and only when it is non-null
			// and non-empty.
			if(connectionList != null && !connectionList.isEmpty()){
				addImportOption(BLIB.BP_CONNECTIONS_LIST.getParameterId(), connectionList);
			}
			addImportOption(MBI_CRS.BP_MISCELLANEOUS.getParameterId(), misc);
		} else if ("CognosRnQueryStudio".equals(importBridgeId)) {
			addImportOption(MBI_CQS.BP_FILE.getParameterId(), xmlSpecificationFile.getAbsolutePath());
			addImportOption(MBI_CQS.BP_MODEL_NAME.getParameterId(), modelName);
			addImportOption(MBI_CQS.BP_MISCELLANEOUS.getParameterId(), misc);
		} else if ("CognosExploration".equals(importBridgeId)) {
			addImportOption(MBI_CEX.BP_FILE.getParameterId(), xmlSpecificationFile.getAbsolutePath());
			addImportOption(MBI_CEX.BP_MISCELLANEOUS.getParameterId(), misc);
		} else {
			// Rejects bridge ids outside the three supported ones, so no import runs without a
			// file option.
			throw new IllegalArgumentException("Unsupported bridge type: " + importBridgeId);
		}
	}

	@Override
	public void displayErrorMessage() {
		// Failures are logged as a missing report for the search path.
		MBI_COGNR.ERR_NO_REPORT_FOUND.log(logger, exception, searchPath);
	}
}
