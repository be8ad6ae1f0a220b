package MITI.bridges.cognos.repository._8.Import;

import MITI.bridges.cognos.repository.common.CognosRepositoryImport;
import MITI.bridges.cognos.repository.common.Version;

/**
 * The IBM Cognos 8.1 and 8.2 repository import. ClassPathBuilder starts one of the nested classes, after the
 * Interface: the content store, a model or a report (the last two with the repository subset set to
 * the model or report and without dependent objects).
 */
public abstract class MIRCognos8RepositoryImport extends CognosRepositoryImport {

	/**
	 * Every nested class inherits this constructor, so all three Cognos 8.1/8.2 Interfaces share
	 * one import path and only differ in the options they set; cognosConnect passes V810 to the
	 * driver.
	 */
	protected MIRCognos8RepositoryImport() {
		super(Version.V810);
	}

	/** Started by CognosRepositoryImportInterface. */
	public static class RepositoryMultiModelImport extends MIRCognos8RepositoryImport {
	}

	/** Started by CognosModelRepositoryImportInterface. */
	public static class RepositoryModelImport extends MIRCognos8RepositoryImport {
	}

	/** Started by CognosReportRepositoryImportInterface. */
	public static class RepositoryReportImport extends MIRCognos8RepositoryImport {
	}
}
