package MITI.bridges.jdbc4.Import.DataIntegration;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.bridgelib.parsers.DiOperationParser;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;

/**
 * Builds the lineage of the stored procedures: each gets a data-integration model whose lineage
 * its code's parser builds, SQL through DiOperationParser, code in another language through the
 * parser a vendor sets for it.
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

	/**
	 * The data-integration model of a procedure of the catalog's model, in a design content named
	 * schema.procedure: a connection to the catalog with the procedure's schema, where its code's
	 * tables go; the procedure as the operation, its parameters as features; a classifier map whose
	 * operation is the code, also the model's "Script". Null when the procedure has no code or no
	 * parser reads its language.
	 */
	public MIRDiDesignContent createOperationModel(MIRStoreModel catalogModel, MIRDataPackage schema, MIRStoredProcedure procedure) throws MIRException {
		// The Language property is read from the catalog model's type 67 properties of the
		// procedure.
		String language = MIRUdpLib.getPropertyValueValue(MIRUdpLib.fetchPropertyType(catalogModel, (short) 67, "Language", (byte) 0, "", "", "SQL_VARCHAR", false), procedure);
		// A missing or empty Language counts as SQL.
		boolean sql = language == null || language.isEmpty() || "SQL".equalsIgnoreCase(language);
		// SQL code is the procedure's semantics; other languages keep their code in the Script
		// property.
		String code = sql ? procedure.getSemantics()
				: MIRUdpLib.getPropertyValueValue(MIRUdpLib.fetchPropertyType(catalogModel, (short) 67, "Script", (byte) 0, "", "", "SQL_VARCHAR", false), procedure);
		// Non-SQL code without an alternate parser yields no model, as does an empty procedure.
		if (code == null || code.isEmpty() || !sql && alternateParser == null)
			return null;
		MIRDiModel diModel = new MIRDiModel();
		diModel.setName(procedure.getName());
		diModel.setSystemType(catalogModel.getNativeType());
		MIRDiDesignContent content = new MIRDiDesignContent();
		content.setName(schema.getName() + "." + procedure.getName());
		content.setNativeType(procedure.getNativeType());
		content.addModel(diModel);
		MIRStoreConnection connection = new MIRStoreConnection();
		connection.setName(catalogModel.getName());
		connection.setSystemType(catalogModel.getNativeType());
		diModel.addStoreConnection(connection);
		MIRConnectionPackage connectionPackage = new MIRConnectionPackage();
		connectionPackage.setName(schema.getName());
		connection.addConnectionPackage(connectionPackage);
		MIRStoredProcedure operation = new MIRStoredProcedure();
		operation.setName(procedure.getName());
		connectionPackage.addClassifier(operation);
		// Parameters are copied by position; one without a type gets the UNDEFINED base type.
		if (procedure.getParametersDataSet() != null)
			for (MIRFeature parameter : procedure.getParametersDataSet().getFeatureByPosition()) {
				MIRDataAttribute feature = new MIRDataAttribute();
				feature.setName(parameter.getName());
				feature.setPosition(parameter.getPosition());
				feature.addType(MIRTypeLib.getBaseType(diModel, parameter.getType() == null ? MIRTypeLib.UNDEFINED : parameter.getType().getName()));
				operation.addFeature(feature);
			}
		MIRClassifierMap map = new MIRClassifierMap();
		map.setName(procedure.getName());
		map.setOperation(code);
		diModel.addClassifierMap(map);
		// The Script property is created on the DI model if needed and holds the code in every
		// language.
		MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(diModel, diModel.getElementType(), "Script", (byte) 0, "", "", "SQL_VARCHAR", true), code, diModel);
		if (sql)
			new DiOperationParser(diModel, connectionPackage, 0, MIRExpressionAnalyzer.getExpressionDatabaseType(diModel.getSystemType()), operation, null).parse(map);
		else
			alternateParser.parseOperation(diModel, connectionPackage, operation, code, language);
		return content;
	}
}
