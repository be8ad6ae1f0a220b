package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * Holds the fixed text literals for the SQL script import: each public constant pairs a lowercase
 * key with its message text, and the block comment above each constant repeats that key and text,
 * so the two must be edited together. Texts carry two kinds of placeholders, ${...} references to
 * other literals and {0}, {1}... positional arguments, and both are left in the strings as written
 * here.
 */
public class SqlScriptImportLiterals extends TextLiteralCollection {

	/**
	 * Private so that COLLECTION is the only instance and every literal below belongs to that one
	 * collection.
	 */
	private SqlScriptImportLiterals() {
		// Every literal in this class is created through this instance, so they all share this
		// collection name.
		super("SqlScriptImport");
	}

	/**
	 * Must stay declared above every TextLiteral constant. Static fields are initialised in source
	 * order, and each constant is built with COLLECTION.new TextLiteral(...). If this line moved
	 * below them, COLLECTION would still be null when those constants are built, and class
	 * initialisation would fail with a NullPointerException.
	 */
	private static TextLiteralCollection COLLECTION = new SqlScriptImportLiterals();

	/*
	 * bridge_spec_datamappingscript_import_description
	 * Message text:
	 * The purpose of this ${BridgeLib.import_bridge_name} is to capture the data flow lineage involved in proprietary Data Integration (DI) tools and technologies used for ETL/ELT/CDC data movements.
	 * 
	 * This ${BridgeLib.import_bridge_name} parses a directory of Data Mapping Scripts (based on the standard database SQL Data Manipulation Language (SQL DML) syntax) to extract:
	 * - The data connection data models (e.g. database schema, tables, columns) of their source and target data stores faithfully representing any supported technology (RDBMS, NoSQL, File Systems)
	 * - The data integration (DI/ETL/ELT/CDC) for the data flow lineage between these data stores.
	 * 
	 * The data mapping script syntax is available in:
	 * ${MODEL_BRIDGE_HOME}/conf/MIRModelBridgeTemplate/DataMappingScript/DataMappingScriptTutorial.sql
	 * 
	 * ${BridgeLib.bridge_spec_common_faq_header}
	 * Q: How to create a data mapping script for 2 file type models?
	 * A: The script creates connections but then implicitly utilizes the latest one only. In order for the bridge to detect the specific connection name, you must explicitly specify the connection using '@' notation. 
	 * 
	 * CREATE CONNECTION "file_connection_1" TYPE "File System";
	 * CREATE CONNECTION "file_connection_2" TYPE "File System";
	 * 
	 * The last defined connection is used in SELECT by default. 
	 * You may reference a table in another connection using @connection_name syntax
	 * 
	 * SELECT source_field_name AS destination_field_name
	 * INTO folder1/file1.csv@file_connection_1
	 * FROM folder2/file2.csv@file_connection_2
	 * 
	 * Further information/syntax for data mapping scripts may be found under:
	 * ${MODEL_BRIDGE_HOME}/conf/MIRModelBridgeTemplate/DataMappingScript/DataMappingScriptTutorial.sql
	 * 
	 * ${BridgeLib.bridge_spec_common_limitations_header}
	 * 
	 * ${BridgeLib.bridge_spec_common_support_header}
	 */
	public static final TextLiteral BRIDGE_SPEC_DATAMAPPINGSCRIPT_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral(
			"bridge_spec_datamappingscript_import_description",
			"The purpose of this ${BridgeLib.import_bridge_name} is to capture the data flow lineage involved in proprietary Data Integration (DI) tools and technologies used for ETL/ELT/CDC data movements.\n\nThis ${BridgeLib.import_bridge_name} parses a directory of Data Mapping Scripts (based on the standard database SQL Data Manipulation Language (SQL DML) syntax) to extract:\n- The data connection data models (e.g. database schema, tables, columns) of their source and target data stores faithfully representing any supported technology (RDBMS, NoSQL, File Systems)\n- The data integration (DI/ETL/ELT/CDC) for the data flow lineage between these data stores.\n\nThe data mapping script syntax is available in:\n${MODEL_BRIDGE_HOME}/conf/MIRModelBridgeTemplate/DataMappingScript/DataMappingScriptTutorial.sql\n\n${BridgeLib.bridge_spec_common_faq_header}\nQ: How to create a data mapping script for 2 file type models?\nA: The script creates connections but then implicitly utilizes the latest one only. In order for the bridge to detect the specific connection name, you must explicitly specify the connection using '@' notation. \n\nCREATE CONNECTION \"file_connection_1\" TYPE \"File System\";\nCREATE CONNECTION \"file_connection_2\" TYPE \"File System\";\n\nThe last defined connection is used in SELECT by default. \nYou may reference a table in another connection using @connection_name syntax \n\nSELECT source_field_name AS destination_field_name\nINTO folder1/file1.csv@file_connection_1\nFROM folder2/file2.csv@file_connection_2\n\nFurther information/syntax for data mapping scripts may be found under:\n${MODEL_BRIDGE_HOME}/conf/MIRModelBridgeTemplate/DataMappingScript/DataMappingScriptTutorial.sql\n\n${BridgeLib.bridge_spec_common_limitations_header}\n\n${BridgeLib.bridge_spec_common_support_header}");

	/*
	 * bridge_spec_sqlscript_import_description
	 * Message text:
	 * This ${BridgeLib.import_bridge_name} parses a directory of database SQL Data Manipulation Language (SQL DML) scripts to extract:
	 * - The Data Connection data models of their source and target data stores (e.g. database schema, tables, columns).
	 * - The Data Integration (DI/ETL/ELT) models for the data flow lineage between these data stores.
	 * 
	 * ${BridgeLib.bridge_spec_common_requirements_header}
	 * - DML vs DDL:
	 * This ${BridgeLib.import_bridge_name} parses the full SQL Data Manipulation Language (DML) 
	 * including statements to insert, update, delete data in tables, therefore creating 
	 * a Data Integration (DI/ETL/ELT) model. If the SQL scripts only contain statements to create schema, 
	 * tables, views, stored procedures, etc., then you must use the ${BridgeLib.import_bridge_name}
	 * importing from the SQL Data Definition Language (DDL) which only creates a data model of the database.
	 * 
	 * - DML vs JDBC:
	 * As explained above, if the SQL DML scripts turned out to be just SQL DDL scripts (which are usually compiled in the database). 
	 * Such SQL DDL scripts may be incomplete, and may not be in sync with the actual database. Therefore, always prefer the 
	 * ${BridgeLib.import_bridge_name} importing metadata from the live database via JDBC, instead of 
	 * this ${BridgeLib.import_bridge_name} parsing SQL DDL (see limitations below).
	 * 
	 * ${BridgeLib.bridge_spec_common_faq_header}
	 * n/a
	 * 
	 * ${BridgeLib.bridge_spec_common_limitations_header}
	 * 
	 * ${BridgeLib.bridge_spec_common_support_header}
	 */
	public static final TextLiteral BRIDGE_SPEC_SQLSCRIPT_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_sqlscript_import_description", "This ${BridgeLib.import_bridge_name} parses a directory of database SQL Data Manipulation Language (SQL DML) scripts to extract:\n- The Data Connection data models of their source and target data stores (e.g. database schema, tables, columns).\n- The Data Integration (DI/ETL/ELT) models for the data flow lineage between these data stores.\n\n${BridgeLib.bridge_spec_common_requirements_header}\n- DML vs DDL:\nThis ${BridgeLib.import_bridge_name} parses the full SQL Data Manipulation Language (DML) including statements to insert, update, delete data in tables, therefore creating a Data Integration (DI/ETL/ELT) model. If the SQL scripts only contain statements to create schema, tables, views, stored procedures, etc., then you must use the ${BridgeLib.import_bridge_name} importing from the SQL Data Definition Language (DDL) which only creates a data model of the database.\n\n- DML vs JDBC:\nAs explained above, if the SQL DML scripts turned out to be just SQL DDL scripts (which are usually compiled in the database). Such SQL DDL scripts may be incomplete, and may not be in sync with the actual database. Therefore, always prefer the ${BridgeLib.import_bridge_name} importing metadata from the live database via JDBC, instead of this ${BridgeLib.import_bridge_name} parsing SQL DDL (see limitations below).\n\n${BridgeLib.bridge_spec_common_faq_header}\nn/a\n\n${BridgeLib.bridge_spec_common_limitations_header}\n\n${BridgeLib.bridge_spec_common_support_header}");

	/*
	 * bridge_spec_sqlscripthiveql_import_description
	 * Message text:
	 * This ${BridgeLib.import_bridge_name} parses a directory of Hive database SQL Data Manipulation Language (SQL DML) "HiveQL" scripts to extract the data models of their source and target data stores (e.g. database schema, tables, columns) as well as the Data Integration (DI/ETL/ELT) models for the data flow lineage between these data stores.
	 * 
	 * ${BridgeLib.bridge_spec_common_requirements_header}
	 * - DML vs DDL:
	 * This ${BridgeLib.import_bridge_name} parses the full SQL Data Manipulation Language (DML) 
	 * including statements to insert, update, delete data in tables, therefore creating 
	 * a Data Integration (DI/ETL/ELT) model. If the SQL scripts only contain statements to create schema, 
	 * tables, views, stored procedures, etc., then you must use the ${BridgeLib.import_bridge_name}
	 * importing from the SQL Data Definition Language (DDL) which only creates a data model of the database.
	 * 
	 * - DML vs JDBC:
	 * As explained above, if the SQL DML scripts turned out to be just SQL DDL scripts (which are usually compiled in the database). 
	 * Such SQL DDL scripts may be incomplete, and may not be in sync with the actual database. Therefore, always prefer the 
	 * ${BridgeLib.import_bridge_name} importing metadata from the live database via JDBC, instead of 
	 * this ${BridgeLib.import_bridge_name} parsing SQL DDL (see limitations below).
	 * 
	 * ${BridgeLib.bridge_spec_common_faq_header}
	 * n/a
	 * 
	 * ${BridgeLib.bridge_spec_common_limitations_header}
	 * 
	 * ${BridgeLib.bridge_spec_common_support_header}
	 */
	public static final TextLiteral BRIDGE_SPEC_SQLSCRIPTHIVEQL_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_sqlscripthiveql_import_description", "This ${BridgeLib.import_bridge_name} parses a directory of Hive database SQL Data Manipulation Language (SQL DML) \"HiveQL\" scripts to extract the data models of their source and target data stores (e.g. database schema, tables, columns) as well as the Data Integration (DI/ETL/ELT) models for the data flow lineage between these data stores.\n\n${BridgeLib.bridge_spec_common_requirements_header}\n- DML vs DDL:\nThis ${BridgeLib.import_bridge_name} parses the full SQL Data Manipulation Language (DML) including statements to insert, update, delete data in tables, therefore creating a Data Integration (DI/ETL/ELT) model. If the SQL scripts only contain statements to create schema, tables, views, stored procedures, etc., then you must use the ${BridgeLib.import_bridge_name} importing from the SQL Data Definition Language (DDL) which only creates a data model of the database.\n\n- DML vs JDBC:\nAs explained above, if the SQL DML scripts turned out to be just SQL DDL scripts (which are usually compiled in the database). Such SQL DDL scripts may be incomplete, and may not be in sync with the actual database. Therefore, always prefer the ${BridgeLib.import_bridge_name} importing metadata from the live database via JDBC, instead of this ${BridgeLib.import_bridge_name} parsing SQL DDL (see limitations below).\n\n${BridgeLib.bridge_spec_common_faq_header}\nn/a\n\n${BridgeLib.bridge_spec_common_limitations_header}\n\n${BridgeLib.bridge_spec_common_support_header}");

	/*
	 * bridge_spec_sqlscriptibmdb2_import_description
	 * Message text:
	 * This ${BridgeLib.import_bridge_name} parses a directory of IBM DB2 database SQL Data Manipulation Language (SQL DML) scripts to extract the data models of their source and target data stores (e.g. database schema, tables, columns) as well as the Data Integration (DI/ETL/ELT) models for the data flow lineage between these data stores.
	 * 
	 * ${BridgeLib.bridge_spec_common_requirements_header}
	 * - DML vs DDL:
	 * This ${BridgeLib.import_bridge_name} parses the full SQL Data Manipulation Language (DML) 
	 * including statements to insert, update, delete data in tables, therefore creating 
	 * a Data Integration (DI/ETL/ELT) model. If the SQL scripts only contain statements to create schema, 
	 * tables, views, stored procedures, etc., then you must use the ${BridgeLib.import_bridge_name}
	 * importing from the SQL Data Definition Language (DDL) which only creates a data model of the database.
	 * 
	 * - DML vs JDBC:
	 * As explained above, if the SQL DML scripts turned out to be just SQL DDL scripts (which are usually compiled in the database). 
	 * Such SQL DDL scripts may be incomplete, and may not be in sync with the actual database. Therefore, always prefer the 
	 * ${BridgeLib.import_bridge_name} importing metadata from the live database via JDBC, instead of 
	 * this ${BridgeLib.import_bridge_name} parsing SQL DDL (see limitations below).
	 * 
	 * ${BridgeLib.bridge_spec_common_faq_header}
	 * n/a
	 * 
	 * ${BridgeLib.bridge_spec_common_limitations_header}
	 * 
	 * ${BridgeLib.bridge_spec_common_support_header}
	 */
	public static final TextLiteral BRIDGE_SPEC_SQLSCRIPTIBMDB2_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_sqlscriptibmdb2_import_description", "This ${BridgeLib.import_bridge_name} parses a directory of IBM DB2 database SQL Data Manipulation Language (SQL DML) scripts to extract the data models of their source and target data stores (e.g. database schema, tables, columns) as well as the Data Integration (DI/ETL/ELT) models for the data flow lineage between these data stores.\n\n${BridgeLib.bridge_spec_common_requirements_header}\n- DML vs DDL:\nThis ${BridgeLib.import_bridge_name} parses the full SQL Data Manipulation Language (DML) including statements to insert, update, delete data in tables, therefore creating a Data Integration (DI/ETL/ELT) model. If the SQL scripts only contain statements to create schema, tables, views, stored procedures, etc., then you must use the ${BridgeLib.import_bridge_name} importing from the SQL Data Definition Language (DDL) which only creates a data model of the database.\n\n- DML vs JDBC:\nAs explained above, if the SQL DML scripts turned out to be just SQL DDL scripts (which are usually compiled in the database). Such SQL DDL scripts may be incomplete, and may not be in sync with the actual database. Therefore, always prefer the ${BridgeLib.import_bridge_name} importing metadata from the live database via JDBC, instead of this ${BridgeLib.import_bridge_name} parsing SQL DDL (see limitations below).\n\n${BridgeLib.bridge_spec_common_faq_header}\nn/a\n\n${BridgeLib.bridge_spec_common_limitations_header}\n\n${BridgeLib.bridge_spec_common_support_header}");

	/*
	 * bridge_spec_sqlscriptsqlserver_import_description
	 * Message text:
	 *  This ${BridgeLib.import_bridge_name} parses a directory of SQL Server database SQL Data Manipulation Language (SQL DML) "Transact SQL" scripts to extract the data models of their source and target data stores (e.g. database schema, tables, columns) as well as the Data Integration (DI/ETL/ELT) models for the data flow lineage between these data stores.
	 * 
	 * ${BridgeLib.bridge_spec_common_requirements_header}
	 * - DML vs DDL:
	 * This ${BridgeLib.import_bridge_name} parses the full SQL Data Manipulation Language (DML) 
	 * including statements to insert, update, delete data in tables, therefore creating 
	 * a Data Integration (DI/ETL/ELT) model. If the SQL scripts only contain statements to create schema, 
	 * tables, views, stored procedures, etc., then you must use the ${BridgeLib.import_bridge_name}
	 * importing from the SQL Data Definition Language (DDL) which only creates a data model of the database.
	 * 
	 * - DML vs JDBC:
	 * As explained above, if the SQL DML scripts turned out to be just SQL DDL scripts (which are usually compiled in the database). 
	 * Such SQL DDL scripts may be incomplete, and may not be in sync with the actual database. Therefore, always prefer the 
	 * ${BridgeLib.import_bridge_name} importing metadata from the live database via JDBC, instead of 
	 * this ${BridgeLib.import_bridge_name} parsing SQL DDL (see limitations below).
	 * 
	 * ${BridgeLib.bridge_spec_common_faq_header}
	 * n/a
	 * 
	 * ${BridgeLib.bridge_spec_common_limitations_header}
	 * 
	 * ${BridgeLib.bridge_spec_common_support_header}
	 */
	public static final TextLiteral BRIDGE_SPEC_SQLSCRIPTSQLSERVER_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_sqlscriptsqlserver_import_description", " This ${BridgeLib.import_bridge_name} parses a directory of SQL Server database SQL Data Manipulation Language (SQL DML) \"Transact SQL\" scripts to extract the data models of their source and target data stores (e.g. database schema, tables, columns) as well as the Data Integration (DI/ETL/ELT) models for the data flow lineage between these data stores.\n\n${BridgeLib.bridge_spec_common_requirements_header}\n- DML vs DDL:\nThis ${BridgeLib.import_bridge_name} parses the full SQL Data Manipulation Language (DML) including statements to insert, update, delete data in tables, therefore creating a Data Integration (DI/ETL/ELT) model. If the SQL scripts only contain statements to create schema, tables, views, stored procedures, etc., then you must use the ${BridgeLib.import_bridge_name} importing from the SQL Data Definition Language (DDL) which only creates a data model of the database.\n\n- DML vs JDBC:\nAs explained above, if the SQL DML scripts turned out to be just SQL DDL scripts (which are usually compiled in the database). Such SQL DDL scripts may be incomplete, and may not be in sync with the actual database. Therefore, always prefer the ${BridgeLib.import_bridge_name} importing metadata from the live database via JDBC, instead of this ${BridgeLib.import_bridge_name} parsing SQL DDL (see limitations below).\n\n${BridgeLib.bridge_spec_common_faq_header}\nn/a\n\n${BridgeLib.bridge_spec_common_limitations_header}\n\n${BridgeLib.bridge_spec_common_support_header}");

	/*
	 * bridge_spec_sqlscriptoracleplsql_import_description
	 * Message text:
	 * This ${BridgeLib.import_bridge_name} parses a directory of Oracle database SQL Data Manipulation Language (SQL DML) "PL/SQL" scripts to extract the data models of their source and target data stores (e.g. database schema, tables, columns) as well as the Data Integration (DI/ETL/ELT) models for the data flow lineage between these data stores.
	 * 
	 * ${BridgeLib.bridge_spec_common_requirements_header}
	 * - DML vs DDL:
	 * This ${BridgeLib.import_bridge_name} parses the full SQL Data Manipulation Language (DML) 
	 * including statements to insert, update, delete data in tables, therefore creating 
	 * a Data Integration (DI/ETL/ELT) model. If the SQL scripts only contain statements to create schema, 
	 * tables, views, stored procedures, etc., then you must use the ${BridgeLib.import_bridge_name}
	 * importing from the SQL Data Definition Language (DDL) which only creates a data model of the database.
	 * 
	 * - DML vs JDBC:
	 * As explained above, if the SQL DML scripts turned out to be just SQL DDL scripts (which are usually compiled in the database). 
	 * Such SQL DDL scripts may be incomplete, and may not be in sync with the actual database. Therefore, always prefer the 
	 * ${BridgeLib.import_bridge_name} importing metadata from the live database via JDBC, instead of 
	 * this ${BridgeLib.import_bridge_name} parsing SQL DDL (see limitations below).
	 * 
	 * ${BridgeLib.bridge_spec_common_faq_header}
	 * n/a
	 * 
	 * ${BridgeLib.bridge_spec_common_limitations_header}
	 * 
	 * ${BridgeLib.bridge_spec_common_support_header}
	 */
	public static final TextLiteral BRIDGE_SPEC_SQLSCRIPTORACLEPLSQL_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_sqlscriptoracleplsql_import_description", "This ${BridgeLib.import_bridge_name} parses a directory of Oracle database SQL Data Manipulation Language (SQL DML) \"PL/SQL\" scripts to extract the data models of their source and target data stores (e.g. database schema, tables, columns) as well as the Data Integration (DI/ETL/ELT) models for the data flow lineage between these data stores.\n\n${BridgeLib.bridge_spec_common_requirements_header}\n- DML vs DDL:\nThis ${BridgeLib.import_bridge_name} parses the full SQL Data Manipulation Language (DML) including statements to insert, update, delete data in tables, therefore creating a Data Integration (DI/ETL/ELT) model. If the SQL scripts only contain statements to create schema, tables, views, stored procedures, etc., then you must use the ${BridgeLib.import_bridge_name} importing from the SQL Data Definition Language (DDL) which only creates a data model of the database.\n\n- DML vs JDBC:\nAs explained above, if the SQL DML scripts turned out to be just SQL DDL scripts (which are usually compiled in the database). Such SQL DDL scripts may be incomplete, and may not be in sync with the actual database. Therefore, always prefer the ${BridgeLib.import_bridge_name} importing metadata from the live database via JDBC, instead of this ${BridgeLib.import_bridge_name} parsing SQL DDL (see limitations below).\n\n${BridgeLib.bridge_spec_common_faq_header}\nn/a\n\n${BridgeLib.bridge_spec_common_limitations_header}\n\n${BridgeLib.bridge_spec_common_support_header}");

	/*
	 * bridge_spec_sqlscriptpostgresql_import_description
	 * Message text:
	 * This ${BridgeLib.import_bridge_name} parses a directory of PostgreSQL database SQL Data Manipulation Language (SQL DML) scripts to extract the data models of their source and target data stores (e.g. database schema, tables, columns) as well as the Data Integration (DI/ETL/ELT) models for the data flow lineage between these data stores.
	 * 
	 * ${BridgeLib.bridge_spec_common_requirements_header}
	 * - DML vs DDL:
	 * This ${BridgeLib.import_bridge_name} parses the full SQL Data Manipulation Language (DML) 
	 * including statements to insert, update, delete data in tables, therefore creating 
	 * a Data Integration (DI/ETL/ELT) model. If the SQL scripts only contain statements to create schema, 
	 * tables, views, stored procedures, etc., then you must use the ${BridgeLib.import_bridge_name}
	 * importing from the SQL Data Definition Language (DDL) which only creates a data model of the database.
	 * 
	 * - DML vs JDBC:
	 * As explained above, if the SQL DML scripts turned out to be just SQL DDL scripts (which are usually compiled in the database). 
	 * Such SQL DDL scripts may be incomplete, and may not be in sync with the actual database. Therefore, always prefer the 
	 * ${BridgeLib.import_bridge_name} importing metadata from the live database via JDBC, instead of 
	 * this ${BridgeLib.import_bridge_name} parsing SQL DDL (see limitations below).
	 * 
	 * ${BridgeLib.bridge_spec_common_faq_header}
	 * n/a
	 * 
	 * ${BridgeLib.bridge_spec_common_limitations_header}
	 * 
	 * ${BridgeLib.bridge_spec_common_support_header}
	 */
	public static final TextLiteral BRIDGE_SPEC_SQLSCRIPTPOSTGRESQL_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_sqlscriptpostgresql_import_description", "This ${BridgeLib.import_bridge_name} parses a directory of PostgreSQL database SQL Data Manipulation Language (SQL DML) scripts to extract the data models of their source and target data stores (e.g. database schema, tables, columns) as well as the Data Integration (DI/ETL/ELT) models for the data flow lineage between these data stores.\n\n${BridgeLib.bridge_spec_common_requirements_header}\n- DML vs DDL:\nThis ${BridgeLib.import_bridge_name} parses the full SQL Data Manipulation Language (DML) including statements to insert, update, delete data in tables, therefore creating a Data Integration (DI/ETL/ELT) model. If the SQL scripts only contain statements to create schema, tables, views, stored procedures, etc., then you must use the ${BridgeLib.import_bridge_name} importing from the SQL Data Definition Language (DDL) which only creates a data model of the database.\n\n- DML vs JDBC:\nAs explained above, if the SQL DML scripts turned out to be just SQL DDL scripts (which are usually compiled in the database). Such SQL DDL scripts may be incomplete, and may not be in sync with the actual database. Therefore, always prefer the ${BridgeLib.import_bridge_name} importing metadata from the live database via JDBC, instead of this ${BridgeLib.import_bridge_name} parsing SQL DDL (see limitations below).\n\n${BridgeLib.bridge_spec_common_faq_header}\nn/a\n\n${BridgeLib.bridge_spec_common_limitations_header}\n\n${BridgeLib.bridge_spec_common_support_header}");

	/*
	 * bridge_spec_sqlscriptsnowflake_import_description
	 * Message text:
	 * This ${BridgeLib.import_bridge_name} parses a directory of Snowflake Data Warehouse SQL Data Manipulation Language (SQL DML) "SnowQL" scripts to extract the data models of their source and target data stores (e.g. database schema, tables, columns) as well as the Data Integration (DI/ETL/ELT) models for the data flow lineage between these data stores (including SNOWPIPE, STREAM, TASKS).
	 * 
	 * ${BridgeLib.bridge_spec_common_requirements_header}
	 * - DML vs DDL:
	 * This ${BridgeLib.import_bridge_name} parses the full SQL Data Manipulation Language (DML) 
	 * including statements to insert, update, delete data in tables, therefore creating 
	 * a Data Integration (DI/ETL/ELT) model. If the SQL scripts only contain statements to create schema, 
	 * tables, views, stored procedures, etc., then you must use the ${BridgeLib.import_bridge_name}
	 * importing from the SQL Data Definition Language (DDL) which only creates a data model of the database.
	 * 
	 * - DML vs JDBC:
	 * As explained above, if the SQL DML scripts turned out to be just SQL DDL scripts (which are usually compiled in the database). 
	 * Such SQL DDL scripts may be incomplete, and may not be in sync with the actual database. Therefore, always prefer the 
	 * ${BridgeLib.import_bridge_name} importing metadata from the live database via JDBC, instead of 
	 * this ${BridgeLib.import_bridge_name} parsing SQL DDL (see limitations below).
	 * 
	 * ${BridgeLib.bridge_spec_common_faq_header}
	 * n/a
	 * 
	 * ${BridgeLib.bridge_spec_common_limitations_header}
	 * 
	 * ${BridgeLib.bridge_spec_common_support_header}
	 */
	public static final TextLiteral BRIDGE_SPEC_SQLSCRIPTSNOWFLAKE_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_sqlscriptsnowflake_import_description", "This ${BridgeLib.import_bridge_name} parses a directory of Snowflake Data Warehouse SQL Data Manipulation Language (SQL DML) \"SnowQL\" scripts to extract the data models of their source and target data stores (e.g. database schema, tables, columns) as well as the Data Integration (DI/ETL/ELT) models for the data flow lineage between these data stores (including SNOWPIPE, STREAM, TASKS).\n\n${BridgeLib.bridge_spec_common_requirements_header}\n- DML vs DDL:\nThis ${BridgeLib.import_bridge_name} parses the full SQL Data Manipulation Language (DML) including statements to insert, update, delete data in tables, therefore creating a Data Integration (DI/ETL/ELT) model. If the SQL scripts only contain statements to create schema, tables, views, stored procedures, etc., then you must use the ${BridgeLib.import_bridge_name} importing from the SQL Data Definition Language (DDL) which only creates a data model of the database.\n\n- DML vs JDBC:\nAs explained above, if the SQL DML scripts turned out to be just SQL DDL scripts (which are usually compiled in the database). Such SQL DDL scripts may be incomplete, and may not be in sync with the actual database. Therefore, always prefer the ${BridgeLib.import_bridge_name} importing metadata from the live database via JDBC, instead of this ${BridgeLib.import_bridge_name} parsing SQL DDL (see limitations below).\n\n${BridgeLib.bridge_spec_common_faq_header}\nn/a\n\n${BridgeLib.bridge_spec_common_limitations_header}\n\n${BridgeLib.bridge_spec_common_support_header}");

	/*
	 * bridge_spec_sqlscriptteradata_import_description
	 * Message text:
	 * This ${BridgeLib.import_bridge_name} parses a directory of Teradata database SQL Data Manipulation Language (SQL DML) "BTEQ, FastLoad, FastExport, etc." scripts to extract the data models of their source and target data stores (e.g. database schema, tables, columns) as well as the Data Integration (DI/ETL/ELT) models for the data flow lineage between these data stores.
	 * 
	 * ${BridgeLib.bridge_spec_common_requirements_header}
	 * - DML vs DDL:
	 * This ${BridgeLib.import_bridge_name} parses the full SQL Data Manipulation Language (DML) 
	 * including statements to insert, update, delete data in tables, therefore creating 
	 * a Data Integration (DI/ETL/ELT) model. If the SQL scripts only contain statements to create schema, 
	 * tables, views, stored procedures, etc., then you must use the ${BridgeLib.import_bridge_name}
	 * importing from the SQL Data Definition Language (DDL) which only creates a data model of the database.
	 * 
	 * - DML vs JDBC:
	 * As explained above, if the SQL DML scripts turned out to be just SQL DDL scripts (which are usually compiled in the database). 
	 * Such SQL DDL scripts may be incomplete, and may not be in sync with the actual database. Therefore, always prefer the 
	 * ${BridgeLib.import_bridge_name} importing metadata from the live database via JDBC, instead of 
	 * this ${BridgeLib.import_bridge_name} parsing SQL DDL (see limitations below).
	 * 
	 * ${BridgeLib.bridge_spec_common_faq_header}
	 * n/a
	 * 
	 * ${BridgeLib.bridge_spec_common_limitations_header}
	 * 
	 * ${BridgeLib.bridge_spec_common_support_header}
	 */
	public static final TextLiteral BRIDGE_SPEC_SQLSCRIPTTERADATA_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_sqlscriptteradata_import_description", "This ${BridgeLib.import_bridge_name} parses a directory of Teradata database SQL Data Manipulation Language (SQL DML) \"BTEQ, FastLoad, FastExport, etc.\" scripts to extract the data models of their source and target data stores (e.g. database schema, tables, columns) as well as the Data Integration (DI/ETL/ELT) models for the data flow lineage between these data stores.\n\n${BridgeLib.bridge_spec_common_requirements_header}\n- DML vs DDL:\nThis ${BridgeLib.import_bridge_name} parses the full SQL Data Manipulation Language (DML) including statements to insert, update, delete data in tables, therefore creating a Data Integration (DI/ETL/ELT) model. If the SQL scripts only contain statements to create schema, tables, views, stored procedures, etc., then you must use the ${BridgeLib.import_bridge_name} importing from the SQL Data Definition Language (DDL) which only creates a data model of the database.\n\n- DML vs JDBC:\nAs explained above, if the SQL DML scripts turned out to be just SQL DDL scripts (which are usually compiled in the database). Such SQL DDL scripts may be incomplete, and may not be in sync with the actual database. Therefore, always prefer the ${BridgeLib.import_bridge_name} importing metadata from the live database via JDBC, instead of this ${BridgeLib.import_bridge_name} parsing SQL DDL (see limitations below).\n\n${BridgeLib.bridge_spec_common_faq_header}\nn/a\n\n${BridgeLib.bridge_spec_common_limitations_header}\n\n${BridgeLib.bridge_spec_common_support_header}");

	/*
	 * bp_teradata_utility_name
	 * Message text:
	 * Teradata Utility
	 */
	public static final TextLiteral BP_TERADATA_UTILITY_NAME = COLLECTION.new TextLiteral("bp_teradata_utility_name", "Teradata Utility");

	/*
	 * bp_teradata_utility_desc
	 * Message text:
	 * The Teradata Utility.
	 */
	public static final TextLiteral BP_TERADATA_UTILITY_DESC = COLLECTION.new TextLiteral("bp_teradata_utility_desc", "The Teradata Utility.");

	/*
	 * bp_teradata_utility_enum_bteq
	 * Message text:
	 * BTEQ
	 */
	public static final TextLiteral BP_TERADATA_UTILITY_ENUM_BTEQ = COLLECTION.new TextLiteral("bp_teradata_utility_enum_bteq", "BTEQ");

	/*
	 * bp_teradata_utility_enum_fastload
	 * Message text:
	 * FastLoad
	 */
	public static final TextLiteral BP_TERADATA_UTILITY_ENUM_FASTLOAD = COLLECTION.new TextLiteral("bp_teradata_utility_enum_fastload", "FastLoad");

	/*
	 * bp_teradata_utility_enum_fastexport
	 * Message text:
	 * FastExport
	 */
	public static final TextLiteral BP_TERADATA_UTILITY_ENUM_FASTEXPORT = COLLECTION.new TextLiteral("bp_teradata_utility_enum_fastexport", "FastExport");

	/*
	 * bp_hdfs_config_dir_name
	 * Message text:
	 * Hadoop configuration directory
	 */
	public static final TextLiteral BP_HDFS_CONFIG_DIR_NAME = COLLECTION.new TextLiteral("bp_hdfs_config_dir_name", "Hadoop configuration directory");

	/*
	 * bp_hdfs_config_dir_desc
	 * Message text:
	 * The Hadoop configuration directory containing copies of core-site.xml and hdfs-site.xml files from compatible with the remote cluster you are trying to access.
	 */
	public static final TextLiteral BP_HDFS_CONFIG_DIR_DESC = COLLECTION.new TextLiteral("bp_hdfs_config_dir_desc", "The Hadoop configuration directory containing copies of core-site.xml and hdfs-site.xml files from compatible with the remote cluster you are trying to access.");

	/*
	 * bp_hdfs_config_dir_default
	 * Message text:
	 * 
	 */
	public static final TextLiteral BP_HDFS_CONFIG_DIR_DEFAULT = COLLECTION.new TextLiteral("bp_hdfs_config_dir_default", "");

	/*
	 * bp_script_directory_path_name
	 * Message text:
	 * Directory
	 */
	public static final TextLiteral BP_SCRIPT_DIRECTORY_PATH_NAME = COLLECTION.new TextLiteral("bp_script_directory_path_name", "Directory");

	/*
	 * bp_script_directory_path_desc
	 * Message text:
	 * The directory of scripts to import.
	 */
	public static final TextLiteral BP_SCRIPT_DIRECTORY_PATH_DESC = COLLECTION.new TextLiteral("bp_script_directory_path_desc", "The directory of scripts to import.");

	/*
	 * bp_script_directory_path_default
	 * Message text:
	 * 
	 */
	public static final TextLiteral BP_SCRIPT_DIRECTORY_PATH_DEFAULT = COLLECTION.new TextLiteral("bp_script_directory_path_default", "");

	/*
	 * bp_hive_script_dir_path_name
	 * Message text:
	 * Directory
	 */
	public static final TextLiteral BP_HIVE_SCRIPT_DIR_PATH_NAME = COLLECTION.new TextLiteral("bp_hive_script_dir_path_name", "Directory");

	/*
	 * bp_hive_script_dir_path_desc
	 * Message text:
	 * The directory of SQL DML scripts to import.
	 */
	public static final TextLiteral BP_HIVE_SCRIPT_DIR_PATH_DESC = COLLECTION.new TextLiteral("bp_hive_script_dir_path_desc", "The directory of SQL DML scripts to import.");

	/*
	 * bp_hive_script_dir_path_default
	 * Message text:
	 * 
	 */
	public static final TextLiteral BP_HIVE_SCRIPT_DIR_PATH_DEFAULT = COLLECTION.new TextLiteral("bp_hive_script_dir_path_default", "");

	/*
	 * bp_language_name
	 * Message text:
	 * Script language
	 */
	public static final TextLiteral BP_LANGUAGE_NAME = COLLECTION.new TextLiteral("bp_language_name", "Script language");

	/*
	 * bp_language_desc
	 * Message text:
	 * The language of the database SQL DML scripts to import.
	 */
	public static final TextLiteral BP_LANGUAGE_DESC = COLLECTION.new TextLiteral("bp_language_desc", "The language of the database SQL DML scripts to import.");

	/*
	 * bp_language_enum_hiveql
	 * Message text:
	 * Apache HiveQL
	 */
	public static final TextLiteral BP_LANGUAGE_ENUM_HIVEQL = COLLECTION.new TextLiteral("bp_language_enum_hiveql", "Apache HiveQL");

	/*
	 * bp_language_enum_db2
	 * Message text:
	 * IBM DB2 SQL
	 */
	public static final TextLiteral BP_LANGUAGE_ENUM_DB2 = COLLECTION.new TextLiteral("bp_language_enum_db2", "IBM DB2 SQL");

	/*
	 * bp_language_enum_oracle
	 * Message text:
	 * Oracle PL/SQL
	 */
	public static final TextLiteral BP_LANGUAGE_ENUM_ORACLE = COLLECTION.new TextLiteral("bp_language_enum_oracle", "Oracle PL/SQL");

	/*
	 * bp_language_enum_postgresql
	 * Message text:
	 * PostgreSQL
	 */
	public static final TextLiteral BP_LANGUAGE_ENUM_POSTGRESQL = COLLECTION.new TextLiteral("bp_language_enum_postgresql", "PostgreSQL");

	/*
	 * bp_language_enum_snowflake
	 * Message text:
	 * Snowflake
	 */
	public static final TextLiteral BP_LANGUAGE_ENUM_SNOWFLAKE = COLLECTION.new TextLiteral("bp_language_enum_snowflake", "Snowflake");

	/*
	 * bp_language_enum_teradata
	 * Message text:
	 * Teradata BTEQ
	 */
	public static final TextLiteral BP_LANGUAGE_ENUM_TERADATA = COLLECTION.new TextLiteral("bp_language_enum_teradata", "Teradata BTEQ");

	/*
	 * bp_language_enum_teradata_fastload
	 * Message text:
	 * Teradata FastLoad
	 */
	public static final TextLiteral BP_LANGUAGE_ENUM_TERADATA_FASTLOAD = COLLECTION.new TextLiteral("bp_language_enum_teradata_fastload", "Teradata FastLoad");

	/*
	 * bp_language_enum_teradata_fastexport
	 * Message text:
	 * Teradata FastExport
	 */
	public static final TextLiteral BP_LANGUAGE_ENUM_TERADATA_FASTEXPORT = COLLECTION.new TextLiteral("bp_language_enum_teradata_fastexport", "Teradata FastExport");

	/*
	 * bp_script_file_filter_name
	 * Message text:
	 * File Filter
	 */
	public static final TextLiteral BP_SCRIPT_FILE_FILTER_NAME = COLLECTION.new TextLiteral("bp_script_file_filter_name", "File Filter");

	/*
	 * bp_script_file_filter_desc
	 * Message text:
	 * The file filter pattern, based on the  using the Java format expression syntax
	 * .*\\.sql - only files with extension .sql
	 * file1 file2 - multiple conditions can be defined by using a space as a separator
	 * \"my file.sql\" - names with with any space must be escaped with double quotes
	 * -\\.tar\\.gz - Negation can be defined with the preceding dash character
	 */
	public static final TextLiteral BP_SCRIPT_FILE_FILTER_DESC = COLLECTION.new TextLiteral("bp_script_file_filter_desc", "The file filter pattern, based on the  using the Java format expression syntax\n.*\\\\.sql - only files with extension .sql\nfile1 file2 - multiple conditions can be defined by using a space as a separator\n\\\"my file.sql\\\" - names with with any space must be escaped with double quotes\n-\\\\.tar\\\\.gz - Negation can be defined with the preceding dash character");

	/*
	 * bp_script_file_filter_default
	 * Message text:
	 * 
	 */
	public static final TextLiteral BP_SCRIPT_FILE_FILTER_DEFAULT = COLLECTION.new TextLiteral("bp_script_file_filter_default", "");

	/*
	 * bp_script_directory_filter_name
	 * Message text:
	 * Directory Filter
	 */
	public static final TextLiteral BP_SCRIPT_DIRECTORY_FILTER_NAME = COLLECTION.new TextLiteral("bp_script_directory_filter_name", "Directory Filter");

	/*
	 * bp_script_directory_filter_desc
	 * Message text:
	 * Specify a search filter for the subdirectories. Use regular expressions in Java format if needed (e.g. '
	 * .*_script - only directories ending with _script
	 * directory1 directory2 - multiple conditions can be defined by using a space as a separator
	 * \"my directory\" - names with with any space must be escaped with double quotes
	 * -ddl - Negation can be defined with the preceding dash character
	 */
	public static final TextLiteral BP_SCRIPT_DIRECTORY_FILTER_DESC = COLLECTION.new TextLiteral("bp_script_directory_filter_desc", "Specify a search filter for the subdirectories. Use regular expressions in Java format if needed (e.g. '\n.*_script - only directories ending with _script\ndirectory1 directory2 - multiple conditions can be defined by using a space as a separator\n\\\"my directory\\\" - names with with any space must be escaped with double quotes\n-ddl - Negation can be defined with the preceding dash character");

	/*
	 * bp_include_filter_name
	 * Message text:
	 * Include filter
	 */
	public static final TextLiteral BP_INCLUDE_FILTER_NAME = COLLECTION.new TextLiteral("bp_include_filter_name", "Include filter");

	/*
	 * bp_include_filter_desc
	 * Message text:
	 * The include folder and file filter pattern relative to the root directory, based on the extended Unix glob case-sensitive expression syntax, e.g.
	 *   *.* - include any file at the root level
	 *   *.sql - include only SQL files at the root level
	 *  **.sql -include only SQL files at any level
	 *   *.{sql,gz} include only SQL or GZ files at the root level
	 *   dir/*.sql - include only SQL files in the 'dir' folder
	 *   dir/**.sql - include only SQL files under 'dir' folder at any level
	 *   dir/**.* - include any file under 'dir' folder at any level
	 *   f.sql - include only f.sql under root level
	 *  **\/f.sql - include only f.sql at any level
	 *  **dir/** - include all files under any 'dir' folder at any level
	 *  **dir1/dir2/** - include all files under any 'dir2' folder under any 'dir1' folder at any level
	 * 
	 * If both the include and exclude filters are empty, then all folders and files under the root directory are included.
	 */
	public static final TextLiteral BP_INCLUDE_FILTER_DESC = COLLECTION.new TextLiteral("bp_include_filter_desc", "The include folder and file filter pattern relative to the root directory, based on the extended Unix glob case-sensitive expression syntax, e.g.\n*.* - include any file at the root level\n*.sql - include only SQL files at the root level\n**.sql -include only SQL files at any level\n*.{sql,gz} include only SQL or GZ files at the root level\ndir/*.sql - include only SQL files in the 'dir' folder\ndir/**.sql - include only SQL files under 'dir' folder at any level\ndir/**.* - include any file under 'dir' folder at any level\nf.sql - include only f.sql under root level\n**/f.sql - include only f.sql at any level\n**dir/** - include all files under any 'dir' folder at any level\n**dir1/dir2/** - include all files under any 'dir2' folder under any 'dir1' folder at any level\n\nIf both the include and exclude filters are empty, then all folders and files under the root directory are included.");

	/*
	 * bp_include_filter_default
	 * Message text:
	 * 
	 */
	public static final TextLiteral BP_INCLUDE_FILTER_DEFAULT = COLLECTION.new TextLiteral("bp_include_filter_default", "");

	/*
	 * bp_exclude_filter_name
	 * Message text:
	 * Exclude filter
	 */
	public static final TextLiteral BP_EXCLUDE_FILTER_NAME = COLLECTION.new TextLiteral("bp_exclude_filter_name", "Exclude filter");

	/*
	 * bp_exclude_filter_desc
	 * Message text:
	 * The exclude folder and file filter pattern relative to the root directory, expressed using the extended Unix glob case-sensitive expression syntax, e.g.
	 *   *.* - exclude any file at the root level
	 *   *.txt - exclude only TXT files at the root level
	 *  **.txt -exclude only TXT files at any level
	 *   *.{txt,gz} exclude only TXT or GZ files at the root level
	 *   dir/*.txt - exclude only TXT files in the 'dir' folder
	 *   dir/**.txt - exclude only TXT files under 'dir' folder at any level
	 *   dir/**.* - exclude any file under 'dir' folder at any level
	 *   f.txt - exclude only f.txt under root level
	 *  **\/f.txt - exclude only f.txt at any level
	 *  **dir/** - exclude all files under any 'dir' folder at any level
	 *  **dir1/dir2/** - exclude all files under any 'dir2' folder under any 'dir1' folder at any level
	 * 
	 * If the include filter is empty and the exclude filter is not, then any folders and files under the root directory are included except the ones matching this exclude filter.
	 * If both the include and exclude filters are empty, then all folders and files under the root directory are included.
	 */
	public static final TextLiteral BP_EXCLUDE_FILTER_DESC = COLLECTION.new TextLiteral("bp_exclude_filter_desc", "The exclude folder and file filter pattern relative to the root directory, expressed using the extended Unix glob case-sensitive expression syntax, e.g.\n*.* - exclude any file at the root level\n*.txt - exclude only TXT files at the root level\n**.txt -exclude only TXT files at any level\n*.{txt,gz} exclude only TXT or GZ files at the root level\ndir/*.txt - exclude only TXT files in the 'dir' folder\ndir/**.txt - exclude only TXT files under 'dir' folder at any level\ndir/**.* - exclude any file under 'dir' folder at any level\nf.txt - exclude only f.txt under root level\n**/f.txt - exclude only f.txt at any level\n**dir/** - exclude all files under any 'dir' folder at any level\n**dir1/dir2/** - exclude all files under any 'dir2' folder under any 'dir1' folder at any level\n\nIf the include filter is empty and the exclude filter is not, then any folders and files under the root directory are included except the ones matching this exclude filter.\nIf both the include and exclude filters are empty, then all folders and files under the root directory are included.");

	/*
	 * bp_exclude_filter_default
	 * Message text:
	 * 
	 */
	public static final TextLiteral BP_EXCLUDE_FILTER_DEFAULT = COLLECTION.new TextLiteral("bp_exclude_filter_default", "");

	/*
	 * bp_miscellaneous_name
	 * Message text:
	 * Miscellaneous
	 */
	public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");

	/*
	 * bp_miscellaneous_desc
	 * Message text:
	 * ${BridgeLib.bp_misc_common_etl_import_options}
	 * 
	 * SCRIPT OPTIONS
	 * -parameter.file <filepath> (previously -s)
	 * Path to a file that resolves Shell parameters in either Windows (%param%) or in Linux (${param}, $1) format. This parameter can be used to define a path to the key/value pair YAML file. The path can be escaped with double quotes if it contains spaces or any special characters. The records from the file will be used to preprocess the scripts and replace the corresponding Shell parameters with the actual values. The key literals must not be decorated with the escape characters and the matching rules are case sensitive. Character colon ':' is used as a key/value pair delimiter and must be escaped with backward slash '\' if it is part of the parameter name. For example, for script 'INSERT INTO %SCHEMA1%.t1(c1) SELECT a from %SCHEMA2%.t2;' the file with the parameters can be organized in the following way. E.g.
	 * # common shell parameter map
	 * SCHEMA1: actual_schema1
	 * SCHEMA2: actual_schema2
	 * # individual script maps
	 *  "D:\\MIMB\\hive_001.hql":
	 *    ${table_name}: actual_table
	 *  "D:\\MIMB\\hive_002.hql":
	 *    ${year_var}: 1993
	 * 
	 * The YAML file contains a "common shell parameter map" section and an "individual script maps" section. The bridge takes key/value pairs from the "common shell parameter map" section to substitute shell parameters in ALL scripts by those values specified in the YAML file. The "individual script maps" section contains pairs for individual scripts.
	 * 
	 * If the bridge does not detect a YAML file with the pathname specified then it will 
	 * - Generate a template YAML file and fill it with key/default values pairs which may be used to manually edit with the proper values
	 * - Invoke the -cache.clear option, as otherwise it would be picking up the metadata from the cache and not even look at the script and thus not have any information to produce a template file with.
	 * 
	 * -schema.default <name> (previously -d)
	 * Default schema name. Allows to specify a schema name for the objects that don't have it defined explicitly.
	 * 
	 * -encoding <value> (previously -e)
	 * Encoding. This value will be used to load text from the specified script files. By default, UTF-8 will be used. E.g.
	 * -encoding UTF-16
	 * -encoding UTF-16BE 
	 * -encoding US-ASCII
	 */
	public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", "${BridgeLib.bp_misc_common_etl_import_options}\n\nSCRIPT OPTIONS\n-parameter.file <filepath> (previously -s)\nPath to a file that resolves Shell parameters in either Windows (%param%) or in Linux (${param}, $1) format. This parameter can be used to define a path to the key/value pair YAML file. The path can be escaped with double quotes if it contains spaces or any special characters. The records from the file will be used to preprocess the scripts and replace the corresponding Shell parameters with the actual values. The key literals must not be decorated with the escape characters and the matching rules are case sensitive. Character colon ':' is used as a key/value pair delimiter and must be escaped with backward slash '\\' if it is part of the parameter name. For example, for script 'INSERT INTO %SCHEMA1%.t1(c1) SELECT a from %SCHEMA2%.t2;' the file with the parameters can be organized in the following way. E.g.\n# common shell parameter map\nSCHEMA1: actual_schema1\nSCHEMA2: actual_schema2\n# individual script maps\n \"D:\\\\MIMB\\\\hive_001.hql\":\n   ${table_name}: actual_table\n \"D:\\\\MIMB\\\\hive_002.hql\":\n   ${year_var}: 1993\n\nThe YAML file contains a \"common shell parameter map\" section and an \"individual script maps\" section. The bridge takes key/value pairs from the \"common shell parameter map\" section to substitute shell parameters in ALL scripts by those values specified in the YAML file. The \"individual script maps\" section contains pairs for individual scripts.\n\nIf the bridge does not detect a YAML file with the pathname specified then it will \n- Generate a template YAML file and fill it with key/default values pairs which may be used to manually edit with the proper values\n- Invoke the -cache.clear option, as otherwise it would be picking up the metadata from the cache and not even look at the script and thus not have any information to produce a template file with.\n\n-schema.default <name> (previously -d)\nDefault schema name. Allows to specify a schema name for the objects that don't have it defined explicitly.\n\n-encoding <value> (previously -e)\nEncoding. This value will be used to load text from the specified script files. By default, UTF-8 will be used. E.g.\n-encoding UTF-16\n-encoding UTF-16BE \n-encoding US-ASCII");

	/*
	 * bp_miscellaneous_default
	 * Message text:
	 * 
	 */
	public static final TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default", "");

	/*
	 * bp_script_directory_filter_default
	 * Message text:
	 * 
	 */
	public static final TextLiteral BP_SCRIPT_DIRECTORY_FILTER_DEFAULT = COLLECTION.new TextLiteral("bp_script_directory_filter_default", "");

	/*
	 * err_missing_required_directory
	 * Message text:
	 * Could not find required directory: {0}
	 */
	public static final TextLiteral ERR_MISSING_REQUIRED_DIRECTORY = COLLECTION.new TextLiteral("err_missing_required_directory", "Could not find required directory: {0}");

	/*
	 * err_failed_load_file
	 * Message text:
	 * Failed to access/read file: '{0}'
	 */
	public static final TextLiteral ERR_FAILED_LOAD_FILE = COLLECTION.new TextLiteral("err_failed_load_file", "Failed to access/read file: '{0}'");

	/*
	 * sts_processing_directory
	 * Message text:
	 * Processing directory '{0}'...
	 */
	public static final TextLiteral STS_PROCESSING_DIRECTORY = COLLECTION.new TextLiteral("sts_processing_directory", "Processing directory '{0}'...");

	/*
	 * dbg_processing_file
	 * Message text:
	 * Processing file '{0}'...
	 */
	public static final TextLiteral DBG_PROCESSING_FILE = COLLECTION.new TextLiteral("dbg_processing_file", "Processing file '{0}'...");

	/*
	 * dbg_substitutions
	 * Message text:
	 * The following substitutions took place: '{0}'
	 */
	public static final TextLiteral DBG_SUBSTITUTIONS = COLLECTION.new TextLiteral("dbg_substitutions", "The following substitutions took place: '{0}'");

	/*
	 * sts_parsing_operations
	 * Message text:
	 * Loaded {0} script files. Parsing operations...
	 */
	public static final TextLiteral STS_PARSING_OPERATIONS = COLLECTION.new TextLiteral("sts_parsing_operations", "Loaded {0} script files. Parsing operations...");

	/*
	 * wrn_unsupported_encoding
	 * Message text:
	 * Encoding '{0}' is not supported. Default value 'UTF-8' will be used instead.
	 */
	public static final TextLiteral WRN_UNSUPPORTED_ENCODING = COLLECTION.new TextLiteral("wrn_unsupported_encoding", "Encoding '{0}' is not supported. Default value 'UTF-8' will be used instead.");

	/*
	 * err_file_corrupted
	 * Message text:
	 * File '{0}' is either corrupted or not supported.
	 */
	public static final TextLiteral ERR_FILE_CORRUPTED = COLLECTION.new TextLiteral("err_file_corrupted", "File '{0}' is either corrupted or not supported.");

	/*
	 * dbg_file_corrupted
	 * Message text:
	 * Error: '{0}': {1}.
	 */
	public static final TextLiteral DBG_FILE_CORRUPTED = COLLECTION.new TextLiteral("dbg_file_corrupted", "Error: '{0}': {1}.");

	/*
	 * wrn_cannot_redefine_dataset
	 * Message text:
	 * Cannot redefine data set '{0}'.
	 */
	public static final TextLiteral WRN_CANNOT_REDEFINE_DATASET = COLLECTION.new TextLiteral("wrn_cannot_redefine_dataset", "Cannot redefine data set '{0}'.");

	/*
	 * wrn_cannot_find_source
	 * Message text:
	 * Cannot identify the source for data set '{0}'.
	 */
	public static final TextLiteral WRN_CANNOT_FIND_SOURCE = COLLECTION.new TextLiteral("wrn_cannot_find_source", "Cannot identify the source for data set '{0}'.");

	/*
	 * sts_parsing_file
	 * Message text:
	 * Parsing file '{0}'...
	 */
	public static final TextLiteral STS_PARSING_FILE = COLLECTION.new TextLiteral("sts_parsing_file", "Parsing file '{0}'...");

	/*
	 * wrn_cannot_resolve_connection
	 * Message text:
	 * Cannot resolve connection for one of the Execute statements.
	 */
	public static final TextLiteral WRN_CANNOT_RESOLVE_CONNECTION = COLLECTION.new TextLiteral("wrn_cannot_resolve_connection", "Cannot resolve connection for one of the Execute statements.");

	/*
	 * sts_processed_statements
	 * Message text:
	 * Processed {0} recognised statements.
	 */
	public static final TextLiteral STS_PROCESSED_STATEMENTS = COLLECTION.new TextLiteral("sts_processed_statements", "Processed {0} recognised statements.");

	/*
	 * wrn_expression_parsing_error
	 * Message text:
	 * Statement '{0}' for '{1}' was not recognized.
	 */
	public static final TextLiteral WRN_EXPRESSION_PARSING_ERROR = COLLECTION.new TextLiteral("wrn_expression_parsing_error", "Statement '{0}' for '{1}' was not recognized.");

	/*
	 * dbg_expression_parsing_error_detailed
	 * Message text:
	 * Message: '{0}'\
	 * Context: '{1}'\
	 * Location: '{2}'\
	 * Expression text: '{3}'
	 */
	public static final TextLiteral DBG_EXPRESSION_PARSING_ERROR_DETAILED = COLLECTION.new TextLiteral("dbg_expression_parsing_error_detailed", "Message: '{0}'\\\nContext: '{1}'\\\nLocation: '{2}'\\\nExpression text: '{3}'");

	/*
	 * dbg_expression_unrecognized_stmt
	 * Message text:
	 * Loc:'{0}'; txt:'{1}'
	 */
	public static final TextLiteral DBG_EXPRESSION_UNRECOGNIZED_STMT = COLLECTION.new TextLiteral("dbg_expression_unrecognized_stmt", "Loc:'{0}'; txt:'{1}'");

	/*
	 * sts_restore_model_from_cache
	 * Message text:
	 * Model for script '{0}' is restored from cache.
	 */
	public static final TextLiteral STS_RESTORE_MODEL_FROM_CACHE = COLLECTION.new TextLiteral("sts_restore_model_from_cache", "Model for script '{0}' is restored from cache.");

	/*
	 * wrn_match
	 * Message text:
	 * Matching error for script '{0}'.
	 */
	public static final TextLiteral WRN_MATCH = COLLECTION.new TextLiteral("wrn_match", "Matching error for script '{0}'.");

	/*
	 * wrn_travers_dir
	 * Message text:
	 * Error while traversing directory tree: {0}
	 */
	public static final TextLiteral WRN_TRAVERS_DIR = COLLECTION.new TextLiteral("wrn_travers_dir", "Error while traversing directory tree: {0}");

	/*
	 * dbg_scanned_files
	 * Message text:
	 * Scanned '{0}' files.
	 */
	public static final TextLiteral DBG_SCANNED_FILES = COLLECTION.new TextLiteral("dbg_scanned_files", "Scanned '{0}' files.");

	/*
	 * dbg_processing_directory
	 * Message text:
	 * Processing directory '{0}'...
	 */
	public static final TextLiteral DBG_PROCESSING_DIRECTORY = COLLECTION.new TextLiteral("dbg_processing_directory", "Processing directory '{0}'...");

	/*
	 * wrn_directory_processed
	 * Message text:
	 * Directory '{0}' is already processed
	 */
	public static final TextLiteral WRN_DIRECTORY_PROCESSED = COLLECTION.new TextLiteral("wrn_directory_processed", "Directory '{0}' is already processed");

	/*
	 * wrn_notransformations
	 * Message text:
	 * Didn't detect any data movement.
	 */
	public static final TextLiteral WRN_NOTRANSFORMATIONS = COLLECTION.new TextLiteral("wrn_notransformations", "Didn't detect any data movement.");

	/*
	 * err_yaml_invalid
	 * Message text:
	 * Yaml file '{0}' is invalid.
	 */
	public static final TextLiteral ERR_YAML_INVALID = COLLECTION.new TextLiteral("err_yaml_invalid", "Yaml file '{0}' is invalid.");

	/*
	 * wrn_incompatible_type
	 * Message text:
	 * Package '{0}' already contains object '{1}'({2}) but it's type is not compatible with {3}.
	 */
	public static final TextLiteral WRN_INCOMPATIBLE_TYPE = COLLECTION.new TextLiteral("wrn_incompatible_type", "Package '{0}' already contains object '{1}'({2}) but it's type is not compatible with {3}.");

	/*
	 * wrn_storetype_notsupported
	 * Message text:
	 * Store type '{0}' is not supported. The default store type '{1}' will be applied instead.
	 */
	public static final TextLiteral WRN_STORETYPE_NOTSUPPORTED = COLLECTION.new TextLiteral("wrn_storetype_notsupported", "Store type '{0}' is not supported. The default store type '{1}' will be applied instead.");

	/*
	 * wrn_mappingname_notunique
	 * Message text:
	 * Mapping name '{0}' is not unique. It will be renamed to '{1}'.
	 */
	public static final TextLiteral WRN_MAPPINGNAME_NOTUNIQUE = COLLECTION.new TextLiteral("wrn_mappingname_notunique", "Mapping name '{0}' is not unique. It will be renamed to '{1}'.");

	/*
	 * wrn_tableau_tablename_invalid
	 * Message text:
	 * The name '{0}' is invalid. Table names for the Tableau connections must be fully qualified in the following format: <project id>.<datasource name>.<table name>.
	 */
	public static final TextLiteral WRN_TABLEAU_TABLENAME_INVALID = COLLECTION.new TextLiteral("wrn_tableau_tablename_invalid", "The name '{0}' is invalid. Table names for the Tableau connections must be fully qualified in the following format: <project id>.<datasource name>.<table name>.");

	/*
	 * wrn_folder_name_collision
	 * Message text:
	 * Folder by the path '{0}' collides with another repository object and will not be imported.
	 */
	public static final TextLiteral WRN_FOLDER_NAME_COLLISION = COLLECTION.new TextLiteral("wrn_folder_name_collision", "Folder by the path '{0}' collides with another repository object and will not be imported.");

	/*
	 * dbg_processed_statement
	 * Message text:
	 * Statement processed: type = '{0}', name = '{1}', statement text = '{2}'
	 */
	public static final TextLiteral DBG_PROCESSED_STATEMENT = COLLECTION.new TextLiteral("dbg_processed_statement", "Statement processed: type = '{0}', name = '{1}', statement text = '{2}'");

	/**
	 * Looks up a literal by its key string, for example "wrn_match", rather than by field name.
	 * Calling this static method first runs the class's static initialisation, so COLLECTION and
	 * all the constants above are already created by the time the lookup runs.
	 */
	public static final TextLiteral get(String name) {
		return COLLECTION.getLiteral(name);
	}
}
