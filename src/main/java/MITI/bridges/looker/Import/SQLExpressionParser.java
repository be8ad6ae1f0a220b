package MITI.bridges.looker.Import;

import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRStoreConnection;
import MITI.util.log.MIRLogger;

import java.util.Collection;
import java.util.List;

/**
 * SQLExpressionParser is a class that parses SQL expressions.<br>
 *
 */
public class SQLExpressionParser extends MIRExpressionAnalyzer 
{

	private MIRStoreConnection connection;

	public SQLExpressionParser(MIRLogger log)
	{
		// The two zero arguments are passed through to the analyzer base unchanged.
		super(log, 0, 0);
	}
	/**
	 * Set the SQL connection to use when parsing expressions.
	 * @param conn the store connection, may be null
	 */
	public void setConnection(MIRStoreConnection conn)
	{
		// A null connection is stored as is and leaves the database type unchanged; getSrcElements
		// later passes this connection to Util.createSchema for table nodes, so it must be set
		// before tables are resolved.
		connection = conn;
		if (connection != null) {
			setDatabaseType(getExpressionDatabaseType(connection.getSystemType()));
		}
	}

	@Override
	public MIRFeature getDstFeature(MIRClassifier classifier, LookupOptions options)
	{
		MIRFeature result = null;
		// Position-based lookups return null when the 1-based position is zero, negative or past
		// the last feature, e.g. position 3 with two features.
		if (options.isPositionBased()) {
			List<MIRFeature> features = classifier.getFeatureByPosition();
			// positions are 1-based
			if (options.getPosition() > 0 && features.size() >= options.getPosition()) {
				result = features.get(options.getPosition() - 1);
			}
		} else {
			result = classifier.getFeature(options.getName());
		}
		return result;
	}
	
	/**
	 * Returns the SQL Condition node for specified classifier. <br>
	 *
	 * @param classifier classifier for which the SQL Condition should be returned
	 * @return SQL Condition MIRFeature element, created and added to the classifier if it did not exist
	 */
	public MIRFeature getDstCondition(MIRClassifier classifier)
	{
		MIRFeature result = classifier.getFeature("SQL CONDITION");
		// A feature named "SQL CONDITION" that is not of element type 84 is not reused; a new
		// condition is added and the unique-name call renames it with '_' to avoid the clash.
		if (result == null || !result.isInstanceOf((short) 84))
		{
			MIRCondition sqlCondition = new MIRCondition();
			sqlCondition.setName("SQL CONDITION");
			
			classifier.addFeatureUniqueName(sqlCondition,'_');
			
			// Position is set after adding, so the new condition takes the last position, e.g. 5
			// when the classifier now has five features.
			sqlCondition.setPosition((short) classifier.getFeatureCount());
			
			result = sqlCondition;
		}
		return result;
	}
	
	/**
	 * Creates source tables in the model if needed using name provided by the element name parts of the node.
	 * <br>
	 * @param node element node holding the relevant element name parts
	 * @param srcClassifiers collection of source classifiers
	 * @param srcElements the collection where to store found or created source elements (tables and columns)
	 */
	@Override
	public void getSrcElements(MIRElementNode node, Collection<MIRClassifier> srcClassifiers, Collection<MIRElement> srcElements)
	{
		// Name parts are read in position order, so the last part is always the innermost name.
		List<MIRElementNamePart> elementNameParts = node.getElementNamePartByPosition();
		int nrParts = elementNameParts.size();

		// 75: table, 77: column
		if (node.getDestinationElementType() == 75)
		{
			String schemaName = "";
			String tableName = "";
			MIRElementNamePart tableNamePart = null;
			// With no name parts tableNamePart stays null, and the getQuoted call
			// below then throws a NullPointerException.
			if (nrParts >= 3)
			{
				// [server...]
				// database|catalog
				// schema
				// table
				schemaName = elementNameParts.get(nrParts - 2).getName();
				tableNamePart = elementNameParts.get(nrParts - 1);
				tableName = tableNamePart.getName();
			} else if (nrParts == 2)
			{
				// schema
				// table
				schemaName = elementNameParts.get(0).getName();
				tableNamePart = elementNameParts.get(1);
				tableName = tableNamePart.getName();
			} else if (nrParts == 1)
			{
				// table
				tableNamePart = elementNameParts.get(0);
				tableName = tableNamePart.getName();
			}

			// With one name part the schema name stays empty, so the table goes into the schema
			// named by the empty string.
			MIRConnectionPackage schema = Util.createSchema(connection, schemaName);
			MIRClassifier table = Util.createTable(connection, schema, tableName, tableNamePart.getQuoted(),getCollationMode());
			if (table != null) {
				srcElements.add(table);					
			}
		} else if (node.getDestinationElementType() == 77)
		{
			String columnName = "";
			MIRElementNamePart columnNamePart = null;
			if (nrParts > 0) {
				// For columns only the last name part is used; qualifiers before it are ignored.
				columnNamePart = elementNameParts.get(nrParts - 1);
				columnName = columnNamePart.getName();
			}
			if(cm!=null)
			{
				for (MIRClassifier table : srcClassifiers)
				{
					MIRFeature column = table.getFeature(columnName);
					// Only classifiers of element type 13 get a missing column created; other
					// classifiers contribute a column only if it already exists.
					if (column == null && table.getElementType() == 13)
					{
						// With no name parts columnNamePart is null here and getQuoted throws.
						column = Util.createColumn(table, columnName, columnNamePart.getQuoted(), getCollationMode());
					}
					if (column != null) {
						srcElements.add(column);					
					}
				}
			}
			else if(fm!=null)
			{
				
			}
				
		}
	}
	
	@Override
	public boolean isStarCandidate(MIRFeature feature, boolean isSrcRelation)
	{
		boolean result = false;
		// 84: SQL condition
		if (feature.getElementType() != 84)
		{
			result = true;
		}
		return result;
	}
	
	@Override
	public boolean isClassifierDefined(MIRClassifier classifier)
	{
		// Always false, so no classifier is treated as already defined.
		return false;
	}

}
