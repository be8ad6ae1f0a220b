/*
 * Applies the same external-table handling as SqlServerModelProcessor, but on the catalog-based
 * multi-model processor. External database tables are routed to SqlServerModelProcessorStream and
 * collected, and postProcessModel passes them to SqlServerModelPostProcessor.
 */
package MITI.bridges.jdbc4.Import.database.sqlserver.mir;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.multimodel.mir.CatalogBasedModelProcessor;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRPackage;

import java.util.ArrayList;

public class SqlServerMultiModelProcessor extends CatalogBasedModelProcessor {
	/**
	 * Each processor instance keeps its own list, shared between createClassifier and
	 * postProcessModel.
	 */
	private ArrayList<MIRClass> externalTablesDB = new ArrayList<>();
	
	public SqlServerMultiModelProcessor(ImportOptions pImportOptions) {
		super(pImportOptions);
	}

	@Override
	public void postProcessModel() throws MIRException {
		BLIB.DBG_DEBUG.log("Resolving user defined types/tables conflicts ...");
		SqlServerModelPostProcessor postProcessor = new SqlServerModelPostProcessor();
		postProcessor.postProcess(model, externalTablesDB);
		// Base post-processing runs only after the type renaming and the column copies, so it sees
		// their results.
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
