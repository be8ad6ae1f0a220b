/*
 * Loads a SQL Server database's metadata into the base importer's collections. It runs one query
 * per object kind against the sys catalog views and turns each row into an objects-package
 * instance. Every loader goes through query, which owns the statement and result set and converts
 * SQL errors. The per-schema loaders first turn the selected schemas into a name set and skip rows
 * of any other schema. Server properties are read first, then the database collation, the catalogs
 * and case sensitivity; subclasses for older versions override single loaders to drop features.
 */
package MITI.bridges.jdbc4.Import.database.sqlserver.metadata;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.ImportBridge;
import MITI.bridges.jdbc4.Import.database.metadata.DatabaseImporter;
import MITI.bridges.jdbc4.Import.database.metadata.connection.DatabaseEnvironmentImporter;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.objects.Argument;
import MITI.bridges.jdbc4.Import.database.objects.Association;
import MITI.bridges.jdbc4.Import.database.objects.Catalog;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.bridges.jdbc4.Import.database.objects.Feature;
import MITI.bridges.jdbc4.Import.database.objects.IndexMember;
import MITI.bridges.jdbc4.Import.database.objects.KeyColumn;
import MITI.bridges.jdbc4.Import.database.objects.Procedure;
import MITI.bridges.jdbc4.Import.database.objects.Schema;
import MITI.bridges.jdbc4.Import.database.objects.SqlText;
import MITI.bridges.jdbc4.Import.database.objects.Synonym;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Reads a SQL Server 2012 or later database from its catalog views (sys.*).
 */
public class SqlServerDatabaseImporter extends DatabaseImporter {

	/** The catalog views read. */
	protected static String[] metadataTables = { "sys.databases", "sys.extended_properties", "sys.database_principals", "sys.schemas",
			"sys.objects", "sys.types", "sys.columns", "sys.default_constraints", "sys.identity_columns", "sys.indexes", "sys.index_columns",
			"sys.key_constraints", "sys.foreign_keys", "sys.foreign_key_columns", "sys.parameters", "sys.sql_modules", "sys.synonyms",
			"sys.triggers", "sys.table_types" };

	/** The catalog views a browse reads. */
	protected static String[] metadataBrowseTables = { "sys.databases", "sys.schemas", "sys.database_principals" };

	/** Schemas of the server itself, and the fixed database roles' ones. */
	private static final List<String> SYSTEM_SCHEMAS = Arrays.asList("sys", "INFORMATION_SCHEMA", "guest");

	/** Object types of stored procedures and functions. */
	private static final String ROUTINE_TYPES = "('P', 'PC', 'FN', 'IF', 'TF', 'FS', 'FT')";

	/** The server's collation; its _CI or _CS part tells whether names are case-sensitive. */
	protected String serverCollation;

	/** The current database's collation. */
	protected String dbCollation;

	public SqlServerDatabaseImporter(ImportBridge dbBridge, ImportOptions dbOptions) throws MIRException {
		super(dbBridge, dbOptions);
	}

	/**
	 * Used by the version-specific subclasses, which pass in an existing
	 * DatabaseEnvironmentImporter.
	 */
	protected SqlServerDatabaseImporter(ImportBridge dbBridge, ImportOptions dbOptions, DatabaseEnvironmentImporter dbEnv) throws MIRException {
		super(dbBridge, dbOptions, dbEnv);
	}

	@Override
	public String getDataStoreType() {
		// Shared by the version subclasses, which do not override it.
		return "MICROSOFT SQL SERVER";
	}

	/**
	 * Null until loadServerProperties has run, or when the server returns no collation.
	 */
	public String getServerCollation() {
		return serverCollation;
	}

	@Override
	protected void setMetadataTables() {
		// Browse mode only lists databases and schemas, so it declares the three views that needs
		// instead of the full list.
		setMetadataTables(ImportBridge.IsBrowseMode ? metadataBrowseTables : metadataTables);
	}

	/** One row of a catalog query. */
	protected interface RowReader {
		/**
		 * Called once per row with the cursor already on that row, so it must not advance the
		 * result set; returning early skips the row. A MIRException it throws passes through query
		 * unwrapped.
		 */
		void read(ResultSet rs) throws SQLException, MIRException;
	}

	/** Runs the query and hands each row on. */
	protected void query(Connection conn, String sql, RowReader reader) throws MIRException {
		// Both start null so the finally block can close whatever was opened before a failure.
		Statement stm = null;
		ResultSet rs = null;
		try {
			stm = createStatement(conn);
			rs = stm.executeQuery(sql);
			while (rs.next())
				reader.read(rs);
		} catch (SQLException e) {
			// Passes the query text with the SQL error to build the MIRException that is thrown.
			throw prepareLoadDbObjectsException(sql, e);
		} finally {
			// The result set is closed before its statement.
			close(rs);
			close(stm);
		}
	}

	/**
	 * Compares by schema name only: each Schema's catalog name is ignored, and duplicate names
	 * collapse to one entry. An empty collection makes every per-schema loader skip all rows.
	 */
	private static Set<String> names(Collection<Schema> schemas) {
		return schemas.stream().map(Schema::getName).collect(Collectors.toSet());
	}

	// ---------------------------------------------------------------------------------------------
	// Server and database

	@Override
	public void loadProperties() throws MIRException {
		// Server values come first, so hostName, serverCollation and the database name are set
		// before the base class's loading runs; setCaseSensitive falls back on serverCollation.
		loadServerProperties();
		super.loadProperties();
	}

	/** Reads the vendor, the server's name and collation, and the current database's name. */
	protected void loadServerProperties() throws MIRException {
		vendorName = "Microsoft Corporation";
		// Runs on the environment's own connection, not a caller's. Example: machine SRV1 with
		// instance SQL1 gives hostName SRV1\SQL1, while a default instance returns a null instance
		// name and gives SRV1.
		query(dbEnv.getDbConnection(), "SELECT SERVERPROPERTY('MachineName'), SERVERPROPERTY('InstanceName'), SERVERPROPERTY('Collation'), DB_NAME()", rs -> {
			String instance = rs.getString(2);
			hostName = rs.getString(1) + (instance == null || instance.isEmpty() ? "" : "\\" + instance);
			serverCollation = rs.getString(3);
			setDbName(rs.getString(4));
		});
	}

	@Override
	public void loadProperties(Connection aConn) throws MIRException {
		// class=0 selects properties set on the database itself. With no row, dbDescription keeps
		// its previous value; with several rows, the last one wins.
		query(aConn, "SELECT CAST(value AS NVARCHAR(MAX)) FROM sys.extended_properties WHERE name='MS_Description' AND class=0", rs -> dbDescription = rs.getString(1));
		// The database collation must be read before setCaseSensitive, which prefers it over the
		// server's.
		loadDatabaseProperties(aConn);
		loadCatalogs(aConn);
		setCaseSensitive();
	}

	/** Reads the current database's collation. */
	protected void loadDatabaseProperties(Connection aConn) throws MIRException {
		// With no matching row, dbCollation stays as it was, which is null on a new importer, and
		// the server collation is then used.
		query(aConn, "SELECT collation_name FROM sys.databases WHERE name = DB_NAME()", rs -> dbCollation = rs.getString(1));
	}

	@Override
	protected void setCaseSensitive() {
		// Example: Latin1_General_CS_AS contains _CS and makes names case-sensitive, while
		// SQL_Latin1_General_CP1_CI_AS does not. With both collations null, names count as
		// case-insensitive.
		String collation = dbCollation != null ? dbCollation : serverCollation;
		setCaseSensitive(collation != null && collation.contains("_CS"));
	}

	@Override
	protected void loadCatalogs(Connection aConn) throws MIRException {
		// Cleared first so that a repeated call does not add each database twice.
		getCatalogs().clear();
		// state = 0 keeps only online databases, and the four system databases are left out.
		String sql = "SELECT name FROM sys.databases WHERE state = 0 AND name NOT IN ('master', 'tempdb', 'model', 'msdb') ORDER BY name";
		Statement stm = null;
		ResultSet rs = null;
		try {
			stm = createStatement(aConn);
			rs = stm.executeQuery(sql);
			// Handed to the overload that takes the whole result set, so subclasses can read more
			// columns from it; this is why the query helper is not used here.
			loadCatalogs(aConn, rs);
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(sql, e);
		} finally {
			close(rs);
			close(stm);
		}
	}

	/** Adds a catalog per row: name, and (when the query gives it) creation date. */
	protected void loadCatalogs(Connection aConn, ResultSet resultSet) throws SQLException {
		while (resultSet.next())
			addCatalog(new Catalog(resultSet.getString(1)));
	}

	@Override
	protected void loadSchemas(Connection aConn) throws MIRException {
		// The LEFT JOIN keeps schemas whose owner principal is missing, and the null owner becomes
		// "" in setOwner. Each schema is attached to the current database.
		query(aConn, "SELECT s.name, p.name FROM sys.schemas s LEFT JOIN sys.database_principals p ON p.principal_id = s.principal_id ORDER BY s.name", rs -> {
			Schema schema = new Schema(getDbName(), rs.getString(1));
			schema.setOwner(rs.getString(2));
			// Schemas of fixed database roles start with db_, e.g. db_owner, and are flagged like
			// sys, INFORMATION_SCHEMA and guest.
			schema.setSystem(SYSTEM_SCHEMAS.contains(schema.getName()) || schema.getName().startsWith("db_"));
			// System schemas are dropped here unless the system-objects option is on, so the later
			// loaders never see their names.
			if (!schema.isSystem() || options.isSystemObjectsImport())
				addSchema(schema);
		});
	}

	// ---------------------------------------------------------------------------------------------
	// Tables and columns

	@Override
	protected void loadClassifiers(Connection aConn, Collection<Schema> schemas) throws MIRException {
		Set<String> names = names(schemas);
		// 'U' is a user table and 'V' a view. The description is the MS_Description at minor_id 0,
		// which belongs to the object itself rather than to a column.
		query(aConn, "SELECT s.name, o.name, o.type, o.object_id, o.modify_date, CAST(ep.value AS NVARCHAR(4000)) "
				+ "FROM sys.objects o JOIN sys.schemas s ON s.schema_id = o.schema_id "
				+ "LEFT JOIN sys.extended_properties ep ON ep.class = 1 AND ep.major_id = o.object_id AND ep.minor_id = 0 AND ep.name = 'MS_Description' "
				+ "WHERE o.type IN ('U', 'V') ORDER BY s.name, o.name", rs -> {
			if (!names.contains(rs.getString(1)))
				return;
			Classifier classifier = new Classifier(getDbName(), rs.getString(1), rs.getString(2));
			// sys.objects.type is a padded two-character code such as "U ", so it is trimmed
			// before comparing.
			boolean view = rs.getString(3).trim().equals("V");
			classifier.setMIRType(view ? Classifier.ClassifierType.VIEW : Classifier.ClassifierType.TABLE);
			classifier.setNativeType(view ? "VIEW" : "TABLE");
			// The object_id is stored as text in the native id.
			classifier.setNativeId(rs.getString(4));
			classifier.setModificationDate(rs.getTimestamp(5));
			classifier.setComment(rs.getString(6));
			addClassifier(classifier);
		});
		// External tables use the same schema-name set and are read only where the base class
		// reports support for them.
		if (areExternalTableSupported())
			loadExternalTables(aConn, names);
	}

	/**
	 * External tables: those over a table of another database (elastic query, data source of type
	 * RDBMS) read that table, the others a file location.
	 */
	protected void loadExternalTables(Connection aConn, Set<String> names) throws MIRException {
		query(aConn, "SELECT s.name, t.name, t.object_id, ds.type_desc, ds.database_name, t.schema_name, t.object_name, ds.name, ds.location, t.location "
				+ "FROM sys.external_tables t JOIN sys.schemas s ON s.schema_id = t.schema_id "
				+ "JOIN sys.external_data_sources ds ON ds.data_source_id = t.data_source_id ORDER BY s.name, t.name", rs -> {
			if (!names.contains(rs.getString(1)))
				return;
			Classifier classifier = new Classifier(getDbName(), rs.getString(1), rs.getString(2));
			classifier.setNativeId(rs.getString(3));
			classifier.setNativeType("EXTERNAL TABLE");
			// A data source of type RDBMS points at a table of another database; any other points
			// at a storage location.
			if ("RDBMS".equals(rs.getString(4))) {
				classifier.setMIRType(Classifier.ClassifierType.EXTERNAL_TABLE_DB);
				String owner = rs.getString(6);
				String name = rs.getString(7);
				// Missing remote schema or object names default to the external table's own schema
				// and name, and the data source name is left "".
				classifier.setExternalName(rs.getString(5), owner == null || owner.isEmpty() ? classifier.getSchemaName() : owner,
						name == null || name.isEmpty() ? classifier.getName() : name, "");
			} else {
				classifier.setMIRType(Classifier.ClassifierType.EXTERNAL_TABLE);
				// The data source's location and the table's location are joined with no
				// separator; a null table location adds nothing.
				classifier.setExternalOwnerPath(rs.getString(9) + (rs.getString(10) == null ? "" : rs.getString(10)));
			}
			addClassifier(classifier);
		});
	}

	@Override
	protected void loadFeatures(Connection aConn, Collection<Schema> schemas) throws MIRException {
		Set<String> names = names(schemas);
		// 'ET' adds the columns of external tables to those of tables and views. The LEFT JOINs
		// keep columns that have no default, identity or description; the default and description
		// then arrive as null and become "".
		query(aConn, "SELECT s.name, o.name, c.name, c.column_id, t.name, c.max_length, c.precision, c.scale, c.is_nullable, c.is_identity, "
				+ "dc.definition, CAST(ep.value AS NVARCHAR(4000)), ic.seed_value, ic.increment_value "
				+ "FROM sys.columns c JOIN sys.objects o ON o.object_id = c.object_id JOIN sys.schemas s ON s.schema_id = o.schema_id "
				+ "JOIN sys.types t ON t.user_type_id = c.user_type_id "
				+ "LEFT JOIN sys.default_constraints dc ON dc.parent_object_id = c.object_id AND dc.parent_column_id = c.column_id "
				+ "LEFT JOIN sys.identity_columns ic ON ic.object_id = c.object_id AND ic.column_id = c.column_id "
				+ "LEFT JOIN sys.extended_properties ep ON ep.class = 1 AND ep.major_id = c.object_id AND ep.minor_id = c.column_id AND ep.name = 'MS_Description' "
				+ "WHERE o.type IN ('U', 'V', 'ET') ORDER BY s.name, o.name, c.column_id", rs -> {
			if (!names.contains(rs.getString(1)))
				return;
			Feature feature = new Feature(getDbName(), rs.getString(1), rs.getString(2), rs.getString(3));
			feature.setPosition(rs.getInt(4));
			String type = rs.getString(5);
			int maxLength = rs.getInt(6);
			int precision = rs.getInt(7);
			int scale = rs.getInt(8);
			feature.setTypeName(type);
			// Examples: nvarchar with max_length 100 gives size 50 and nvarchar(50); varchar with
			// max_length 20 gives size 20; varchar(max) with max_length -1 gives size 0 and
			// varchar(max).
			if (type.endsWith("char") || type.endsWith("binary")) {
				// max_length is in bytes (two per character for the n types), -1 for MAX
				long size = maxLength < 0 ? 0 : type.startsWith("n") ? maxLength / 2 : maxLength;
				feature.setSize(size);
				feature.setTypeDisplayName(type + "(" + (maxLength < 0 ? "max" : Long.toString(size)) + ")");
			} else if (type.equals("decimal") || type.equals("numeric")) {
				// Example: decimal with precision 10 and scale 2 gives size 10, scale 2 and
				// decimal(10,2).
				feature.setSize(precision);
				feature.setScale(scale);
				feature.setTypeDisplayName(type + "(" + precision + "," + scale + ")");
			} else {
				// All other types show the bare name, e.g. int, with size and scale left at 0.
				feature.setTypeDisplayName(type);
			}
			feature.setNullable(rs.getBoolean(9));
			feature.setIsIdentity(rs.getBoolean(10));
			feature.setDefaultValue(rs.getString(11));
			feature.setComment(rs.getString(12));
			// Seed and increment are read only for identity columns; for other columns they stay
			// "".
			if (feature.isIdentity()) {
				feature.setStartValue(rs.getString(13));
				feature.setIncrement(rs.getString(14));
			}
			addFeature(feature);
		});
		// Table types are loaded after all ordinary columns; loadUserDefinedTypes fills this map
		// keyed by type_table_object_id.
		HashMap<Integer, Classifier> tableTypes = new HashMap<>();
		loadUserDefinedTypes(aConn, tableTypes);
		loadUserDefinedTypesFeatures(aConn);
	}

	/** Table types (CREATE TYPE ... AS TABLE): a table shape that procedures take as parameter. */
	protected void loadUserDefinedTypes(Connection conn, HashMap<Integer, Classifier> builtinTypesMap) throws MIRException {
		// Each type becomes a USER_DEFINED_TYPE classifier named after the type. It is keyed in
		// the map by the id of the type's hidden table, which is the object_id its columns carry
		// in sys.columns.
		query(conn, "SELECT s.name, tt.name, tt.type_table_object_id FROM sys.table_types tt JOIN sys.schemas s ON s.schema_id = tt.schema_id ORDER BY s.name, tt.name", rs -> {
			Classifier type = new Classifier(getDbName(), rs.getString(1), rs.getString(2));
			type.setMIRType(Classifier.ClassifierType.USER_DEFINED_TYPE);
			type.setNativeType("TABLE TYPE");
			type.setNativeId(rs.getString(3));
			builtinTypesMap.put(rs.getInt(3), type);
			addClassifier(type);
		});
	}

	/** The columns of the table types. */
	protected void loadUserDefinedTypesFeatures(Connection aConn) throws MIRException {
		query(aConn, "SELECT s.name, tt.name, c.name, c.column_id, t.name, c.is_nullable FROM sys.table_types tt "
				+ "JOIN sys.schemas s ON s.schema_id = tt.schema_id JOIN sys.columns c ON c.object_id = tt.type_table_object_id "
				+ "JOIN sys.types t ON t.user_type_id = c.user_type_id ORDER BY s.name, tt.name, c.column_id", rs -> {
			// The feature's classifier name is the type's name, so the columns attach to the
			// classifier added by loadUserDefinedTypes. Only name, position, type and nullability
			// are read, and the display name is the bare type name without a size.
			Feature feature = new Feature(getDbName(), rs.getString(1), rs.getString(2), rs.getString(3));
			feature.setPosition(rs.getInt(4));
			feature.setTypeName(rs.getString(5));
			feature.setTypeDisplayName(rs.getString(5));
			feature.setNullable(rs.getBoolean(6));
			addFeature(feature);
		});
	}

	// ---------------------------------------------------------------------------------------------
	// Keys and indexes

	@Override
	protected void loadCandidateKeyColumns(Connection aConn, Collection<Schema> schemas) throws MIRException {
		Set<String> names = names(schemas);
		// sys.key_constraints lists primary keys (PK) and unique constraints (UQ). Their columns
		// come from the index each constraint owns and are ordered by key_ordinal.
		query(aConn, "SELECT s.name, t.name, kc.name, c.name, ic.key_ordinal, kc.type "
				+ "FROM sys.key_constraints kc JOIN sys.objects t ON t.object_id = kc.parent_object_id JOIN sys.schemas s ON s.schema_id = t.schema_id "
				+ "JOIN sys.index_columns ic ON ic.object_id = kc.parent_object_id AND ic.index_id = kc.unique_index_id "
				+ "JOIN sys.columns c ON c.object_id = ic.object_id AND c.column_id = ic.column_id "
				+ "ORDER BY s.name, t.name, kc.name, ic.key_ordinal", rs -> {
			if (!names.contains(rs.getString(1)))
				return;
			KeyColumn column = new KeyColumn(getDbName(), rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4));
			column.setPosition(rs.getShort(5));
			// Every row is a candidate key, so unique is always set, while primary is set only for
			// PK.
			column.setPrimary(rs.getString(6).trim().equals("PK"));
			column.setUnique(true);
			addCandidateKeyColumn(column);
		});
	}

	@Override
	protected void loadForeignKeyColumns(Connection aConn, Collection<Schema> schemas) throws MIRException {
		Set<String> names = names(schemas);
		// Columns 1 to 4 describe the referenced (parent) side and columns 5 to 8 the referencing
		// (child) side. When the foreign key references a unique index that has no constraint, the
		// LEFT JOIN gives a null parent constraint name, which becomes "".
		query(aConn, "SELECT rs.name, rt.name, kc.name, rc.name, ps.name, pt.name, fk.name, pc.name, fkc.constraint_column_id, "
				+ "fk.delete_referential_action, fk.update_referential_action "
				+ "FROM sys.foreign_keys fk JOIN sys.foreign_key_columns fkc ON fkc.constraint_object_id = fk.object_id "
				+ "JOIN sys.objects pt ON pt.object_id = fkc.parent_object_id JOIN sys.schemas ps ON ps.schema_id = pt.schema_id "
				+ "JOIN sys.columns pc ON pc.object_id = fkc.parent_object_id AND pc.column_id = fkc.parent_column_id "
				+ "JOIN sys.objects rt ON rt.object_id = fkc.referenced_object_id JOIN sys.schemas rs ON rs.schema_id = rt.schema_id "
				+ "JOIN sys.columns rc ON rc.object_id = fkc.referenced_object_id AND rc.column_id = fkc.referenced_column_id "
				+ "LEFT JOIN sys.key_constraints kc ON kc.parent_object_id = fk.referenced_object_id AND kc.unique_index_id = fk.key_index_id "
				+ "ORDER BY ps.name, pt.name, fk.name, fkc.constraint_column_id", rs -> {
			// The filter uses the referencing table's schema, so a foreign key into a schema that
			// was not selected is still loaded.
			if (!names.contains(rs.getString(5)))
				return;
			KeyColumn parent = new KeyColumn(getDbName(), rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4));
			KeyColumn child = new KeyColumn(getDbName(), rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8));
			// Both sides take constraint_column_id, so the n-th referencing column pairs with the
			// n-th referenced one.
			child.setPosition(rs.getShort(9));
			parent.setPosition(rs.getShort(9));
			Association association = new Association(parent, child);
			association.setDeleteRule(rule(rs.getInt(10)));
			association.setUpdateRule(rule(rs.getInt(11)));
			addForeignKeyColumn(association);
		});
	}

	/** sys.foreign_keys' referential actions: 0 no action, 1 cascade, 2 set null, 3 set default. */
	private static Association.RuleType rule(int action) {
		// Any value outside 1 to 3, 0 (no action) included, maps to RESTRICT.
		switch (action) {
		case 1:
			return Association.RuleType.CASCADE;
		case 2:
			return Association.RuleType.SET_NULL;
		case 3:
			return Association.RuleType.SET_DEFAULT;
		default:
			return Association.RuleType.RESTRICT;
		}
	}

	@Override
	protected void loadIndexMembers(Connection aConn, Collection<Schema> schemas) throws MIRException {
		Set<String> names = names(schemas);
		// The filters drop indexes that back primary keys and unique constraints (those are read
		// as keys), heaps (type 0), included columns (key_ordinal 0) and indexes on anything other
		// than user tables.
		query(aConn, "SELECT s.name, t.name, i.name, c.name, ic.key_ordinal, i.is_unique, ic.is_descending_key "
				+ "FROM sys.indexes i JOIN sys.objects t ON t.object_id = i.object_id JOIN sys.schemas s ON s.schema_id = t.schema_id "
				+ "JOIN sys.index_columns ic ON ic.object_id = i.object_id AND ic.index_id = i.index_id "
				+ "JOIN sys.columns c ON c.object_id = ic.object_id AND c.column_id = ic.column_id "
				+ "WHERE i.is_primary_key = 0 AND i.is_unique_constraint = 0 AND i.type > 0 AND ic.key_ordinal > 0 AND t.type = 'U' "
				+ "ORDER BY s.name, t.name, i.name, ic.key_ordinal", rs -> {
			if (!names.contains(rs.getString(1)))
				return;
			IndexMember member = new IndexMember(getDbName(), rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4));
			member.setPosition(rs.getShort(5));
			member.setUnique(rs.getBoolean(6));
			// is_descending_key is inverted, so a column without DESC counts as ascending.
			member.setAscending(!rs.getBoolean(7));
			addIndexMember(member);
		});
	}

	// ---------------------------------------------------------------------------------------------
	// Procedures, SQL, synonyms, triggers

	@Override
	protected void loadProcedures(Connection aConn, Collection<Schema> schemas) throws MIRException {
		Set<String> names = names(schemas);
		// ROUTINE_TYPES covers T-SQL and CLR procedures plus scalar, inline, table-valued and CLR
		// functions.
		query(aConn, "SELECT s.name, o.name, o.type, o.object_id, CAST(ep.value AS NVARCHAR(4000)) FROM sys.objects o JOIN sys.schemas s ON s.schema_id = o.schema_id "
				+ "LEFT JOIN sys.extended_properties ep ON ep.class = 1 AND ep.major_id = o.object_id AND ep.minor_id = 0 AND ep.name = 'MS_Description' "
				+ "WHERE o.type IN " + ROUTINE_TYPES + " ORDER BY s.name, o.name", rs -> {
			if (!names.contains(rs.getString(1)))
				return;
			String type = rs.getString(3).trim();
			// P and PC start with "P" and become PROCEDURE; every other routine type becomes
			// FUNCTION.
			Procedure procedure = new Procedure(getDbName(), rs.getString(1), null, rs.getString(2), type.startsWith("P") ? "PROCEDURE" : "FUNCTION");
			// The object_id becomes the procedure id. Arguments and SQL texts carry the same id,
			// so they can be matched to their routine.
			procedure.setProcedureId(rs.getString(4));
			procedure.setComment(rs.getString(5));
			addProcedure(procedure);
		});
	}

	@Override
	protected void loadArguments(Connection aConn, Collection<Schema> schemas) throws MIRException {
		Set<String> names = names(schemas);
		query(aConn, "SELECT s.name, o.name, o.object_id, p.name, p.parameter_id, t.name, p.max_length, p.precision, p.scale, p.is_output "
				+ "FROM sys.parameters p JOIN sys.objects o ON o.object_id = p.object_id JOIN sys.schemas s ON s.schema_id = o.schema_id "
				+ "JOIN sys.types t ON t.user_type_id = p.user_type_id WHERE o.type IN " + ROUTINE_TYPES + " ORDER BY s.name, o.name, p.parameter_id", rs -> {
			if (!names.contains(rs.getString(1)))
				return;
			int position = rs.getInt(5);
			// parameter 0 is a function's result
			String name = position == 0 ? "RETURN_VALUE" : rs.getString(4);
			// The argument records its routine's name here, and the object_id set next links it to
			// the routine by id as well.
			Argument argument = new Argument(getDbName(), rs.getString(1), null, rs.getString(2), name);
			argument.setProcedureId(rs.getString(3));
			argument.setPosition(position);
			argument.setTypeName(rs.getString(6));
			String typeName = rs.getString(6);
			int maxLength = rs.getInt(7);
			// Character and binary types get a character count, as for columns; e.g. nvarchar with
			// max_length 40 gives 20. Other types take precision as size, e.g. decimal(10,2) gives
			// 10.
			argument.setSize(typeName.endsWith("char") || typeName.endsWith("binary") ? (maxLength < 0 ? 0 : typeName.startsWith("n") ? maxLength / 2 : maxLength) : rs.getInt(8));
			argument.setScale(rs.getInt(9));
			// Position 0 becomes RETURN. An OUTPUT parameter becomes IN_OUT because it also passes
			// a value in, and all the rest are IN, so OUT is never produced here.
			argument.setKind(position == 0 ? Argument.ArgumentType.RETURN : rs.getBoolean(10) ? Argument.ArgumentType.IN_OUT : Argument.ArgumentType.IN);
			addArgument(argument);
		});
	}

	@Override
	protected void loadSqlTexts(Connection aConn, Collection<Schema> schemas) throws MIRException {
		Set<String> names = names(schemas);
		// Views are always read; routine definitions are read only when the option to import
		// stored-procedure code is on.
		String types = options.isImportStoredProceduresCode() ? "('V', 'P', 'PC', 'FN', 'IF', 'TF', 'FS', 'FT')" : "('V')";
		query(aConn, "SELECT s.name, o.name, o.type, o.object_id, m.definition FROM sys.sql_modules m "
				+ "JOIN sys.objects o ON o.object_id = m.object_id JOIN sys.schemas s ON s.schema_id = o.schema_id "
				+ "WHERE o.type IN " + types + " ORDER BY s.name, o.name", rs -> {
			// definition is null where the server does not expose the text, e.g. for encrypted
			// modules, and such rows are skipped.
			if (!names.contains(rs.getString(1)) || rs.getString(5) == null)
				return;
			boolean view = rs.getString(3).trim().equals("V");
			// Every module that is not a view is typed PROCEDURE, functions included.
			SqlText text = new SqlText(getDbName(), rs.getString(1), rs.getString(2), view ? SqlText.ObjectType.VIEW : SqlText.ObjectType.PROCEDURE);
			text.setSqlText(rs.getString(5));
			text.setProcedureId(rs.getString(4));
			addSqlText(text);
		});
	}

	@Override
	protected void loadSynonyms(Connection aConn, Collection<Schema> schemas) throws MIRException {
		Set<String> names = names(schemas);
		query(aConn, "SELECT s.name, sn.name, sn.base_object_name FROM sys.synonyms sn JOIN sys.schemas s ON s.schema_id = sn.schema_id ORDER BY s.name, sn.name", rs -> {
			if (!names.contains(rs.getString(1)))
				return;
			// base_object_name: [server.][database.][schema.]object, each part possibly in brackets
			String[] parts = rs.getString(3).split("\\.(?=(?:[^\\]]*\\[[^\\]]*\\])*[^\\]]*$)");
			for (int i = 0; i < parts.length; i++)
				parts[i] = parts[i].replaceAll("^\\[|\\]$", "").replace("]]", "]");
			// Parts are taken from the right, so a server part, if present, is ignored. Example:
			// [Sales DB].[dbo].[Order.Items] gives catalog Sales DB, schema dbo and object
			// Order.Items, while a bare Orders gives the synonym's own schema and the current
			// database.
			int n = parts.length;
			String object = parts[n - 1];
			String schema = n >= 2 ? parts[n - 2] : rs.getString(1);
			String catalog = n >= 3 ? parts[n - 3] : getDbName();
			// The synonym itself always belongs to the current database, and its type stays
			// PRIVATE.
			addSynonym(new Synonym(getDbName(), rs.getString(1), rs.getString(2), catalog, schema, object));
		});
	}

	@Override
	protected void loadTriggers(Connection aConn, Collection<Schema> schemas) throws MIRException {
		Set<String> names = names(schemas);
		// parent_class 1 keeps triggers on tables and views and leaves out database-level DDL
		// triggers.
		query(aConn, "SELECT s.name, tr.name, t.name, m.definition FROM sys.triggers tr JOIN sys.objects t ON t.object_id = tr.parent_id "
				+ "JOIN sys.schemas s ON s.schema_id = t.schema_id JOIN sys.sql_modules m ON m.object_id = tr.object_id "
				+ "WHERE tr.parent_class = 1 ORDER BY s.name, t.name, tr.name", rs -> {
			if (!names.contains(rs.getString(1)))
				return;
			// A trigger is stored as a SQL text of type TRIGGER whose classifier name is the
			// parent table, which SqlText.getClassifier then returns; no procedure id is set.
			SqlText text = new SqlText(getDbName(), rs.getString(1), rs.getString(2), SqlText.ObjectType.TRIGGER);
			text.setClassifierName(rs.getString(3));
			text.setSqlText(rs.getString(4));
			addSqlText(text);
		});
	}
}
