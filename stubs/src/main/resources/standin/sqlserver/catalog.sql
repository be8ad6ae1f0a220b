-- Stand-in for the catalog views (sys.*) of a SQL Server database, on an H2 database in
-- MSSQLServer mode: the views are computed from H2's INFORMATION_SCHEMA over the run's own
-- tables; what H2 cannot hold (T-SQL procedures, functions and triggers, external tables, the
-- server's properties) the run's data script puts in the sys.standin_* tables.
CREATE SCHEMA IF NOT EXISTS sys;

CREATE TABLE sys.server_properties(property VARCHAR(128) PRIMARY KEY, value VARCHAR(4000));
INSERT INTO sys.server_properties VALUES ('MachineName', 'standin'), ('InstanceName', NULL), ('ServerName', 'standin'),
	('Collation', 'SQL_Latin1_General_CP1_CI_AS'), ('Description', NULL);

CREATE ALIAS SERVERPROPERTY FOR 'standin.sqlserver.SqlServerFunctions.serverProperty';
CREATE ALIAS DB_NAME FOR 'standin.sqlserver.SqlServerFunctions.dbName';

-- type: P procedure, FN scalar function, IF/TF table function, TR trigger (on parent_name)
CREATE TABLE sys.standin_modules(schema_name VARCHAR(128) NOT NULL, name VARCHAR(128) NOT NULL, type VARCHAR(2) NOT NULL,
	definition CLOB NOT NULL, parent_name VARCHAR(128), description VARCHAR(4000), PRIMARY KEY(schema_name, name));
-- position 0 is a function's result
CREATE TABLE sys.standin_module_parameters(schema_name VARCHAR(128) NOT NULL, module_name VARCHAR(128) NOT NULL, name VARCHAR(128),
	position INT NOT NULL, type_name VARCHAR(128) NOT NULL, max_length INT DEFAULT 0, precision INT DEFAULT 0, scale INT DEFAULT 0,
	is_output INT DEFAULT 0, FOREIGN KEY(schema_name, module_name) REFERENCES sys.standin_modules(schema_name, name));
CREATE TABLE sys.external_data_sources(data_source_id INT PRIMARY KEY, name VARCHAR(128) NOT NULL, type_desc VARCHAR(50) NOT NULL,
	location VARCHAR(4000), database_name VARCHAR(128));
-- an external table is one of the run's tables (its columns) named here with its source
CREATE TABLE sys.standin_external_tables(schema_name VARCHAR(128) NOT NULL, name VARCHAR(128) NOT NULL, data_source_id INT NOT NULL
	REFERENCES sys.external_data_sources(data_source_id), remote_schema VARCHAR(128), remote_object VARCHAR(128), location VARCHAR(4000),
	PRIMARY KEY(schema_name, name));
CREATE TABLE sys.table_types(schema_id BIGINT, name VARCHAR(128), user_type_id INT, type_table_object_id BIGINT);

-- SQL Server's types and the H2 types that stand for them
CREATE TABLE sys.types(name VARCHAR(128) PRIMARY KEY, system_type_id INT NOT NULL, user_type_id INT NOT NULL, max_length INT NOT NULL,
	bytes_per_char INT DEFAULT 0, is_user_defined INT DEFAULT 0, schema_id BIGINT);
INSERT INTO sys.types(name, system_type_id, user_type_id, max_length, bytes_per_char) VALUES
	('int', 56, 56, 4, 0), ('bigint', 127, 127, 8, 0), ('smallint', 52, 52, 2, 0), ('tinyint', 48, 48, 1, 0), ('bit', 104, 104, 1, 0),
	('decimal', 106, 106, 17, 0), ('float', 62, 62, 8, 0), ('real', 59, 59, 4, 0), ('date', 40, 40, 3, 0), ('time', 41, 41, 5, 0),
	('datetime2', 42, 42, 8, 0), ('datetimeoffset', 43, 43, 10, 0), ('char', 175, 175, 8000, 1), ('varchar', 167, 167, 8000, 1),
	('nchar', 239, 239, 8000, 2), ('nvarchar', 231, 231, 8000, 2), ('varbinary', 165, 165, 8000, 1), ('uniqueidentifier', 36, 36, 16, 0);
CREATE TABLE sys.standin_type_map(h2_type VARCHAR(128) PRIMARY KEY, type_name VARCHAR(128) NOT NULL REFERENCES sys.types(name));
INSERT INTO sys.standin_type_map VALUES ('INTEGER', 'int'), ('BIGINT', 'bigint'), ('SMALLINT', 'smallint'), ('TINYINT', 'tinyint'),
	('BOOLEAN', 'bit'), ('NUMERIC', 'decimal'), ('DECIMAL', 'decimal'), ('DOUBLE PRECISION', 'float'), ('REAL', 'real'), ('DATE', 'date'),
	('TIME', 'time'), ('TIMESTAMP', 'datetime2'), ('TIMESTAMP WITH TIME ZONE', 'datetimeoffset'), ('CHARACTER', 'char'),
	('CHARACTER VARYING', 'varchar'), ('CHARACTER LARGE OBJECT', 'varchar'), ('BINARY VARYING', 'varbinary'), ('UUID', 'uniqueidentifier');

-- the server's databases (each an H2 database on the stand-in server, which lists them all here)
CREATE TABLE sys.standin_databases(name VARCHAR(128) PRIMARY KEY);
CREATE VIEW sys.databases AS
	SELECT name, CAST(ROW_NUMBER() OVER (ORDER BY name) AS INT) AS database_id, (SELECT value FROM sys.server_properties WHERE property = 'Collation') AS collation_name, 0 AS state
	FROM sys.standin_databases;

CREATE VIEW sys.database_principals AS
	SELECT DISTINCT SCHEMA_OWNER AS name, ORA_HASH(SCHEMA_OWNER) AS principal_id FROM INFORMATION_SCHEMA.SCHEMATA;

-- H2's default schema PUBLIC has no counterpart in SQL Server (where public is a role)
CREATE VIEW sys.schemas AS
	SELECT SCHEMA_NAME AS name, ORA_HASH(SCHEMA_NAME) AS schema_id, ORA_HASH(SCHEMA_OWNER) AS principal_id FROM INFORMATION_SCHEMA.SCHEMATA
	WHERE SCHEMA_NAME <> 'PUBLIC';

CREATE VIEW sys.objects AS
	SELECT ORA_HASH(t.TABLE_SCHEMA || '.' || t.TABLE_NAME) AS object_id, t.TABLE_NAME AS name, ORA_HASH(t.TABLE_SCHEMA) AS schema_id,
		CASE WHEN t.TABLE_TYPE = 'VIEW' THEN 'V'
			WHEN EXISTS(SELECT 1 FROM sys.standin_external_tables e WHERE e.schema_name = t.TABLE_SCHEMA AND e.name = t.TABLE_NAME) THEN 'ET'
			ELSE 'U' END AS type,
		CAST(NULL AS TIMESTAMP) AS create_date, CAST(NULL AS TIMESTAMP) AS modify_date, CAST(0 AS BIGINT) AS parent_object_id
	FROM INFORMATION_SCHEMA.TABLES t WHERE t.TABLE_SCHEMA NOT IN ('INFORMATION_SCHEMA', 'sys')
	UNION ALL
	SELECT ORA_HASH(m.schema_name || '.' || m.name), m.name, ORA_HASH(m.schema_name), m.type, NULL, NULL,
		CASE WHEN m.parent_name IS NULL THEN 0 ELSE ORA_HASH(m.schema_name || '.' || m.parent_name) END
	FROM sys.standin_modules m;

CREATE VIEW sys.columns AS
	SELECT ORA_HASH(c.TABLE_SCHEMA || '.' || c.TABLE_NAME) AS object_id, c.COLUMN_NAME AS name, c.ORDINAL_POSITION AS column_id,
		ty.system_type_id, ty.user_type_id,
		CASE WHEN c.CHARACTER_MAXIMUM_LENGTH IS NULL THEN ty.max_length WHEN c.CHARACTER_MAXIMUM_LENGTH > 8000 THEN -1
			ELSE c.CHARACTER_MAXIMUM_LENGTH * ty.bytes_per_char END AS max_length,
		CASE WHEN ty.name = 'decimal' THEN c.NUMERIC_PRECISION ELSE 0 END AS precision, COALESCE(c.NUMERIC_SCALE, 0) AS scale,
		CASE WHEN c.IS_NULLABLE = 'YES' THEN 1 ELSE 0 END AS is_nullable, CASE WHEN c.IS_IDENTITY = 'YES' THEN 1 ELSE 0 END AS is_identity
	FROM INFORMATION_SCHEMA.COLUMNS c JOIN sys.standin_type_map tm ON tm.h2_type = c.DATA_TYPE JOIN sys.types ty ON ty.name = tm.type_name
	WHERE c.TABLE_SCHEMA NOT IN ('INFORMATION_SCHEMA', 'sys');

CREATE VIEW sys.default_constraints AS
	SELECT ORA_HASH(TABLE_SCHEMA || '.' || TABLE_NAME || '.' || COLUMN_NAME) AS object_id, ORA_HASH(TABLE_SCHEMA || '.' || TABLE_NAME) AS parent_object_id,
		ORDINAL_POSITION AS parent_column_id, '(' || COLUMN_DEFAULT || ')' AS definition
	FROM INFORMATION_SCHEMA.COLUMNS WHERE COLUMN_DEFAULT IS NOT NULL AND IS_IDENTITY = 'NO' AND TABLE_SCHEMA NOT IN ('INFORMATION_SCHEMA', 'sys');

CREATE VIEW sys.identity_columns AS
	SELECT ORA_HASH(TABLE_SCHEMA || '.' || TABLE_NAME) AS object_id, ORDINAL_POSITION AS column_id, IDENTITY_START AS seed_value,
		IDENTITY_INCREMENT AS increment_value
	FROM INFORMATION_SCHEMA.COLUMNS WHERE IS_IDENTITY = 'YES';

CREATE VIEW sys.extended_properties AS
	SELECT 0 AS class, CAST(0 AS BIGINT) AS major_id, 0 AS minor_id, CAST('MS_Description' AS VARCHAR(128)) AS name, CAST(value AS VARCHAR(4000)) AS value
	FROM sys.server_properties WHERE property = 'Description' AND value IS NOT NULL
	UNION ALL SELECT 1, ORA_HASH(TABLE_SCHEMA || '.' || TABLE_NAME), 0, 'MS_Description', CAST(REMARKS AS VARCHAR(4000))
	FROM INFORMATION_SCHEMA.TABLES WHERE LENGTH(REMARKS) > 0
	UNION ALL SELECT 1, ORA_HASH(TABLE_SCHEMA || '.' || TABLE_NAME), ORDINAL_POSITION, 'MS_Description', CAST(REMARKS AS VARCHAR(4000))
	FROM INFORMATION_SCHEMA.COLUMNS WHERE LENGTH(REMARKS) > 0
	UNION ALL SELECT 1, ORA_HASH(schema_name || '.' || name), 0, 'MS_Description', CAST(description AS VARCHAR(4000))
	FROM sys.standin_modules WHERE description IS NOT NULL;

CREATE VIEW sys.key_constraints AS
	SELECT CONSTRAINT_NAME AS name, ORA_HASH(CONSTRAINT_SCHEMA || '.' || CONSTRAINT_NAME) AS object_id, ORA_HASH(TABLE_SCHEMA || '.' || TABLE_NAME) AS parent_object_id,
		CASE CONSTRAINT_TYPE WHEN 'PRIMARY KEY' THEN 'PK' ELSE 'UQ' END AS type, ORA_HASH(INDEX_SCHEMA || '.' || INDEX_NAME) AS unique_index_id
	FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_TYPE IN ('PRIMARY KEY', 'UNIQUE');

-- the indexes the run created (not those H2 makes for its foreign keys)
CREATE VIEW sys.indexes AS
	SELECT ORA_HASH(i.TABLE_SCHEMA || '.' || i.TABLE_NAME) AS object_id, i.INDEX_NAME AS name, ORA_HASH(i.INDEX_SCHEMA || '.' || i.INDEX_NAME) AS index_id,
		CASE WHEN i.INDEX_TYPE_NAME IN ('PRIMARY KEY', 'UNIQUE INDEX') THEN 1 ELSE 0 END AS is_unique,
		CASE WHEN EXISTS(SELECT 1 FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS tc WHERE tc.INDEX_SCHEMA = i.INDEX_SCHEMA AND tc.INDEX_NAME = i.INDEX_NAME
			AND tc.CONSTRAINT_TYPE = 'PRIMARY KEY') THEN 1 ELSE 0 END AS is_primary_key,
		CASE WHEN EXISTS(SELECT 1 FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS tc WHERE tc.INDEX_SCHEMA = i.INDEX_SCHEMA AND tc.INDEX_NAME = i.INDEX_NAME
			AND tc.CONSTRAINT_TYPE = 'UNIQUE') THEN 1 ELSE 0 END AS is_unique_constraint,
		2 AS type
	FROM INFORMATION_SCHEMA.INDEXES i
	WHERE i.TABLE_SCHEMA NOT IN ('INFORMATION_SCHEMA', 'sys') AND NOT EXISTS(SELECT 1 FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS tc
		WHERE tc.INDEX_SCHEMA = i.INDEX_SCHEMA AND tc.INDEX_NAME = i.INDEX_NAME AND tc.CONSTRAINT_TYPE = 'FOREIGN KEY');

CREATE VIEW sys.index_columns AS
	SELECT ORA_HASH(ic.TABLE_SCHEMA || '.' || ic.TABLE_NAME) AS object_id, ORA_HASH(ic.INDEX_SCHEMA || '.' || ic.INDEX_NAME) AS index_id,
		c.ORDINAL_POSITION AS column_id, ic.ORDINAL_POSITION AS key_ordinal, CASE WHEN ic.ORDERING_SPECIFICATION = 'DESC' THEN 1 ELSE 0 END AS is_descending_key
	FROM INFORMATION_SCHEMA.INDEX_COLUMNS ic JOIN INFORMATION_SCHEMA.COLUMNS c
		ON c.TABLE_SCHEMA = ic.TABLE_SCHEMA AND c.TABLE_NAME = ic.TABLE_NAME AND c.COLUMN_NAME = ic.COLUMN_NAME;

CREATE VIEW sys.foreign_keys AS
	SELECT ORA_HASH(rc.CONSTRAINT_SCHEMA || '.' || rc.CONSTRAINT_NAME) AS object_id, rc.CONSTRAINT_NAME AS name,
		ORA_HASH(fk.TABLE_SCHEMA || '.' || fk.TABLE_NAME) AS parent_object_id, ORA_HASH(uk.TABLE_SCHEMA || '.' || uk.TABLE_NAME) AS referenced_object_id,
		ORA_HASH(uk.INDEX_SCHEMA || '.' || uk.INDEX_NAME) AS key_index_id,
		CASE rc.DELETE_RULE WHEN 'CASCADE' THEN 1 WHEN 'SET NULL' THEN 2 WHEN 'SET DEFAULT' THEN 3 ELSE 0 END AS delete_referential_action,
		CASE rc.UPDATE_RULE WHEN 'CASCADE' THEN 1 WHEN 'SET NULL' THEN 2 WHEN 'SET DEFAULT' THEN 3 ELSE 0 END AS update_referential_action
	FROM INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS rc
	JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS fk ON fk.CONSTRAINT_SCHEMA = rc.CONSTRAINT_SCHEMA AND fk.CONSTRAINT_NAME = rc.CONSTRAINT_NAME
	JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS uk ON uk.CONSTRAINT_SCHEMA = rc.UNIQUE_CONSTRAINT_SCHEMA AND uk.CONSTRAINT_NAME = rc.UNIQUE_CONSTRAINT_NAME;

CREATE VIEW sys.foreign_key_columns AS
	SELECT ORA_HASH(k.CONSTRAINT_SCHEMA || '.' || k.CONSTRAINT_NAME) AS constraint_object_id, k.ORDINAL_POSITION AS constraint_column_id,
		ORA_HASH(k.TABLE_SCHEMA || '.' || k.TABLE_NAME) AS parent_object_id, pc.ORDINAL_POSITION AS parent_column_id,
		ORA_HASH(u.TABLE_SCHEMA || '.' || u.TABLE_NAME) AS referenced_object_id, rcol.ORDINAL_POSITION AS referenced_column_id
	FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE k
	JOIN INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS rc ON rc.CONSTRAINT_SCHEMA = k.CONSTRAINT_SCHEMA AND rc.CONSTRAINT_NAME = k.CONSTRAINT_NAME
	JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE u ON u.CONSTRAINT_SCHEMA = rc.UNIQUE_CONSTRAINT_SCHEMA AND u.CONSTRAINT_NAME = rc.UNIQUE_CONSTRAINT_NAME
		AND u.ORDINAL_POSITION = k.POSITION_IN_UNIQUE_CONSTRAINT
	JOIN INFORMATION_SCHEMA.COLUMNS pc ON pc.TABLE_SCHEMA = k.TABLE_SCHEMA AND pc.TABLE_NAME = k.TABLE_NAME AND pc.COLUMN_NAME = k.COLUMN_NAME
	JOIN INFORMATION_SCHEMA.COLUMNS rcol ON rcol.TABLE_SCHEMA = u.TABLE_SCHEMA AND rcol.TABLE_NAME = u.TABLE_NAME AND rcol.COLUMN_NAME = u.COLUMN_NAME;

CREATE VIEW sys.parameters AS
	SELECT ORA_HASH(p.schema_name || '.' || p.module_name) AS object_id, p.name, p.position AS parameter_id, ty.system_type_id, ty.user_type_id,
		p.max_length, p.precision, p.scale, p.is_output
	FROM sys.standin_module_parameters p JOIN sys.types ty ON ty.name = p.type_name;

CREATE VIEW sys.sql_modules AS
	SELECT ORA_HASH(TABLE_SCHEMA || '.' || TABLE_NAME) AS object_id, 'CREATE VIEW ' || TABLE_SCHEMA || '.' || TABLE_NAME || ' AS ' || VIEW_DEFINITION AS definition
	FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA NOT IN ('INFORMATION_SCHEMA', 'sys')
	UNION ALL SELECT ORA_HASH(schema_name || '.' || name), definition FROM sys.standin_modules;

CREATE VIEW sys.synonyms AS
	SELECT ORA_HASH(SYNONYM_SCHEMA || '.' || SYNONYM_NAME) AS object_id, SYNONYM_NAME AS name, ORA_HASH(SYNONYM_SCHEMA) AS schema_id,
		'[' || SYNONYM_FOR_SCHEMA || '].[' || SYNONYM_FOR || ']' AS base_object_name
	FROM INFORMATION_SCHEMA.SYNONYMS;

CREATE VIEW sys.triggers AS
	SELECT ORA_HASH(schema_name || '.' || name) AS object_id, name, ORA_HASH(schema_name || '.' || parent_name) AS parent_id, 1 AS parent_class
	FROM sys.standin_modules WHERE type = 'TR';

CREATE VIEW sys.external_tables AS
	SELECT ORA_HASH(schema_name || '.' || name) AS object_id, name, ORA_HASH(schema_name) AS schema_id, data_source_id,
		remote_schema AS schema_name, remote_object AS object_name, location
	FROM sys.standin_external_tables;

-- the user's objects and the server's own (none here)
CREATE VIEW sys.all_objects AS SELECT * FROM sys.objects;
