/*
 * Pairs a source data store, given as a name plus major, minor and patch numbers passed to the
 * MIRDataStoreVersion base, with a target adapter name from DenodoConstants and a version label
 * for that adapter. The constructor is private, so the rows of the static targetDatabaseArray are
 * the only instances and form the whole mapping. A source name and version can appear on more than
 * one row: "ODBC" 2.0.0 occurs four times (generic, two Elasticsearch labels, Presto) and "HIVE"
 * 2.0.0 three times (Hive, Impala, Spark SQL). The targetName and targetVersion pair differs on
 * every row.
 */
package MITI.bridges.Denodo.Import;

import MITI.bridges.datatypelib.MIRDataStoreVersion;

/**
 * Maps a source data store version to the target data store adapter name and version.
 */
public class DatabaseTypeMapping extends MIRDataStoreVersion {

	/**
	 * Adapter name copied from a DATASTORE_ADAPTER_ constant, such as "SQLSERVER" or "hdb". It is
	 * package-private and not final, so code in this package reads it directly and can also
	 * reassign it on a shared table row.
	 */
	String targetName;
	/**
	 * Free-form label whose format varies by row: a bare major ("8"), underscore-joined parts
	 * ("4_2", "0_13_0"), a suffixed version ("9ZOS", "10g"), a year ("2008R2"), a full product
	 * label ("Oracle TimesTen 11g"), or empty on the generic ODBC row. It is not computed from the
	 * base version numbers; for example "HIVE" 1.2.0 maps to Impala "1_2_4" and "REDSHIFT" 1.0.0
	 * maps to "2015".
	 */
	String targetVersion;

	/**
	 * Private, so rows can only be built in this class's static initializer. The four source
	 * values go to the base and the two target strings are stored exactly as given, with no check
	 * against DenodoConstants.
	 */
	private DatabaseTypeMapping(String dbName, int major, int minor, int patch, String targetName, String targetVersion) {
		// Java requires the super call first; this class keeps no copy of the source name or
		// numbers.
		super(dbName, major, minor, patch);
		this.targetName = targetName;
		this.targetVersion = targetVersion;
	}

	/**
	 * Rows are grouped by target adapter rather than by source name, so rows that share a source
	 * are spread apart; "HIVE" rows, for example, sit under Hive, Impala and Spark SQL. Any scan
	 * that stops at its first match on source name and version gets whichever row comes earlier.
	 * For "MICROSOFT SQL SERVER" 10.0.0 that is "2008" before "2008R2", and for "ORACLE" 12.0.0 it
	 * is "12c" before the In-Memory and E-Business rows.
	 */
	public static DatabaseTypeMapping targetDatabaseArray[] = {
			new DatabaseTypeMapping("ODBC", 2, 0, 0, DenodoConstants.DATASTORE_ADAPTER_GENERIC, ""),
			new DatabaseTypeMapping("DB2/UDB", 8, 0, 0, DenodoConstants.DATASTORE_ADAPTER_DB2, "8"),
			new DatabaseTypeMapping("DB2/UDB", 9, 0, 0, DenodoConstants.DATASTORE_ADAPTER_DB2, "9"),
			new DatabaseTypeMapping("DB2/UDB", 10, 0, 0, DenodoConstants.DATASTORE_ADAPTER_DB2, "10"),
			new DatabaseTypeMapping("DB2/UDB", 11, 0, 0, DenodoConstants.DATASTORE_ADAPTER_DB2, "11"),
			new DatabaseTypeMapping("DB2/ZOS", 9, 0, 0, DenodoConstants.DATASTORE_ADAPTER_DB2, "9ZOS"),
			new DatabaseTypeMapping("DB2/ZOS", 10, 0, 0, DenodoConstants.DATASTORE_ADAPTER_DB2, "10ZOS"),
			new DatabaseTypeMapping("DB2/ZOS", 11, 0, 0, DenodoConstants.DATASTORE_ADAPTER_DB2, "11ZOS"),
			new DatabaseTypeMapping("DENODO", 5, 5, 0, DenodoConstants.DATASTORE_ADAPTER_DENODO, "55"),
			new DatabaseTypeMapping("DENODO", 6, 0, 0, DenodoConstants.DATASTORE_ADAPTER_DENODO, "60"),
			new DatabaseTypeMapping("DENODO", 7, 0, 0, DenodoConstants.DATASTORE_ADAPTER_DENODO, "70"),
			new DatabaseTypeMapping("DERBY", 10, 0, 0, DenodoConstants.DATASTORE_ADAPTER_DERBY, "10"),
			new DatabaseTypeMapping("ODBC", 2, 0, 0, DenodoConstants.DATASTORE_ADAPTER_ELASTIC_SEARCH, "6_4"),
			new DatabaseTypeMapping("ODBC", 2, 0, 0, DenodoConstants.DATASTORE_ADAPTER_ELASTIC_SEARCH, "6_7"),
			new DatabaseTypeMapping("POSTGRESQL", 4, 2, 0, DenodoConstants.DATASTORE_ADAPTER_GREENPLUM, "4_2"),
			new DatabaseTypeMapping("HIVE", 0, 13, 0, DenodoConstants.DATASTORE_ADAPTER_HIVE, "0_13_0"),
			new DatabaseTypeMapping("HIVE", 1, 1, 0, DenodoConstants.DATASTORE_ADAPTER_HIVE, "1_1_0"),
			new DatabaseTypeMapping("HIVE", 1, 2, 1, DenodoConstants.DATASTORE_ADAPTER_HIVE, "1_2_1"),
			new DatabaseTypeMapping("HIVE", 2, 0, 0, DenodoConstants.DATASTORE_ADAPTER_HIVE, "2_0_0"),
			new DatabaseTypeMapping("HIVE", 1, 2, 0, DenodoConstants.DATASTORE_ADAPTER_IMPALA, "1_2_4"),
			new DatabaseTypeMapping("HIVE", 2, 0, 0, DenodoConstants.DATASTORE_ADAPTER_IMPALA, "2_3"),
			new DatabaseTypeMapping("INFORMIX", 7, 0, 0, DenodoConstants.DATASTORE_ADAPTER_INFORMIX, "7"),
			new DatabaseTypeMapping("INFORMIX", 12, 0, 0, DenodoConstants.DATASTORE_ADAPTER_INFORMIX, "12"),
			new DatabaseTypeMapping("MICROSOFT SQL AZURE", 0, 1, 0, DenodoConstants.DATASTORE_ADAPTER_MICROSOFT_SQL_AZURE, "0_1"),
			new DatabaseTypeMapping("MICROSOFT SQL SERVER", 8, 0, 0, DenodoConstants.DATASTORE_ADAPTER_MICROSOFT_SQL_SERVER, "2000"),
			new DatabaseTypeMapping("MICROSOFT SQL SERVER", 9, 0, 0, DenodoConstants.DATASTORE_ADAPTER_MICROSOFT_SQL_SERVER, "2005"),
			new DatabaseTypeMapping("MICROSOFT SQL SERVER", 10, 0, 0, DenodoConstants.DATASTORE_ADAPTER_MICROSOFT_SQL_SERVER, "2008"),
			new DatabaseTypeMapping("MICROSOFT SQL SERVER", 10, 0, 0, DenodoConstants.DATASTORE_ADAPTER_MICROSOFT_SQL_SERVER, "2008R2"),
			new DatabaseTypeMapping("MICROSOFT SQL SERVER", 11, 0, 0, DenodoConstants.DATASTORE_ADAPTER_MICROSOFT_SQL_SERVER, "2012"),
			new DatabaseTypeMapping("MICROSOFT SQL SERVER", 12, 0, 0, DenodoConstants.DATASTORE_ADAPTER_MICROSOFT_SQL_SERVER, "2014"),
			new DatabaseTypeMapping("MICROSOFT SQL SERVER", 13, 0, 0, DenodoConstants.DATASTORE_ADAPTER_MICROSOFT_SQL_SERVER, "2016"),
			new DatabaseTypeMapping("MYSQL", 4, 0, 0, DenodoConstants.DATASTORE_ADAPTER_MYSQL, "4"),
			new DatabaseTypeMapping("MYSQL", 5, 0, 0, DenodoConstants.DATASTORE_ADAPTER_MYSQL, "5"),
			new DatabaseTypeMapping("NETEZZA", 4, 6, 0, DenodoConstants.DATASTORE_ADAPTER_NETEZZA, "4_6"),
			new DatabaseTypeMapping("NETEZZA", 5, 0, 0, DenodoConstants.DATASTORE_ADAPTER_NETEZZA, "5_0"),
			new DatabaseTypeMapping("NETEZZA", 6, 0, 0, DenodoConstants.DATASTORE_ADAPTER_NETEZZA, "6_0"),
			new DatabaseTypeMapping("NETEZZA", 7, 0, 0, DenodoConstants.DATASTORE_ADAPTER_NETEZZA, "7_0"),
			new DatabaseTypeMapping("ORACLE", 8, 0, 0, DenodoConstants.DATASTORE_ADAPTER_ORACLE, "8i"),
			new DatabaseTypeMapping("ORACLE", 9, 0, 0, DenodoConstants.DATASTORE_ADAPTER_ORACLE, "9i"),
			new DatabaseTypeMapping("ORACLE", 10, 0, 0, DenodoConstants.DATASTORE_ADAPTER_ORACLE, "10g"),
			new DatabaseTypeMapping("ORACLE", 11, 0, 0, DenodoConstants.DATASTORE_ADAPTER_ORACLE, "11g"),
			new DatabaseTypeMapping("ORACLE", 11, 0, 0, DenodoConstants.DATASTORE_ADAPTER_ORACLE_TIMES_TEN, "Oracle TimesTen 11g"),
			new DatabaseTypeMapping("ORACLE", 12, 0, 0, DenodoConstants.DATASTORE_ADAPTER_ORACLE, "12c"),
			new DatabaseTypeMapping("ORACLE", 12, 0, 0, DenodoConstants.DATASTORE_ADAPTER_ORACLE, "Oracle 12c In-Memory"),
			new DatabaseTypeMapping("ORACLE", 12, 0, 0, DenodoConstants.DATASTORE_ADAPTER_ORACLE_E_BUSINESS, "Oracle E-Business Suite 12"),
			new DatabaseTypeMapping("ORACLE", 18, 0, 0, DenodoConstants.DATASTORE_ADAPTER_ORACLE, "18c"),
			new DatabaseTypeMapping("ORACLE", 19, 0, 0, DenodoConstants.DATASTORE_ADAPTER_ORACLE, "19c"),
			new DatabaseTypeMapping("POSTGRESQL", 8, 0, 0, DenodoConstants.DATASTORE_ADAPTER_POSTGRESQL, "8"),
			new DatabaseTypeMapping("POSTGRESQL", 9, 0, 0, DenodoConstants.DATASTORE_ADAPTER_POSTGRESQL, "9"),
			new DatabaseTypeMapping("POSTGRESQL", 10, 0, 0, DenodoConstants.DATASTORE_ADAPTER_POSTGRESQL, "10"),
			new DatabaseTypeMapping("ODBC", 2, 0, 0, DenodoConstants.DATASTORE_ADAPTER_PRESTO, "0_1x"),
			new DatabaseTypeMapping("REDSHIFT", 1, 0, 0, DenodoConstants.DATASTORE_ADAPTER_REDSHIFT, "2015"),
			new DatabaseTypeMapping("SAP HANA", 1, 0, 0, DenodoConstants.DATASTORE_ADAPTER_SAP_HANA, "1"),
			new DatabaseTypeMapping("SNOWFLAKE", 1, 0, 0, DenodoConstants.DATASTORE_ADAPTER_SNOWFLAKE, "1_x"),
			new DatabaseTypeMapping("HIVE", 1, 5, 0, DenodoConstants.DATASTORE_ADAPTER_SPARK_SQL, "1_5"),
			new DatabaseTypeMapping("HIVE", 1, 6, 0, DenodoConstants.DATASTORE_ADAPTER_SPARK_SQL, "1_6"),
			new DatabaseTypeMapping("HIVE", 2, 0, 0, DenodoConstants.DATASTORE_ADAPTER_SPARK_SQL, "2_x"),
			new DatabaseTypeMapping("SYBASE AS ENTERPRISE", 12, 0, 0, DenodoConstants.DATASTORE_ADAPTER_SYBASE, "12"),
			new DatabaseTypeMapping("SYBASE AS ENTERPRISE", 13, 0, 0, DenodoConstants.DATASTORE_ADAPTER_SYBASE, "13"),
			new DatabaseTypeMapping("TERADATA", 12, 0, 0, DenodoConstants.DATASTORE_ADAPTER_TERADATA, "12"),
			new DatabaseTypeMapping("TERADATA", 13, 0, 0, DenodoConstants.DATASTORE_ADAPTER_TERADATA, "13"),
			new DatabaseTypeMapping("TERADATA", 14, 0, 0, DenodoConstants.DATASTORE_ADAPTER_TERADATA, "14"),
			new DatabaseTypeMapping("TERADATA", 15, 0, 0, DenodoConstants.DATASTORE_ADAPTER_TERADATA, "15"),
			new DatabaseTypeMapping("TERADATA", 16, 0, 0, DenodoConstants.DATASTORE_ADAPTER_TERADATA, "16"),
			new DatabaseTypeMapping("HP VERTICA", 7, 0, 0, DenodoConstants.DATASTORE_ADAPTER_VERTICA, "7"),
			new DatabaseTypeMapping("HP VERTICA", 9, 0, 0, DenodoConstants.DATASTORE_ADAPTER_VERTICA, "9") 
	};

}
