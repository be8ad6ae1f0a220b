/*
 * Builds the SQL Server model for a single-model import. Classifiers of the external database
 * table type go to SqlServerModelProcessorStream and are gathered in a list. postProcessModel then
 * hands that list to SqlServerModelPostProcessor before the base post-processing runs.
 */
package MITI.bridges.jdbc4.Import.database.sqlserver.mir;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.mir.ModelProcessor;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRPackage;

import java.util.ArrayList;

public class SqlServerModelProcessor extends ModelProcessor {
	/**
	 * This list is filled only through createClassifier, so it must be complete before
	 * postProcessModel reads it.
	 */
	private ArrayList<MIRClass> externalTablesDB = new ArrayList<>();
	
	public SqlServerModelProcessor(ImportOptions pImportOptions) {
		super(pImportOptions);
	}

	@Override
	public void postProcessModel() throws MIRException {

		BLIB.DBG_DEBUG.log("Resolving user defined types/tables conflicts ...");
		SqlServerModelPostProcessor postProcessor = new SqlServerModelPostProcessor();
		postProcessor.postProcess(model, externalTablesDB);
		
		super.postProcessModel();
	}

	@Override
	protected MIRClassifier createClassifier(MIRPackage pPackage, Classifier pClassifier) {
		if(pClassifier.getMIRType() == Classifier.ClassifierType.EXTERNAL_TABLE_DB){
			SqlServerModelProcessorStream streamProcessor = new SqlServerModelProcessorStream();
			return streamProcessor.createExternalTablesDB(this, model, pPackage, pClassifier, externalTablesDB);
		} else {
			return super.createClassifier(pPackage, pClassifier);
		}		
	}	
}
