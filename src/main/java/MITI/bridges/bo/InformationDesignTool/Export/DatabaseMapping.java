/*
 * Holds a fixed table that pairs each target-database label with a data store type name, a
 * major.minor.patch version and an integer expression-language code. Each row is built by the
 * private constructor, which hands the type name and version to MIRDataStoreVersion and keeps the
 * label and code in public fields. Because the constructor is private, the static array is the
 * only place rows are created, so callers read entries from it rather than making new ones.
 */
package MITI.bridges.bo.InformationDesignTool.Export;

import MITI.bridges.datatypelib.MIRDataStoreVersion;

/**
 * Extending MIRDataStoreVersion lets each table row be used wherever a data store type and version
 * are expected, with the label and code carried alongside.
 */
public class DatabaseMapping extends MIRDataStoreVersion {

	/**
	 * Display label for the row, taken from the first constructor argument; labels differ across
	 * rows, but several labels share one type name and version, e.g. "Oracle 11", "Oracle Exadata"
	 * and "Oracle EBS" all give ORACLE 11.0.0, so a version alone does not pick out a single
	 * label.
	 */
	public String boType;
	/**
	 * Integer code taken from the last constructor argument; in every row shown, rows with the
	 * same type name carry the same code (every ACCESS row has 12, every ORACLE row has 1), while
	 * different type names may share one, as DB2/UDB, DB2/ZOS and AS/400 all use 3.
	 */
	public int exprLangType;

	/**
	 * Arguments run label, type name, major, minor, patch, code, which matches the column order of
	 * the table rows below; the label and code are the only values stored in this class.
	 */
	private DatabaseMapping(final String boType,
							final String typeName,
							final int majorVersion,
							final int minorVersion,
							final int patchVersion,
							final int exprLangType) {
		// Passes the version parts through unchanged; every row uses patch 0, and the minor part
		// is nonzero only for MaxDB 7.7 and Sybase Adaptive Server Enterprise 15.5.
		super(typeName, majorVersion, minorVersion, patchVersion);
		this.boType = boType;
		this.exprLangType = exprLangType;
	}

	/**
	 * Rows are grouped under family comments, but nothing in this class reads the grouping or
	 * order. Distinct labels may map to identical data, e.g. "Netezza Server 7" and "Netezza
	 * Server" both give NETEZZA 7.0.0 with code 5, and the Excel, Salesforce, OLEDB and
	 * web-service rows all reuse ODBC 2.0.0 with code 0.
	 */
	public static DatabaseMapping[] targetDatabaseArray = {

		// DB2
		new DatabaseMapping("DB2 v9", 							"DB2/UDB",      		9,0,  0, 3),
		new DatabaseMapping("DB2 UDB v8", 						"DB2/UDB",          	8,0,  0, 3),
		new DatabaseMapping("DB2 for z/OS v9", 					"DB2/ZOS",          	9,0,  0, 3),
		new DatabaseMapping("DB2 10 for LUW", 					"DB2/UDB",      		10,0, 0, 3),
		new DatabaseMapping("DB2 10 for z/OS", 					"DB2/ZOS",          	10,0, 0, 3),
		new DatabaseMapping("DB2 UDB for iSeries v5",			"AS/400",           	5,0,  0, 3),
		new DatabaseMapping("DB2 for i v6",						"AS/400",           	6,0,  0, 3),
		new DatabaseMapping("DB2 for i v7",						"AS/400",           	7,0,  0, 3),

		// HIVE
		new DatabaseMapping("Apache Hadoop HIVE", 				"HIVE",                 1,0,  0, 11),
		new DatabaseMapping("Amazon EMR HIVE", 					"HIVE",                 1,0,  0, 11),

		// DERBY
		new DatabaseMapping("Derby 10 Embedded",				"DERBY",            	10,0, 0, 0),

		// JDBC
		new DatabaseMapping("Generic JDBC datasource",  		"JDBC",                	3,0,  0, 0),
		new DatabaseMapping("GreenPlum 3",      				"POSTGRESQL",           3,0,  0, 0),
		new DatabaseMapping("GreenPlum 4",      				"POSTGRESQL",           4,0,  0, 0),
		new DatabaseMapping("HP Neoview", 						"NONSTOP SQL",      	1,0,  0, 0),
		new DatabaseMapping("HSQLDB 1.8 Embedded",  			"JDBC",                	3,0,  0, 0),
		new DatabaseMapping("Informix Dynamic Server 11", 		"INFORMIX",         	11,0, 0, 0),
		new DatabaseMapping("Ingres Database 9",  				"INGRES",               9,0,  0, 0),
		new DatabaseMapping("MS SQL Server 2005",				"MICROSOFT SQL SERVER", 9,0,  0, 2),
		new DatabaseMapping("MS SQL Server 2008",   			"MICROSOFT SQL SERVER", 10,0, 0, 2),
		new DatabaseMapping("MS SQL Server 2012",   			"MICROSOFT SQL SERVER", 11,0, 0, 2),
		new DatabaseMapping("Netezza Server 4",      			"NETEZZA",				4,0,  0, 5),
		new DatabaseMapping("Netezza Server 5",      			"NETEZZA",				5,0,  0, 5),
		new DatabaseMapping("Netezza Server 6",      			"NETEZZA",				6,0,  0, 5),
		new DatabaseMapping("Netezza Server 7",      			"NETEZZA",				7,0,  0, 5),
		new DatabaseMapping("Netezza Server",      				"NETEZZA",				7,0,  0, 5),
		new DatabaseMapping("MySQL 5",                 		 	"MYSQL",                5,0,  0, 10),
		new DatabaseMapping("Oracle 10", 						"ORACLE",           	10,0, 0, 1),
		new DatabaseMapping("Oracle 11", 						"ORACLE",           	11,0, 0, 1),
		new DatabaseMapping("Oracle 12", 						"ORACLE",				12,0, 0, 1),
		new DatabaseMapping("Oracle Exadata", 					"ORACLE",				11,0, 0, 1),
		new DatabaseMapping("PostgreSQL 8", 					"POSTGRESQL",       	8,0,  0, 0),
		new DatabaseMapping("PostgreSQL 9", 					"POSTGRESQL",       	9,0,  0, 0),
		new DatabaseMapping("Progress OpenEdge 10",  			"PROGRESS",				10,0, 0, 0),
		new DatabaseMapping("MaxDB 7.7",						"ADABAS D",        		7,7,  0, 0),

		new DatabaseMapping("SAP HANA database 1.0",			"JDBC",							3,0, 0, 0),

		// SYBASE
		new DatabaseMapping("Sybase Adaptive Server Enterprise 15",      		"SYBASE AS ENTERPRISE",       	15,0,  0, 0),
		new DatabaseMapping("Sybase Adaptive Server Enterprise 15.5",			"SYBASE AS ENTERPRISE",         15,5,  0, 0),

		// SYBASE IQ
		new DatabaseMapping("Sybase ASIQ 12",  									"SYBASE IQ", 12,0,  0, 0),
		new DatabaseMapping("Sybase IQ 15", 									"SYBASE IQ", 15,0,  0, 0),
		new DatabaseMapping("Sybase IQ 16", 									"SYBASE IQ", 16,0,  0, 0),

		// SYBASE SQL ANYWHERE
		new DatabaseMapping("Sybase SQL Anywhere 10", 			"SYBASE SQL ANYWHERE", 10,0, 0, 0),
		new DatabaseMapping("Sybase SQL Anywhere 11", 			"SYBASE SQL ANYWHERE", 11,0, 0, 0),
		new DatabaseMapping("Sybase SQL Anywhere 12", 			"SYBASE SQL ANYWHERE", 12,0, 0, 0),
		new DatabaseMapping("Sybase SQL Anywhere 16", 			"SYBASE SQL ANYWHERE", 16,0, 0, 0),

		new DatabaseMapping("Teradata 12",			 			"TERADATA", 12,0,  0, 4),
		new DatabaseMapping("Teradata 13",			 			"TERADATA", 13,0,  0, 4),
		new DatabaseMapping("Teradata 14", 						"TERADATA", 14,0,  0, 4),

		// ODBC
		new DatabaseMapping("Generic ODBC datasource", 			"ODBC",             	2,0,  0, 0),
		new DatabaseMapping("Generic ODBC3 datasource", 		"ODBC",             	3,0,  0, 0),
		new DatabaseMapping("MS Access 2000",       			"ACCESS",     		   	9,0,  0, 12),
		new DatabaseMapping("MS Access 2003",       			"ACCESS",     		   	11,0, 0, 12),
		new DatabaseMapping("MS Access 2007",       			"ACCESS",				12,0, 0, 12),
		new DatabaseMapping("MS Access 2010",       			"ACCESS",           	14,0, 0, 12),
		new DatabaseMapping("MS Access 2013",       			"ACCESS",           	15,0, 0, 12),
		new DatabaseMapping("MS Excel 2003",       				"ODBC",             	2,0,  0, 0),
		new DatabaseMapping("MS Excel 2007",       				"ODBC",             	2,0,  0, 0),
		new DatabaseMapping("MS Excel 2010",       				"ODBC",             	2,0,  0, 0),
		new DatabaseMapping("MS Excel 2013",       				"ODBC",             	2,0,  0, 0),
		new DatabaseMapping("Text Files",       				"FILE",             	1,0,  0, 0),
		new DatabaseMapping("OpenAccess for Salesforce",       	"ODBC",             	2,0,  0, 0),
		new DatabaseMapping("Generic OLEDB Provider",			"ODBC",             	2,0,  0, 0),
		new DatabaseMapping("Oracle EBS",						"ORACLE",						11,0, 0, 1),
		new DatabaseMapping("Data Federator Server XI R4",		"ODBC",             	2,0,  0, 0),

		// SAP_R3
		new DatabaseMapping("mySAP ERP 2004",					"SAP_R3",				9,0,  0, 0),
		new DatabaseMapping("SAP ERP 6",						"SAP_R3",				6,0,  0, 0),
		new DatabaseMapping("SAP R/3 Release 4",				"SAP_R3",				4,0,  0, 0),

		new DatabaseMapping("SAP Netweaver BI 7.x",				"SAP_BW",				7,0,  0, 0),

		// MS SSAS
		new DatabaseMapping("Microsoft Analysis Services 2005",	"MICROSOFT SSAS API",   9,0,  0, 2),
		new DatabaseMapping("Microsoft Analysis Services 2008",	"MICROSOFT SSAS API",   10,0, 0, 2),
		new DatabaseMapping("Microsoft Analysis Services 2012",	"MICROSOFT SSAS API",   11,0, 0, 2),

		// Web Services
		new DatabaseMapping("Hyperion Essbase 11.x",			"ODBC",             	2,0,  0, 0),
		new DatabaseMapping("Web Services (WSDL 1.1)",			"ODBC",             	2,0,  0, 0),
	};
}
