/*
 * Maps a short connection-type code to a fixed descriptor: a data-store name and
 * major/minor/maintenance version passed to the MIRDataStoreVersion superclass, plus a parse
 * category, a server property name and a display DBMS name. The static table
 * connectionTechnologies holds one shared instance per listed code. findConnectionTechnology scans
 * that table by exact code match and builds a fresh generic descriptor for any code not listed.
 * The ODBC entry is the very object held in defaultConnectionTechnology, which is declared before
 * the table because static fields initialise in textual order; otherwise that slot would be null
 * and the scan would throw.
 */
package MITI.bridges.cognos.common;

import MITI.bridges.datatypelib.MIRDataStoreVersion;

public class ConnectionTechnology extends MIRDataStoreVersion {

	/**
	 * Values for parseAs; each table entry picks one, and TECH_OTHER is also what unlisted codes
	 * receive.
	 */
	public static final int TECH_OTHER = 0;
	public static final int TECH_ODBC = 1;
	public static final int TECH_ORACLE = 2;
	public static final int TECH_INFORMIX = 3;

	/**
	 * Codes compared with cognosCode in findConnectionTechnology; the match is exact and
	 * case-sensitive.
	 */
	public static final String IBM_COGNOS_FINANCE = "CL";
	/**
	 * No table entry uses this code, so looking it up falls through to the generic fallback
	 * descriptor named after the code.
	 */
	public static final String IBM_COGNOS_NOW_CUBE = "LA";
	public static final String IBM_COGNOS_PLANNING_CONTRIBUTOR = "CR";
	public static final String IBM_COGNOS_POWERCUBE = "PC";
	/**
	 * Also absent from the table, so it resolves to the generic fallback.
	 */
	public static final String IBM_COGNOS_VIRTUAL_VIEW_MANAGER = "VM";
	public static final String IBM_DB2 = "D2";
	public static final String IBM_DB2_CUBING_SERVICE = "XI";
	public static final String IBM_DB2_OLAP = "DO";
	public static final String IBM_INFORMIX = "IF";
	public static final String MICROSOFT_SQLSERVER_2000 = "MS";
	public static final String MICROSOFT_SQLSERVER_2005 = "SS";
	/**
	 * Its table entry has version 9.0.0 like MICROSOFT_SQLSERVER_2005 but uses "Data_Source"
	 * instead of "DSN" as the server property.
	 */
	public static final String OLEDB = "OL"; // Treated as SQLServer 2005
	/**
	 * All six MICROSOFT_ANALYSIS_SERVICES_* codes map to the same name and version 1.0.0, so after
	 * lookup only cognosCode tells them apart.
	 */
	public static final String MICROSOFT_ANALYSIS_SERVICES_ODBO = "MO";
	public static final String MICROSOFT_ANALYSIS_SERVICES_2005 = "YK";
	public static final String MICROSOFT_ANALYSIS_SERVICES_2008 = "M8";
	public static final String MICROSOFT_ANALYSIS_SERVICES_2012 = "M12";
	public static final String MICROSOFT_ANALYSIS_SERVICES_2014 = "M14";
	public static final String MICROSOFT_ANALYSIS_SERVICES_XMLA = "X8";
	public static final String NETEZZA = "NZ";
	public static final String ODBC = "OD";
	public static final String JDBC = "JDBC";
	public static final String ORACLE_6 = "O6";
	public static final String ORACLE_7_3 = "OR";
	/**
	 * Absent from the table, so it resolves to the generic fallback.
	 */
	public static final String SALESFORCE = "ERP-SFDC";
	public static final String SAP_BW = "BW";
	public static final String SAP_R3 = "ERP-SAP";
	public static final String SYBASE_ASE = "CT";
	public static final String SYBASE_ASE_15 = "CT15";
	public static final String SYBASE_IQ = "IQ";
	public static final String NCR_TERADATA = "TD";
	public static final String IBM_COGNOS_TM1 = "TM";
	public static final String XML = "XML";
	public static final String IBM_FILENET_CONTENT_MANAGER = "RP-CMIS-FILENET";

	public static final String IBM_REDBRICK = "RB";
	public static final String PROGRESS_OPENEDGE = "PG";
	public static final String COGNOS_COMPOSITE = "CS";

	/**
	 * Every JDBC_* entry is parsed as TECH_OTHER with an empty server property, unlike the plain
	 * codes for the same databases, which use TECH_ODBC or TECH_ORACLE.
	 */
	public static final String JDBC_ORACLE = "JD-OR";
	public static final String JDBC_SQLSERVER = "JD-SS";
	public static final String JDBC_DB2 = "JD-D2";
	public static final String JDBC_TERADATA = "JD-TD";
	public static final String JDBC_NETEZZA = "JD-NZ";

	public String cognosCode; // Type of connection in Cognos
	/**
	 * One of the TECH_* constants.
	 */
	public int parseAs;
	/**
	 * Connection property name recorded per entry, such as "DSN", "SERVER" or "URL"; empty where
	 * the entry names none.
	 */
	public String serverNameProp;
	/**
	 * Display text, often with a version inside it, e.g. "ORACLE 7.3", kept apart from the
	 * uppercase name given to the superclass.
	 */
	public String dbmsName;

	/**
	 * Stores every argument as given with no checks, so the fallback can build an instance whose
	 * code and names are null.
	 */
	public ConnectionTechnology(String cognosCode, String name, int major, int minor, int maintenance, int parseAs,
		String serverNameProp, String dbmsName) {

		// For ORACLE_7_3 this passes "ORACLE", 7, 3, 1.
		super(name, major, minor, maintenance);
		this.cognosCode = cognosCode;
		this.parseAs = parseAs;
		this.serverNameProp = serverNameProp;
		this.dbmsName = dbmsName;
	}


	/**
	 * Public and non-final; the table holds a reference to this same object, so
	 * findConnectionTechnology(ODBC) returns it, and reassigning the field later does not change
	 * the table entry.
	 */
	public static ConnectionTechnology defaultConnectionTechnology = new ConnectionTechnology(ODBC, "ODBC", 3, 0, 0, TECH_ODBC, "DSN", "ODBC");

	/**
	 * The scan returns the first match, so order would matter only for duplicate codes; the codes
	 * listed here are all distinct. Returned entries are shared, so changing a public field of one
	 * is seen by every later lookup of that code.
	 */
	private static ConnectionTechnology[] connectionTechnologies = new ConnectionTechnology[] {
		new ConnectionTechnology("DMS", "UNKNOWN TYPE", 0,   0, 0, TECH_OTHER,  "", "UNKNOWN TYPE"),
		new ConnectionTechnology(IBM_COGNOS_FINANCE, "ODBC",   2,   0, 0, TECH_OTHER,   "SERVER",  "ODBC"),
		new ConnectionTechnology(IBM_COGNOS_PLANNING_CONTRIBUTOR, "IBM COGNOS TRANSFORMER.DATA CLASS",   10,  1, 0, TECH_OTHER,  "", "IBM Cognos Transformer.Data Class"),
		new ConnectionTechnology(IBM_COGNOS_POWERCUBE, "IBM COGNOS TRANSFORMER.DATA CLASS",   10,  1, 0, TECH_OTHER,  "", "IBM Cognos Transformer.Data Class"),
		new ConnectionTechnology(IBM_DB2, "DB2/UDB",       6,   0, 0, TECH_ODBC,   "DSN",     "DB2/UDB 6"),
		new ConnectionTechnology(IBM_DB2_CUBING_SERVICE, "DB2/UDB",       8,   0, 0, TECH_OTHER,  "SERVER",  "DB2/UDB"),
		new ConnectionTechnology(IBM_DB2_OLAP, "ORACLE HYPERION ESSBASE",   1,   0, 0, TECH_OTHER,  "SERVER",  "Oracle Hyperion Essbase"),
		new ConnectionTechnology(IBM_FILENET_CONTENT_MANAGER, "ODBC",   2,   0, 0, TECH_OTHER,  "URL",     "ODBC"),
		new ConnectionTechnology(IBM_INFORMIX, "INFORMIX",   9,   0, 0, TECH_INFORMIX,          "",     "INFORMIX 9.x"),
		new ConnectionTechnology(IBM_REDBRICK, "RED BRICK",  5,   0, 0, TECH_ODBC,     "DSN",  "Red Brick"),
		new ConnectionTechnology(IBM_COGNOS_TM1, "ODBC",       2,   0, 0, TECH_OTHER,  "TM1ServerName",  "ODBC"),
		new ConnectionTechnology(MICROSOFT_SQLSERVER_2000, "MICROSOFT SQL SERVER",      8,      0, 0, TECH_ODBC,       "",       "SQL Server 2000"),
		new ConnectionTechnology(OLEDB, "MICROSOFT SQL SERVER",        9,      0, 0, TECH_ODBC, "Data_Source", "SQL Server 2005"),
		new ConnectionTechnology(MICROSOFT_SQLSERVER_2005, "MICROSOFT SQL SERVER",      9,      0, 0, TECH_ODBC,       "DSN",       "SQL Server 2005"),
		new ConnectionTechnology(MICROSOFT_ANALYSIS_SERVICES_ODBO, "MICROSOFT SSAS API", 1,  0, 0, TECH_OTHER,  "SERVER", "Microsoft SSAS API"),
		new ConnectionTechnology(MICROSOFT_ANALYSIS_SERVICES_2005, "MICROSOFT SSAS API", 1,  0, 0, TECH_OTHER,  "SERVER", "Microsoft SSAS API"),
		new ConnectionTechnology(MICROSOFT_ANALYSIS_SERVICES_2008, "MICROSOFT SSAS API", 1,  0, 0, TECH_OTHER,  "SERVER", "Microsoft SSAS API"),
		new ConnectionTechnology(MICROSOFT_ANALYSIS_SERVICES_2012, "MICROSOFT SSAS API", 1,  0, 0, TECH_OTHER,  "SERVER", "Microsoft SSAS API"),
		new ConnectionTechnology(MICROSOFT_ANALYSIS_SERVICES_2014, "MICROSOFT SSAS API", 1,  0, 0, TECH_OTHER,  "SERVER", "Microsoft SSAS API"),
		new ConnectionTechnology(MICROSOFT_ANALYSIS_SERVICES_XMLA, "MICROSOFT SSAS API", 1, 0, 0, TECH_OTHER,  "SERVER", "Microsoft SSAS API"),
		new ConnectionTechnology(NETEZZA, "NETEZZA",   7,         0, 0, TECH_ODBC,       "DSN",       "Netezza"),
		defaultConnectionTechnology,
		new ConnectionTechnology(JDBC,                "JDBC", 1, 0, 0, TECH_OTHER,        "URL",   "JDBC"),
		new ConnectionTechnology(JDBC_ORACLE,         "ORACLE",                       10, 0, 0, TECH_OTHER, "",       "Oracle"),
		new ConnectionTechnology(JDBC_SQLSERVER,      "MICROSOFT SQL SERVER",         10, 0, 0, TECH_OTHER, "",       "Microsoft Sql Server"),
		new ConnectionTechnology(JDBC_DB2,            "DB2/UDB",                       8, 0, 0, TECH_OTHER, "",       "DB2/UDB"),
		new ConnectionTechnology(JDBC_TERADATA,       "TERADATA",                     14, 0, 0, TECH_OTHER, "",       "Teradata"),
		new ConnectionTechnology(JDBC_NETEZZA,        "NETEZZA",                       1, 0, 0, TECH_OTHER, "",       "Netezza"),
		new ConnectionTechnology(ORACLE_6,           "ORACLE",                       6, 0, 0, TECH_ORACLE,  "",      "ORACLE 6"),
		new ConnectionTechnology(ORACLE_7_3,         "ORACLE",                       7, 3, 1, TECH_ORACLE,  "",      "ORACLE 7.3"),
		new ConnectionTechnology(SAP_BW,            "SAP_BW",                        1, 0, 0, TECH_OTHER, "server",  "SAP BW"),
		new ConnectionTechnology(SAP_R3, "SAP_R3",   1, 0, 0, TECH_OTHER,  "URL",  "SAP R3"),
		new ConnectionTechnology(SYBASE_ASE,  "SybaseClient",      1, 0, 0, TECH_OTHER,         "",       "SybaseClient"),
		new ConnectionTechnology(SYBASE_ASE_15, "SYBASE AS ENTERPRISE", 15, 0, 0, TECH_OTHER,    "",  "SYBASE AS Enterprise 15.0"),
		new ConnectionTechnology(SYBASE_IQ, "SYBASE IQ",      12, 7, 0, TECH_ODBC,   "DSN",       "Sybase IQ"),
		new ConnectionTechnology(NCR_TERADATA, "TERADATA",    2, 0, 0, TECH_ODBC,    "DSN",       "Teradata 2.x"),
		new ConnectionTechnology(XML, "XML ODBC",   1, 0, 0, TECH_OTHER,  "",  "Xml"),
		new ConnectionTechnology(PROGRESS_OPENEDGE, "PROGRESS",          7, 0, 0, TECH_ODBC,    "DSN",       "Progress OpenEdge"),
		new ConnectionTechnology(COGNOS_COMPOSITE, "ODBC",        2, 0, 0, TECH_ODBC,    "DSN",       "ODBC"),
		new ConnectionTechnology("DB",  "DBASE",                  5, 0, 0, TECH_OTHER,   "",          "dBASE 5.0 for Windows"),
		new ConnectionTechnology("IB", "INTERBASE",              6, 0, 0, TECH_OTHER,   "",          "InterBase 6.x"),
		new ConnectionTechnology("IG", "INGRES",                 6, 4, 0, TECH_OTHER,   "",          "Ingres 6.4"),
		new ConnectionTechnology("SB", "SQLBASE",                6, 0, 0, TECH_OTHER,   "",          "SQLBase 6.x"),
		new ConnectionTechnology("S4", "MDI SQL400",             1, 0, 0, TECH_OTHER,   "",          "MDI SQL400"),
		new ConnectionTechnology("SD", "MDI DB2",                1, 0, 0, TECH_OTHER,   "",          "MDI DB2"),
		new ConnectionTechnology("ST", "MDI Teradata",           1, 0, 0, TECH_OTHER,   "",          "MDI Teradata"),
		new ConnectionTechnology("SY", "DB Library",             1, 0, 0, TECH_OTHER,   "",          "DB Library")
	};

	/** Unknown codes get a new generic technology named after the code */
	public static ConnectionTechnology findConnectionTechnology(String code) {
		for (int i = 0; i < connectionTechnologies.length; ++i) {
			// equals is called on the stored code, so a null argument matches nothing and reaches
			// the fallback instead of throwing; "od" does not find the ODBC entry.
			if (connectionTechnologies[i].cognosCode.equals(code)) {
				return connectionTechnologies[i];
			}
		}
		// A new object on every call, so two lookups of the same unlisted code give distinct
		// instances; it gets version 1.0.0, TECH_OTHER, an empty server property, and the code as
		// both names, e.g. "ZZ" yields name "ZZ" and dbmsName "ZZ".
		return new ConnectionTechnology(code, code,  1,  0, 0, TECH_OTHER,               "",               code);
	}


}
