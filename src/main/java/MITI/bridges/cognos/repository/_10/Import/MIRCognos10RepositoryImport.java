package MITI.bridges.cognos.repository._10.Import;

import MITI.bridges.cognos.repository.common.CognosRepositoryImport;
import MITI.bridges.cognos.repository.common.Version;

/**
 * The IBM Cognos 10 repository import. ClassPathBuilder starts one of the nested classes, after the
 * Interface: the content store, a model or a report (the last two with the repository subset set to
 * the model or report and without dependent objects).
 */
public abstract class MIRCognos10RepositoryImport extends CognosRepositoryImport {

	protected MIRCognos10RepositoryImport() {
		// All three nested imports run with Version.V1010 and add no code, so only the class that
		// is started differs.
		super(Version.V1010);
	}

	/** Started by CognosRepositoryImportInterface. */
	public static class RepositoryMultiModelImport extends MIRCognos10RepositoryImport {
	}

	/** Started by CognosModelRepositoryImportInterface. */
	public static class RepositoryModelImport extends MIRCognos10RepositoryImport {
	}

	/** Started by CognosReportRepositoryImportInterface. */
	public static class RepositoryReportImport extends MIRCognos10RepositoryImport {
	}
}
