package MITI.bridges.cognos.repository._83.Import;

import MITI.bridges.cognos.repository.common.CognosRepositoryImport;
import MITI.bridges.cognos.repository.common.Version;

/**
 * The IBM Cognos 8.3 and 8.4 repository import. ClassPathBuilder starts one of the nested classes, after the
 * Interface: the content store, a model or a report (the last two with the repository subset set to
 * the model or report and without dependent objects).
 */
public abstract class MIRCognos83RepositoryImport extends CognosRepositoryImport {

	/**
	 * Every nested class inherits this constructor, so all three Cognos 8.3/8.4 Interfaces share
	 * one import path and only differ in the options they set; cognosConnect passes V830 to the
	 * driver.
	 */
	protected MIRCognos83RepositoryImport() {
		super(Version.V830);
	}

	/** Started by CognosRepositoryImportInterface. */
	public static class RepositoryMultiModelImport extends MIRCognos83RepositoryImport {
	}

	/** Started by CognosModelRepositoryImportInterface. */
	public static class RepositoryModelImport extends MIRCognos83RepositoryImport {
	}

	/** Started by CognosReportRepositoryImportInterface. */
	public static class RepositoryReportImport extends MIRCognos83RepositoryImport {
	}
}
