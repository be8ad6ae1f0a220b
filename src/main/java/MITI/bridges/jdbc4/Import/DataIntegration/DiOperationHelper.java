package MITI.bridges.jdbc4.Import.DataIntegration;

import MITI.MIRException;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDiModel;

/**
 * Builds the lineage of the stored procedures whose code is not SQL: it hands their code to the
 * parser a vendor sets for their language.
 */
public class DiOperationHelper {

	/** Parses the code of a procedure in a language other than SQL into the DI model's lineage. */
	public interface NonSqlAlternateParser {
		void parseOperation(MIRDiModel diModel, MIRConnectionPackage connectionPackage, MIRClassifier operation, String script, String language)
				throws MIRException;
	}

	private NonSqlAlternateParser alternateParser = null;

	public void setAlternateParser(NonSqlAlternateParser alternateParser) {
		this.alternateParser = alternateParser;
	}

	public NonSqlAlternateParser getAlternateParser() {
		return alternateParser;
	}
}
