package MITI.bridges.cognos.repository._11.Import;

import MITI.bridges.cognos.repository.common.CognosRepositoryImport;
import MITI.bridges.cognos.repository.common.Version;

/**
 * The IBM Cognos 11 repository import. ClassPathBuilder starts one of the nested classes, after the
 * Interface: the content store, a model or a report (the last two with the repository subset set to
 * the model or report and without dependent objects).
 */
public abstract class MIRCognos11RepositoryImport extends CognosRepositoryImport {

	/**
	 * Every nested class inherits this constructor, so all three Cognos 11 Interfaces share one
	 * import path and only differ in the options they set; cognosConnect passes V1100 to the
	 * driver.
	 */
	protected MIRCognos11RepositoryImport() {
		super(Version.V1100);
	}

	/** Started by CognosRepositoryImportInterface. */
	public static class RepositoryMultiModelImport extends MIRCognos11RepositoryImport {
	}

	/** Started by CognosModelRepositoryImportInterface. */
	public static class RepositoryModelImport extends MIRCognos11RepositoryImport {
	}

	/** Started by CognosReportRepositoryImportInterface. */
	public static class RepositoryReportImport extends MIRCognos11RepositoryImport {
	}
}
