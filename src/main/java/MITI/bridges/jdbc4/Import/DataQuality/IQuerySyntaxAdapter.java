package MITI.bridges.jdbc4.Import.DataQuality;

/**
 * How a database writes the names and the sampling clause of a data profiling query.
 */
public interface IQuerySyntaxAdapter {

	/** The quoted name of a schema's table. */
	String buildQueryTableName(String schemaName, String tableName);

	/** The quoted name of a table's column. */
	String buildQueryColumnName(String schemaName, String tableName, String columnName);

	/** The query template: @columns, @from and @recordsLimit are replaced. */
	String getDataQueryTemplate();
}
