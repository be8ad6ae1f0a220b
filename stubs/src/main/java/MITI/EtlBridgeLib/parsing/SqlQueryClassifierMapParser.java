// Stand-in for the host's SQL query parser of ETL classifier maps: the tables a query reads become
// input query tables of the map's SQL query (in the schema they are named with, else in the default
// schema), the columns it reads and writes become query columns of those tables and of the
// destination, made when missing.
package MITI.EtlBridgeLib.parsing;

import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.expression.analyzer.MIRExpressionAnalyzerHelper;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRConnectionDataPackage;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRQueryColumn;
import MITI.sdk.MIRQueryTable;
import MITI.sdk.MIRSqlQuery;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRTransformationDataSet;
import MITI.util.log.MIRLogger;

import java.util.Collection;
import java.util.List;

public class SqlQueryClassifierMapParser extends MIRExpressionAnalyzer
{
	private MIRDiModel model;
	private MIRConnectionDataPackage defaultSchema;
	private boolean regexStar;

	public SqlQueryClassifierMapParser(MIRDiModel model, int parserType, int databaseType)
	{
		super(MIRLogger.getLogger(), parserType, databaseType);
		this.model = model;
	}

	public void init(MIRDiModel model, MIRConnectionDataPackage defaultSchema)
	{
		this.model = model;
		this.defaultSchema = defaultSchema;
	}

	/** Whether a select item may be a column regular expression (Hive); such items name no column here. */
	public void setIsRegexStar(boolean regexStar) { this.regexStar = regexStar; }

	@Override
	public boolean isClassifierDefined(MIRClassifier classifier) { return !(classifier instanceof MIRQueryTable) && classifier.getFeatureCount() > 0; }

	@Override
	public void getSrcElements(MIRElementNode node, Collection<MIRClassifier> classifiers, Collection<MIRElement> results)
	{
		List<MIRElementNamePart> parts = node.getElementNamePartByPosition();
		if (parts.isEmpty())
			return;
		MIRElementNamePart last = parts.get(parts.size() - 1);
		if (node.getDestinationElementType() == 75) {
			Object transformation = cm == null ? null : cm.getTransformation();
			if (!(transformation instanceof MIRSqlQuery))
				return;
			MIRSqlQuery query = (MIRSqlQuery) transformation;
			MIRConnectionDataPackage schema = parts.size() > 1 ? schema(parts.get(parts.size() - 2).getName()) : defaultSchema;
			for (MIRTransformationDataSet input : query.getInputTransformationDataSets())
				if (getCollationMode().matches(last.getName(), last.getQuoted(), input.getName()) && input.getConnectionDataPackage() == schema) {
					results.add(input);
					return;
				}
			MIRQueryTable table = new MIRQueryTable();
			table.setName(last.getName());
			query.addInputTransformationDataSet(table);
			if (schema != null)
				schema.addClassifier(table);
			results.add(table);
		}
		else if (node.getDestinationElementType() == 77) {
			if (regexStar && last.getQuoted() && last.getName().matches(".*[()|*+?].*"))
				return;
			for (MIRClassifier classifier : classifiers) {
				MIRFeature feature = MIRExpressionAnalyzerHelper.getItem(last.getName(), last.getQuoted(), classifier.getFeatureByPosition(), getCollationMode());
				if (feature == null && classifier instanceof MIRQueryTable && classifiers.size() == 1)
					feature = column((MIRQueryTable) classifier, last.getName());
				if (feature != null)
					results.add(feature);
			}
		}
	}

	/** The schema of the default schema's store connection with that name, made when missing. */
	private MIRConnectionDataPackage schema(String name)
	{
		MIRStoreConnection connection = defaultSchema == null ? null : defaultSchema.getStoreConnection();
		if (connection == null)
			return defaultSchema;
		MIRConnectionPackage schema = connection.getConnectionPackage(name);
		if (schema == null) {
			schema = new MIRConnectionPackage();
			schema.setName(name);
			connection.addConnectionPackage(schema);
		}
		return schema;
	}

	@Override
	public MIRFeature getDstFeature(MIRClassifier classifier, LookupOptions options)
	{
		if (options.isPositionBased()) {
			List<MIRFeature> features = classifier.getFeatureByPosition();
			if (classifier instanceof MIRQueryTable && options.getPosition() == features.size() + 1)
				return column((MIRQueryTable) classifier, options.getName());
			return options.getPosition() > 0 && options.getPosition() <= features.size() ? features.get(options.getPosition() - 1) : null;
		}
		MIRFeature feature = MIRExpressionAnalyzerHelper.getItem(options.getName(), options.isQuoted(), classifier.getFeatureByPosition(), getCollationMode());
		if (feature == null && classifier instanceof MIRQueryTable)
			feature = column((MIRQueryTable) classifier, options.getName());
		return feature;
	}

	private static MIRFeature column(MIRQueryTable table, String name)
	{
		MIRQueryColumn column = new MIRQueryColumn();
		column.setName(name);
		table.addFeature(column);
		column.setPosition((short) table.getFeatureCount());
		return column;
	}
}
