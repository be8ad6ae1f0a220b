/*
 * Sets up a Framework Manager model import for one of two bridges, chosen by the import bridge id.
 * The input is the downloaded XML specification. The tables design level and the ignore-usage flag
 * come from the user's bridge options, with defaults used when they are empty. Both bridges get
 * the file, folder representation, package representation, design level and ignore-usage options.
 * The second bridge also gets the repository package path, macro values file and miscellaneous
 * options. Any other bridge id gets only the export settings from the base class.
 */
package MITI.bridges.cognos.repository.common.tasks;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.messages.MIRCognosRepositoryCommon.MBI_COGNR;
import MITI.messages.MIRCognosRnFrameworkManager1.MBI_CFM1;
import MITI.messages.MIRCognosRnFrameworkManager2.MBI_CFM2;
import MITI.messages.MIRModelBridge.BLIB;

import java.io.File;

/**
 * Task to import a model using the Framework Manager (FM) bridges.
 */
public class CognosFmMIMBTask extends CognosMIMBTask {

	private BridgeOptions options = null;
	private String folderRepresentation = null;
	private String macroValuesFile;
	private String misc = "";

	public CognosFmMIMBTask(String searchPath, String importBridge, String folderRepresentation, BridgeOptions options, File xmlSpecificationFile, MIMBCacheResourceFile mimbCacheResourceFile, String macroValuesFile, String misc) {
		super(searchPath, importBridge, xmlSpecificationFile, mimbCacheResourceFile);
		this.options = options;
		this.folderRepresentation = folderRepresentation;
		this.macroValuesFile = macroValuesFile;
		this.misc = misc;
	}

	@Override
	public void displayStartMessage() {
		MBI_COGNR.MSG_IMPORTING_MODEL.log(logger, searchPath);
	}

	@Override
	public void prepareParameters() throws MIRException {
		super.prepareParameters();
		// An empty value falls back to the physical design level of the matching bridge; for an
		// unrecognised bridge id it stays empty.
		String tablesDesignLevel = options.getValue(MBI_COGNR.BP_TABLES_DESIGN_LEVEL, false);
		if (tablesDesignLevel.isEmpty()) {
			if ("CognosRnFrameworkManager1".equals(importBridgeId)) {
				tablesDesignLevel = MBI_CFM1.BP_TABLES_DESIGN_LEVEL_ENUM_PHYSICAL.getId();
			} else if ("CognosRnFrameworkManager2".equals(importBridgeId)) {
				tablesDesignLevel = MBI_CFM2.BP_TABLES_DESIGN_LEVEL_ENUM_PHYSICAL.getId();
			}
		}
		String ignoreUsageProperty = options.getValue(MBI_COGNR.BP_IGNORE_USAGE_PROPERTY, false);
		// Usage properties are ignored by default when the option is empty.
		if (ignoreUsageProperty.isEmpty()) {
			ignoreUsageProperty = BLIB.BOOLEAN_ENUM_VALUE_TRUE.getId();
		} 

		if ("CognosRnFrameworkManager1".equals(importBridgeId)) {
			addImportOption(MBI_CFM1.BP_FILE.getParameterId(), xmlSpecificationFile.getAbsolutePath());
			addImportOption(MBI_CFM1.BP_FOLDER_REPRESENTATION.getParameterId(), this.folderRepresentation);
			// Packages are ignored for the first bridge, whereas the second bridge represents them
			// as models.
			addImportOption(MBI_CFM1.BP_PACKAGE_REPRESENTATION.getParameterId(), MBI_CFM1.BP_PACKAGE_REPRESENTATION_ENUM_IGNORE.getId());
			addImportOption(MBI_CFM1.BP_TABLES_DESIGN_LEVEL.getParameterId(), tablesDesignLevel);
			addImportOption(MBI_CFM1.BP_IGNORE_USAGE_PROPERTY.getParameterId(), ignoreUsageProperty);
		} else if ("CognosRnFrameworkManager2".equals(importBridgeId)) {
			addImportOption(MBI_CFM2.BP_FILE.getParameterId(), xmlSpecificationFile.getAbsolutePath());
			addImportOption(MBI_CFM2.BP_FOLDER_REPRESENTATION.getParameterId(), this.folderRepresentation);
			addImportOption(MBI_CFM2.BP_PACKAGE_REPRESENTATION.getParameterId(), MBI_CFM2.BP_PACKAGE_REPRESENTATION_ENUM_MODEL.getId());
			addImportOption(MBI_CFM2.BP_TABLES_DESIGN_LEVEL.getParameterId(), tablesDesignLevel);
			addImportOption(MBI_CFM2.BP_IGNORE_USAGE_PROPERTY.getParameterId(), ignoreUsageProperty);
			// The object's search path doubles as the repository package path for the second
			// bridge.
			addImportOption(MBI_CFM2.BP_REPOSITORY_PACKAGE_PATH.getParameterId(), searchPath);
			addImportOption(MBI_CFM2.BP_MACRO_VALUES_FILE.getParameterId(), macroValuesFile);
			addImportOption(MBI_CFM2.BP_MISCELLANEOUS.getParameterId(), misc);

		}
	}

	@Override
	public void displayErrorMessage() {
		MBI_COGNR.ERR_NO_MODEL_FOUND.log(logger, exception, searchPath);
	}
}
