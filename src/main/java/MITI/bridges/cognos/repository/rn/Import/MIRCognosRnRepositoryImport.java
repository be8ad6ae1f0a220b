package MITI.bridges.cognos.repository.rn.Import;

import MITI.bridges.cognos.repository.common.CognosRepositoryImport;
import MITI.bridges.cognos.repository.common.Version;

/**
 * The IBM Cognos ReportNet 1.x repository import. ClassPathBuilder starts one of the nested classes, after the
 * Interface: the content store, a model or a report (the last two with the repository subset set to
 * the model or report and without dependent objects).
 */
public abstract class MIRCognosRnRepositoryImport extends CognosRepositoryImport {

	/**
	 * Every nested class inherits this constructor, so all three ReportNet Interfaces share one
	 * import path and only differ in the options they set; cognosConnect passes V110 to the
	 * driver.
	 */
	protected MIRCognosRnRepositoryImport() {
		super(Version.V110);
	}

	/** Started by CognosRepositoryImportInterface. */
	public static class RepositoryMultiModelImport extends MIRCognosRnRepositoryImport {
	}

	/** Started by CognosModelRepositoryImportInterface. */
	public static class RepositoryModelImport extends MIRCognosRnRepositoryImport {
	}

	/** Started by CognosReportRepositoryImportInterface. */
	public static class RepositoryReportImport extends MIRCognosRnRepositoryImport {
	}
}
