/*
 * Sets up the import of a transformer model file with the given bridge and configuration file,
 * exporting to MetaIntegrationXml at a fixed output path. Unlike the other import tasks, it
 * extends MIMBTask directly and passes it a null cache resource. The import bridge is set in
 * prepareParameters rather than in the constructor. displayErrorMessage logs nothing.
 */
package MITI.bridges.cognos.repository.common.tasks;

import MITI.MIRException;
import MITI.bridges.concurrent.MIMBTask;
import MITI.messages.MIRCognosPowerPlayTransformer.MBI_TRSFR;
import MITI.messages.MIRCognosRepositoryCommon.MBI_COGNR;

import java.io.File;

/**
 * Task to import the model using the CognosTransformer bridge
 */
public class CognosTransformerMIMBTask extends MIMBTask {

	private File modelFile = null;
	private String bridgeId = null;
	private String transformerConfigFile = null;
	private String outputXmlFile = null;

	public CognosTransformerMIMBTask(File modelFile, String bridgeId, String transformerConfigFile, File resourceFile) {
		super(null);
		this.modelFile = modelFile;
		this.bridgeId = bridgeId; 
		this.transformerConfigFile = transformerConfigFile;
		// The output path is resolved once, at construction, from the given resource file.
		this.outputXmlFile = resourceFile.getAbsolutePath();
	}

	@Override
	public void displayStartMessage() {
		MBI_COGNR.MSG_IMPORTING_TRANSFORMER_MODEL.log(logger, modelFile.getAbsolutePath());
	}

	@Override
	public void displayErrorMessage() {
	}

	@Override
	public void prepareParameters() throws MIRException {
		setImportBridge(bridgeId);
		addImportOption(MBI_TRSFR.BP_FILE.getParameterId(), modelFile.getAbsolutePath());
		// The configuration file string is passed through as given, without any check.
		addImportOption(MBI_TRSFR.BP_CONFIG_FILE.getParameterId(), transformerConfigFile);
		setExportBridge("MetaIntegrationXml");
		addExportOption("File", outputXmlFile);
	}

}
