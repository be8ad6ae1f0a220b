package MITI.bridges.json.Import.mimb;

import MITI.MIRException;
import MITI.bridges.file.common.bridge.ImportOptions;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.MiscParams;

public class JsonImportOptions extends ImportOptions {

	public static String PROCESSING_LIMIT = "-json.processing.limit.kb";
	private boolean disableFlattening = false;
	private int limit;
	private int samplingExampleCount = 0;

	private static final String SAMPLINGEXAMPLECOUNT = "-sampling.examplecount";

	public static final String BACKUPDIRNAME = "$JsonFiles";

	/**
	 * The superclass must parse the value first, because getMiscParams reads what it stored.
	 */
	@Override
	public void setMiscellaneous(String miscellaneous) throws MIRException {
		super.setMiscellaneous(miscellaneous);
		MiscParams miscParams = getMiscParams();

			// The sampling count stays 0 when the option is absent. A non-numeric value throws
			// NumberFormatException.
			if (miscParams.contains(SAMPLINGEXAMPLECOUNT)) {
				String exampleTreshold = miscParams.getValue(SAMPLINGEXAMPLECOUNT);
				if (exampleTreshold != null && !exampleTreshold.isEmpty() && (Integer.parseInt(exampleTreshold) > 0))
					this.samplingExampleCount = Integer.parseInt(exampleTreshold);
				else
					// missing or non-positive value falls back to 1
					this.samplingExampleCount = 1;
			}

		// Only logs the validator path; nothing else is set from it here.
		if (!this.getValidatorPath().isEmpty())
			BLIB.DBG_DEBUG.log("-validator.path set to " + this.getValidatorPath());
	}

	public String getBackupPath() {
		MiscParams miscParams = getMiscParams();
		return miscParams.getValue("-backup");
	}
	
	public boolean isBackupData() {
		MiscParams miscParams = getMiscParams();
		return miscParams.contains("-backup.data");
	}

	public boolean isJsonMetadataSchema() {
		MiscParams miscParams = getMiscParams();
		return miscParams.contains("-json.schema");
	}

	public boolean isJsonMetadataSchemaCouchBase() {
		MiscParams miscParams = getMiscParams();
		return miscParams.contains("-couchbase.infer");
	}

	/**
	 * getValidatorPath
	 * <p>
	 * param: -validator.path (for Json Validator data)
	 * 
	 * @return the validator path, or an empty string if not set
	 * 
	 */
	public String getValidatorPath() {
		// Always returns a non-null string, so callers can test isEmpty() without a null check.
		MiscParams miscParams = getMiscParams();
		String validatorPath = miscParams.getValue("-validator.path");
		if (validatorPath != null && !validatorPath.isEmpty()) {
			return validatorPath;
		} else {
			return "";
		}
	}

	/**
	 * isValidatorOnly
	 * <p>
	 * true if either -validator.all or -validator.description is set
	 * 
	 * @return true or false
	 */
	public boolean isValidatorOnly() {
		// True when either flag is set; -validator.collectiondescription and -validator.debug do
		// not count.
		return isValidatorAll() || isValidatorDescription();
	}

	/**
	 * isValidatorDescription
	 * <p>
	 * param: -validator.description, true if model's object has mandatory features
	 * map the descriptions of the respective documents (json nodes) of the
	 * validator's file (default = false)
	 * 
	 * @return true or false
	 */
	public boolean isValidatorDescription() {
		MiscParams miscParams = getMiscParams();
		return miscParams.contains("-validator.description");
	}

	/**
	 * isValidatorCollectionDescription
	 * <p>
	 * param: -validator.collectiondescription
	 * 
	 * @return true or false (default = false)
	 */
	public boolean isValidatorCollectionDescription() {
		MiscParams miscParams = getMiscParams();
		return miscParams.contains("-validator.collectiondescription");
	}

	/**
	 * isValidatorAll
	 * <p>
	 * param: -validator.all, true if all object and feature properties should
	 * be updated (default = false)
	 * 
	 * @return true or false
	 */
	public boolean isValidatorAll() {
		MiscParams miscParams = getMiscParams();
		return miscParams.contains("-validator.all");
	}

	/**
	 * isValidatorDebug
	 * <p>
	 * param: -validator.debug (default = false)
	 * 
	 * @return true or false
	 */
	public boolean isValidatorDebug() {
		MiscParams miscParams = getMiscParams();
		return miscParams.contains("-validator.debug");
	}

	public int getSamplingExampleCount() {
		return this.samplingExampleCount;
	}

	public void setDisableFlattening(boolean disable) {
		this.disableFlattening = disable;
	}

	public boolean getDisableFlattening() {
		return this.disableFlattening;
	}

	public int getLimit() {
		return limit;
	}

	/**
	 * The limit is not read from the -json.processing.limit.kb option here; a caller must set it.
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}

	public boolean isBuildEmptyJson() {
		return getMiscParams().contains("-build.empty.json");
	}
}
