// Stand-in for the host's table of expression languages (SQL dialects): id, name, the data store
// types that use the dialect, how unquoted names compare, and whether names may be hierarchical.
package MITI.expression;

import MITI.expression.analyzer.engine.CollationMode;

public class MIRExpressionLangType
{
	private static final Object[][] TYPES = {
		// id, name, collation, hierarchical names, data store keywords
		{1, "Oracle", CollationMode.UpperCase, false, "ORACLE"},
		{2, "SqlServer", CollationMode.CaseInsensitive, false, "SQLSERVER", "MSSQL", "AZURESQL", "SYNAPSE"},
		{3, "Db2", CollationMode.UpperCase, false, "DB2"},
		{4, "Teradata", CollationMode.CaseInsensitive, false, "TERADATA"},
		{5, "MySql", CollationMode.CaseInsensitive, false, "MYSQL", "MARIADB"},
		{6, "Netezza", CollationMode.UpperCase, false, "NETEZZA"},
		{7, "PostgreSql", CollationMode.LowerCase, false, "POSTGRE", "GREENPLUM"},
		{8, "Sybase", CollationMode.CaseSensitive, false, "SYBASE"},
		{9, "Generic", CollationMode.CaseInsensitive, false, "GENERIC", "ANSI"},
		{11, "Hive", CollationMode.CaseInsensitive, true, "HIVE", "HADOOP", "SPARK", "DATABRICKS", "IMPALA"},
		{12, "OracleBi", CollationMode.CaseInsensitive, false, "ORACLEBI"},
		{13, "Redshift", CollationMode.LowerCase, false, "REDSHIFT"},
		{14, "BigQuery", CollationMode.CaseInsensitive, true, "BIGQUERY"},
		{15, "SapHana", CollationMode.UpperCase, false, "HANA"},
		{16, "Vertica", CollationMode.CaseInsensitive, false, "VERTICA"},
		{20, "Snowflake", CollationMode.UpperCase, true, "SNOWFLAKE"},
	};

	/** The id of the named language, or -1. */
	public static int getByName(String name)
	{
		for (Object[] t : TYPES)
			if (((String) t[1]).equalsIgnoreCase(name))
				return (Integer) t[0];
		return -1;
	}

	/** The name of the language, or "" for an unknown id. */
	public static String getName(int id)
	{
		Object[] t = find(id);
		return t == null ? "" : (String) t[1];
	}

	/** The language of a data store type ("ORACLE", "Microsoft SQL Server", a driver class ...), or 0. */
	public static int getByDataStoreType(String dataStoreType)
	{
		String key = dataStoreType == null ? "" : dataStoreType.toUpperCase().replaceAll("[^A-Z0-9]", "");
		int best = 0, bestLength = 0;
		for (Object[] t : TYPES)
			for (int i = 4; i < t.length; i++) {
				String keyword = (String) t[i];
				if (key.contains(keyword) && keyword.length() > bestLength) {
					best = (Integer) t[0];
					bestLength = keyword.length();
				}
			}
		return best;
	}

	public static CollationMode getCollationMode(int id)
	{
		Object[] t = find(id);
		return t == null ? CollationMode.CaseInsensitive : (CollationMode) t[2];
	}

	public static boolean supportsHierarchies(int id)
	{
		Object[] t = find(id);
		return t != null && (Boolean) t[3];
	}

	private static Object[] find(int id)
	{
		for (Object[] t : TYPES)
			if ((Integer) t[0] == id)
				return t;
		return null;
	}
}
