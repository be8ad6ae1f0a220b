/*
 * Imports Snowflake metadata into the model over JDBC, replacing the generic importer's load steps
 * with INFORMATION_SCHEMA queries and SHOW or DESCRIBE commands. loadProperties runs first: it
 * switches to the configured warehouse and fills tag and masking-policy maps. Later steps read
 * those maps to attach user-defined properties, using keys that join database, schema, object and
 * column names. loadClassifiers collects materialized-view flags and Iceberg table names before
 * its main table query, then adds external tables, pipes, streams, tasks and stages. Columns,
 * sequences, view texts, procedures and keys follow, and loadChecksumData merges catalog counts
 * with per-schema task and stream results.
 */
package MITI.bridges.jdbc4.Import.database.snowflake.metadata;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.jdbc.metadata.JdbcDatabaseImporter;
import MITI.bridges.jdbc4.Import.database.metadata.DatabaseImporter;
import MITI.bridges.jdbc4.Import.database.metadata.connection.DatabaseEnvironmentImporter;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.objects.Argument;
import MITI.bridges.jdbc4.Import.database.objects.Catalog;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.bridges.jdbc4.Import.database.objects.Classifier.ClassifierType;
import MITI.bridges.jdbc4.Import.database.objects.DbObject;
import MITI.bridges.jdbc4.Import.database.objects.Feature;
import MITI.bridges.jdbc4.Import.database.objects.KeyColumn;
import MITI.bridges.jdbc4.Import.database.objects.Procedure;
import MITI.bridges.jdbc4.Import.database.objects.Schema;
import MITI.bridges.jdbc4.Import.database.objects.Sequence;
import MITI.bridges.jdbc4.Import.database.objects.SnowflakeSqlText;
import MITI.bridges.jdbc4.Import.database.objects.SqlText;
import MITI.bridges.jdbc4.Import.database.objects.SqlText.ObjectType;
import MITI.bridges.jdbc4.Import.database.snowflake.SnowflakeImportBridge;
import MITI.bridges.jdbc4.Import.database.snowflake.metadata.connection.SnowflakeEnvironmentImporter;
import MITI.bridges.jdbc4.Import.database.snowflake.mimb.SnowflakeImportOptions;
import MITI.bridges.sql.SchemaChecksumData;
import MITI.messages.MIRJdbcSnowflake.MBI_SNWFLK;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRStoredProcedure;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SnowflakeDatabaseImporter extends JdbcDatabaseImporter
{
	/**
	 * One row of SNOWFLAKE.ACCOUNT_USAGE.TAG_REFERENCES, holding the tag identity and value plus
	 * the tagged object's database, schema, name and column. loadTagRefs stores schema, name and
	 * column trimmed, with null replaced by an empty string.
	 */
	public class TagReference
	{
		public String tagDB;
		public String tagSchema;
		public String tagName;
		public String tagValue;
		public String objectDB;
		public String objectSchema;
		public String objectName;
		public String domain;
		public String columnName;
	}

	/**
	 * One masking policy attached to a referenced column, read by loadMasking; setMasking turns
	 * its name and body into a user-defined property on the matching column.
	 */
	public class Masking
	{
		public String name;
		public String dataBaseRef;
		public String schemeRef;
		public String entityNameRef;
		public String colujmnNameRef;
		public String policyBody;
	}

	/**
	 * Tag rows keyed by objectDB + objectSchema + objectName + columnName joined with no
	 * separator; a later row with the same key replaces the earlier one, so at most one tag is
	 * kept per object.
	 */
	private Map<String, TagReference> tagRefs = new HashMap<>();

	/**
	 * Masking policies keyed by database + schema + entity + column, in the same shape as the
	 * column keys built in the feature loaders; a later policy row with the same key replaces the
	 * earlier one.
	 */
	private Map<String, Masking> maskings = new HashMap<>();
	/**
	 * Native type names given to stage classifiers by loadStages, so internal and external stages
	 * stay distinguishable although both use the TABLE model type.
	 */
	public static final String InternalStageType = "INTERNAL NAMED STAGE";
	public static final String ExternalStageType = "EXTERNAL NAMED STAGE";

	/**
	 * Constructor
	 *
	 * @param bridge an SF bridge
	 * @param importOptions SF import options
	 * @throws MIRException {MIRException.DETAILS}
	 */
	public SnowflakeDatabaseImporter(SnowflakeImportBridge bridge, ImportOptions importOptions) throws MIRException
	{
		super(bridge, importOptions);

		// Lets procedures share a name when their argument lists differ; loadProcedures hashes the
		// argument signature into each native id, so overloads get distinct ids.
		supportsOperationsOverloading = true;

		// Assigns the static, shared system-schema set before the comma-separated list is built
		// from it below, so the list and the set start out in agreement.
		_systemSchemas = SYSTEM_SCHEMAS;

		setDbType("SNOWFLAKE");

		// Convert schemas set to string for using in SQL queries
		systemSchemasList = getCommaSeparatedList(_systemSchemas);
	}

	/**
	 * Supplies the Snowflake-specific environment importer, built from the current options and the
	 * connection-required flag.
	 */
	protected DatabaseEnvironmentImporter getDatabaseEnvironmentImporterInstance() throws MIRException, SQLException
	{
		return new SnowflakeEnvironmentImporter(options, isRequireDatabaseConnection);
	}

	/**
	 * Every query in this class obtains its statement here: the connection is tested first, and
	 * the statement is forward-only and read-only with the fetch size taken from the options.
	 */
	protected Statement createStatement(final Connection connection) throws SQLException
	{
		testConnection(connection);
		Statement statement = null;
		statement = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		statement.setFetchSize(options.getFetchSize());
		return statement;
	}

	// ====================================================================
	// Model structure
	// ====================================================================

	/**
	 * Load database properties.
	 *
	 * @param connection Database connection
	 * @throws MIRException {MIRException.DETAILS}
	 */

	public void loadProperties(final Connection connection) throws MIRException
	{
		// Precondition: a warehouse must be set in the options; without one the method sets host
		// and domain and then ends with IllegalArgumentException. The step order matters, because
		// tags and masking policies are loaded before loadCatalogs, which already calls setTag.
		vendorName = "Snowflake Corporation";

		hostName = options.getHost();
		domainName = options.getConnectionString();

		dbDescription = "";

		// The options are cast to the Snowflake options type, so this importer requires
		// SnowflakeImportOptions to have been passed to the constructor.
		final String warehouse = ((SnowflakeImportOptions) options).getWarehouse();

		if (warehouse != null)
		{
			// Switch to selected system warehouse for allow data access
			dbEnv.runCommandDirect(connection, String.format("use warehouse %s", warehouse));

			try
			{
				setDbName(connection.getCatalog());
			}
			catch (final SQLException e)
			{
				// TODO: Suppress possible exception in this place is incorrect.
				// It is better to fail early with clear exception than
				// continue with unpredictable results
			}

			// Empties any previously loaded catalogs so that loadCatalogs rebuilds the list from
			// the DATABASES query alone.
			getCatalogs().clear();

			try
			{
				// A tag-loading failure is logged as a warning and the import continues; entries
				// put into the map before the failure stay in it.
				loadTagRefs(connection);
			}
			catch (final MIRException mirEx)
			{
				MBI_SNWFLK.WRN_CANNOT_GET_TAGS.log();
			}

			try
			{
				// Masking-policy failures are handled like tag failures: a warning is logged, and
				// the columns simply receive no policy properties.
				loadMasking(connection);
			}
			catch (final MIRException mirEx)
			{
				MBI_SNWFLK.WRN_CANNOT_GET_MSAKINGS.log();
			}
			// load list of catalogs (databases) for import
			loadCatalogs(connection);

			setCaseSensitive();
			return;
		}
		// Reached only when no warehouse is configured.
		throw new IllegalArgumentException();
	}

	// ====================================================================
	// Catalog objects
	// ====================================================================

	/**
	 * Loads list of catalog objects that must be imported into the model.
	 *
	 * @param connection the database connection used for import
	 * @throws MIRException {MIRException.DETAILS}
	 */
	protected void loadCatalogs(final Connection connection) throws MIRException
	{
		// Reads INFORMATION_SCHEMA.DATABASES, excluding names found in the system-schema list.
		// Each row becomes a Catalog carrying its LAST_ALTERED date. The comment of the
		// connection's current database becomes the model description, which stays empty when that
		// database is not returned. Catalog tags are looked up by the bare database name, so only
		// tag entries whose concatenated key equals that name apply.
		Statement statement = null;
		ResultSet rs = null;

		try
		{
			// Use currently set catalog name
			final String catalogName = connection.getCatalog();

			// Filter out system catalogs
			String sql = "SELECT DATABASE_OWNER, DATABASE_NAME, COMMENT, CREATED, LAST_ALTERED FROM INFORMATION_SCHEMA.DATABASES WHERE 1=1 " +
				buildSystemObjectsCondition("DATABASE_NAME", " NOT IN ", "("+systemSchemasList+")");

			statement = createStatement(connection);

			rs = executeQuery(statement, sql);

			while (rs.next())
			{
				// Column 2 is DATABASE_NAME and column 5 is LAST_ALTERED; DATABASE_OWNER and
				// CREATED are selected but not read.
				String name = rs.getString(2);
				final Timestamp modificationDate = rs.getTimestamp(5);

				final Catalog catalog = new Catalog(name);
				catalog.setModificationDate(modificationDate);
				addCatalog(catalog);
				if (name.equals(catalogName))
				{
					// Set a description for model for selected default catalog
					dbDescription = rs.getString(3);
				}

				setTag(catalog, name);
			}
		}
		catch (final SQLException e)
		{
			// SQL failures are wrapped, so a missing catalog list stops the import instead of
			// producing an empty model.
			throw new MIRException(e);
		}
		finally
		{
			// The result set and statement are closed on both success and failure; the same
			// finally pattern follows every query in this class.
			close(rs);
			close(statement);
		}
	}

	private void loadTagRefs(final Connection connection) throws MIRException
	{
		Statement statement = null;
		ResultSet rs = null;

		try
		{
			// When the inherited schema condition is non-empty, it is placed in a parenthesized
			// group with an OR OBJECT_SCHEMA is NULL branch. That branch lets rows without a
			// schema, such as database-level tags, survive the schema filter.
			String schemaFilter = buildSchemaCondition("OBJECT_SCHEMA");
			if (!schemaFilter.isEmpty())
				  schemaFilter = "AND ( 1=1" + schemaFilter + " OR OBJECT_SCHEMA is NULL)";

			// Tag references are limited to the selected catalogs through buidCatalogFilter; with
			// no catalogs selected, tags from every database are read.
			final String sql = "select TAG_DATABASE, TAG_SCHEMA, TAG_NAME, TAG_VALUE, OBJECT_DATABASE, OBJECT_SCHEMA,  OBJECT_NAME, DOMAIN, COLUMN_NAME from snowflake.account_usage.tag_references WHERE 1=1 " +
					buidCatalogFilter("OBJECT_DATABASE") + schemaFilter ;

			statement = createStatement(connection);

			rs = executeQuery(statement, sql);

			while (rs.next())
			{
				final TagReference tagRef = new TagReference();
				tagRef.tagDB = rs.getString(1);
				tagRef.tagSchema = rs.getString(2);
				tagRef.tagName = rs.getString(3);
				tagRef.tagValue = rs.getString(4);
				tagRef.objectDB = rs.getString(5);
				// Null schema, name and column become empty strings, so keys hold no literal
				// "null" text and match the keys built from plain names elsewhere.
				tagRef.objectSchema = rs.getString(6) == null ? "" : rs.getString(6).trim();
				tagRef.objectName = rs.getString(7) == null ? "" : rs.getString(7).trim();
				tagRef.domain = rs.getString(8);
				tagRef.columnName = rs.getString(9) == null ? "" : rs.getString(9).trim();

				// Example: database SALES, schema PUBLIC, object ORDERS and an empty column give
				// the key "SALESPUBLICORDERS". This is the same key loadClassifiers builds from
				// catalog + schema + table name.
				String key = tagRef.objectDB + tagRef.objectSchema + tagRef.objectName + tagRef.columnName;
				tagRefs.put(key, tagRef);
			}
		}
		catch (final SQLException e)
		{
			throw new MIRException(e);
		}
		finally
		{
			close(rs);
			close(statement);
		}
	}

	/**
	 * Builds an IN filter from the selected catalog names, or returns an empty string when none
	 * are selected. Example: catalogs DB1 and X'Y with column OBJECT_DATABASE give " AND
	 * OBJECT_DATABASE IN ('DB1', 'X''Y')", because each single quote is doubled inside its
	 * literal.
	 */
	private String buidCatalogFilter(String columnName)
	{
		String res = "";
		if (options.getCatalogs().size() > 0)
		{
			String inValues = "";
			for (String catName : options.getCatalogs())
			{
				// Escape single quotes inside the SQL literal
				final String quotedName = "'" + catName.replace("'", "''") + "'";
				// The first name is written without a leading comma and separator; every later
				// name is appended after ", ".
				if (inValues.isEmpty())
				{
					inValues = quotedName;
				}
				else
				{
					inValues += ", " + quotedName;
				}
			}

			res = " AND " + columnName + " IN (" + inValues +")";
		}

		return res;
	}

	private void loadMasking(final Connection connection) throws MIRException
	{
		Statement statement = null;
		ResultSet rs = null;

		try
		{

			// Joins policy references to masking policies on POLICY_ID, so only masking policies
			// are loaded. It filters on the selected catalogs and selected schemas and also
			// excludes system schemas. Unlike tag rows, the values are stored untrimmed, and nulls
			// are not replaced.
			final String sql = "SELECT PR.POLICY_NAME, REF_DATABASE_NAME, REF_SCHEMA_NAME, REF_ENTITY_NAME, REF_COLUMN_NAME, POLICY_BODY\n" +
					"FROM SNOWFLAKE.ACCOUNT_USAGE.POLICY_REFERENCES PR\n" +
					"INNER JOIN SNOWFLAKE.ACCOUNT_USAGE.MASKING_POLICIES MP ON MP.POLICY_ID=PR.POLICY_ID WHERE 1=1 " +
					buidCatalogFilter("REF_DATABASE_NAME") + buildSchemaCondition("REF_SCHEMA_NAME") +
					buildSchemaCondition("REF_SCHEMA_NAME", systemSchemasList);

			statement = createStatement(connection);

			rs = executeQuery(statement, sql);

			while (rs.next())
			{
				final Masking masking = new Masking();

				masking.name = rs.getString(1);
				masking.dataBaseRef = rs.getString(2);
				masking.schemeRef = rs.getString(3);
				masking.entityNameRef = rs.getString(4);
				masking.colujmnNameRef = rs.getString(5);
				masking.policyBody = rs.getString(6);

				// Setting masking on a column looks this key up with catalog + schema + table +
				// column, so a policy is attached only where all four parts match exactly.
				String key = masking.dataBaseRef + masking.schemeRef + masking.entityNameRef + masking.colujmnNameRef;

				maskings.put(key, masking);
			}
		}
		catch (final SQLException e)
		{
			throw new MIRException(e);
		}
		finally
		{
			close(rs);
			close(statement);
		}
	}

	// ====================================================================
	// Schema objects
	// ====================================================================

	/**
	 * Loads list of schemas that must be imported into the model.
	 *
	 * @param connection the database connection used for import
	 * @throws MIRException {MIRException.DETAILS}
	 */
	protected void loadSchemas(final Connection connection) throws MIRException
	{
		// Uses the current system-schema set, which the constructor assigns.
		loadSchemas(connection, _systemSchemas);
	}

	/**
	 * Comma-separated form of the system schemas, computed once in the constructor and used in
	 * every exclusion condition; assigning a different set later does not rebuild it.
	 */
	private String             systemSchemasList = null;

	/**
	 * Static, so every importer instance in the process shares it; the constructor and loadSchemas
	 * overwrite it.
	 */
	protected static TreeSet<String> _systemSchemas = null;

	/**
	 * Ordered case-insensitively, so contains("information_schema") is true for the entry
	 * INFORMATION_SCHEMA.
	 */
	private static final TreeSet<String> SYSTEM_SCHEMAS = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
	static
	{
		Collections.addAll(SYSTEM_SCHEMAS, new String[]
		{ "INFORMATION_SCHEMA" });
	}

	/**
	 * Loads list of schemas that must be imported into the model.
	 *
	 * @param connection the database connection used for import
	 * @param systemSchemas names of the system schemas
	 * @throws MIRException {MIRException.DETAILS}
	 */
	protected void loadSchemas(final Connection connection, TreeSet<String> systemSchemas) throws MIRException
	{
		// Replaces the shared static set, so the system flag below and any later caller see the
		// set passed in here.
		_systemSchemas = systemSchemas;

		Statement statement = null;
		ResultSet rs = null;

		// Filter used to skip importing of system schemas
		String sql = "SELECT CATALOG_NAME, SCHEMA_NAME, COMMENT, SCHEMA_OWNER, LAST_ALTERED FROM INFORMATION_SCHEMA.SCHEMATA WHERE 1=1 " +
				buildSchemaCondition("SCHEMA_NAME", systemSchemasList);
		try
		{
			statement = createStatement(connection);

			rs = executeQuery(statement, sql);

			while (rs.next())
			{
				final String catalogName = rs.getString(1);
				final String schemaName = rs.getString(2);
				final String description = rs.getString(3);
				final Timestamp modificationDate = rs.getTimestamp(5);

				// Schema names are trimmed, and a null name becomes an empty string; a non-null
				// comment is trimmed before it is stored.
				final Schema schema = new Schema(catalogName, schemaName == null ? "" : schemaName.trim());

				if (description != null)
				{
					schema.setComment(description.trim());
				}

				// Schemas in the system set are still added to the model, but they are flagged as
				// system schemas; the check is case-insensitive because of the set's ordering.
				if (systemSchemas.contains(schemaName))
				{
					schema.setSystem(true);
				}

				schema.setModificationDate(modificationDate);
				// The tag key is catalog + schema, matching tag rows whose object name and column
				// are empty.
				setTag(schema, catalogName + schemaName);
				addSchema(schema);
			}
		}
		catch (final SQLException e)
		{
			// The failing SQL text is handed over with the cause when the exception is built.
			throw prepareLoadDbObjectsException(sql, e);
		}
		finally
		{
			close(rs);
			close(statement);
		}
	}

	/**
	 * Adds one property named after the tag, with the tag value as its value, only when an entry
	 * exists for exactly this key; otherwise the object is left unchanged.
	 */
	private void setTag(DbObject catalog, final String nameKey)
	{
		final TagReference tagRef = tagRefs.get(nameKey);
		if (tagRef != null)
		{
			catalog.addUDP(tagRef.tagName, tagRef.tagValue);
		}
	}

	/**
	 * For a matching key, the policy name becomes the property name and the full policy body
	 * becomes its value.
	 */
	private void setMasking(final DbObject dbObject, final String nameKey)
	{
		final Masking masking = maskings.get(nameKey);
		if (masking != null)
		{
			dbObject.addUDP(masking.name, masking.policyBody);
		}
	}

	/**
	 * Loads list of classifier objects that must be imported into the model.
	 * These objects are tables, views and other table-like objects
	 *
	 * @param connection the database connection used for import
	 * @param schemas a collection of schemas
	 * @throws MIRException {MIRException.DETAILS}
	 */
	protected void loadClassifiers(final Connection connection, final Collection<Schema> schemas) throws MIRException
	{
		// The order is fixed: materialized-view flags and Iceberg names are collected first, then
		// the main table query runs, then the other object kinds load. The first failing SHOW
		// MATERIALIZED VIEWS stops that loop, leaving later schemas without flags; those views
		// then get no IS_SECURE property.
		Statement statement = null;
		ResultSet rs = null;
		String sql = null;

		// check if MATERIALIZED VIEWS tables is available and get info about them
		Map<String, String> materializedViewInfoByName = new HashMap<>();
		for (final Schema schema : schemas)
		{
			sql = "SHOW MATERIALIZED VIEWS IN SCHEMA " + buildQuerySchemaName(schema.getCatalogName(), schema.getName());

			try
			{
				statement = createStatement(connection);

				rs = statement.executeQuery(sql);

				while (rs.next())
				{
					final String catalogName = rs.getString(4);
					final String mzSchemaName = rs.getString(5);
					final String mzObjName = rs.getString(2);
					// The textual secure flag in column 20 is turned into YES or NO. Any value
					// other than "true", ignoring case, becomes NO.
					final String isSecure =  rs.getString(20).toUpperCase().equals("TRUE") ? "YES" : "NO";

					// The map key is database.schema.name, the same dotted form looked up for
					// MATERIALIZED VIEW rows below.
					materializedViewInfoByName.put(catalogName + "." + mzSchemaName + "." + mzObjName, isSecure );
				}
			}
			catch (final SQLException e)
			{
				BLIB.DBG_DEBUG.log("The edition of Snowflake doesn't support materialized views.");
				break;
			}
			finally
			{
				close(rs);
				close(statement);
			}
		}

		// Load Iceberg tables first for exclude them when load typical tables
		loadIcebergTables(connection, schemas);

		// The LEFT JOIN brings in IS_SECURE for views, while base tables get null. The WHERE
		// clause keeps three table types and excludes system schemas.
		sql =
		"SELECT T.TABLE_CATALOG, T.TABLE_SCHEMA, T.TABLE_NAME, T.TABLE_TYPE, T.COMMENT, V.IS_SECURE, T.LAST_ALTERED " +
				"FROM INFORMATION_SCHEMA.TABLES T " +
    		"LEFT OUTER JOIN INFORMATION_SCHEMA.VIEWS V ON (T.TABLE_CATALOG=V.TABLE_CATALOG AND T.TABLE_SCHEMA=V.TABLE_SCHEMA AND T.TABLE_NAME=V.TABLE_NAME) "
				+ "WHERE T.TABLE_TYPE IN('BASE TABLE', 'VIEW', 'MATERIALIZED VIEW') " + buildSchemaCondition("T.TABLE_SCHEMA", systemSchemasList);
		try
		{
			statement = createStatement(connection);

			rs = executeQuery(statement, sql);

			while (rs.next())
			{
				final String catalogName = rs.getString(1);
				final String schemaName = rs.getString(2);
				final String tableName = rs.getString(3);
				final String type = rs.getString(4);
				final String comment = rs.getString(5);
				String isSecure = rs.getString(6);
				final Timestamp modificationDate = rs.getTimestamp(7);

				// Tables already added as Iceberg classifiers are skipped by their dotted name.
				if(!icebergTables.contains(catalogName + "." + schemaName + "." + tableName))
				{
					final Classifier table = new Classifier(catalogName, schemaName, tableName);

					switch (type)
					{
						case "BASE TABLE":
							table.setMIRType(ClassifierType.TABLE);
							break;
						case "VIEW":
							table.setMIRType(ClassifierType.VIEW);
							break;
						case "MATERIALIZED VIEW":
							table.setMIRType(ClassifierType.MATERIALIZED_VIEW);
							// For materialized views, the flag from the SHOW results replaces the
							// joined IS_SECURE value. It is null when the SHOW loop found no
							// entry, and then no property is added.
							isSecure = materializedViewInfoByName.get(catalogName + "." + schemaName + "." + tableName);

							break;
						// Unexpected type values are imported as tables; the query's type filter
						// means this branch handles only values outside the three listed.
						default:
							BLIB.DBG_DEBUG.log("Detected undefined Table type - [" + type + "]. Trying to import as a table.");
							table.setMIRType(ClassifierType.TABLE);
					}

					table.setComment(comment);

					// IS_SECURE is recorded only when a value is known, so base tables carry no
					// such property.
					if (isSecure != null)
					{
						table.addUDP("IS_SECURE", isSecure);
					}

					setTag(table, catalogName + schemaName + tableName);

					table.setModificationDate(modificationDate);
					addClassifier(table);
				}
			}
		}
		catch (final SQLException e)
		{
			throw prepareLoadDbObjectsException(sql, e);
		}
		finally
		{
			close(rs);
			close(statement);
		}

		// load external tables
		loadExternalTables(connection, schemas);

		// load pipes
		loadPipes(connection, schemas);

		// load Streams
		loadStreams(connection, schemas);

		// load Tasks
		loadTasks(connection, schemas);

		// load stages
		loadStages(connection, schemas); 
	}

  private void loadExternalTables(final Connection connection, final Collection<Schema> schemas) throws MIRException
  {
	  Statement statement = null;
	  ResultSet rs = null;
	  String sql = null;	  

		// The option selects one of two sources. With it on, INFORMATION_SCHEMA.EXTERNAL_TABLES is
		// read and filtered by system schemas. With it off, SHOW EXTERNAL TABLES is run over the
		// current database with no schema filter. The row loop checks the same option again to
		// choose column positions, so the two checks must stay in sync.
		if (((SnowflakeImportOptions) options).isExternalTables())
		{
			sql = "SELECT TABLE_CATALOG, TABLE_SCHEMA, TABLE_NAME, COMMENT, LOCATION, FILE_FORMAT_NAME, FILE_FORMAT_TYPE, LAST_ALTERED FROM INFORMATION_SCHEMA.EXTERNAL_TABLES WHERE 1=1 " 
			+ buildSchemaCondition("TABLE_SCHEMA", systemSchemasList);

		}
		else
		{
			String catalogName;	 
			try
			{
				// Without a readable current database, external tables are skipped, and only a
				// debug message is logged.
				catalogName = connection.getCatalog();
			}
			catch(final Exception ex)
			{
				BLIB.DBG_DEBUG.log("External tables are not extracted.");
				return;
			}
			
		  sql = "SHOW EXTERNAL TABLES IN DATABASE \"" + catalogName + "\"";			  
		}

		try
		{
			statement = createStatement(connection);
			rs = executeQuery(statement, sql);

			while (rs.next())		
			{				
				
				final String catalogName;
				final String tableSchema;
				final String tableName;
				final String description;
				final String locationUrl, fileFormatName, fileFormatType;
				final Timestamp modificationDate;
				
				if (((SnowflakeImportOptions) options).isExternalTables())
				{
					catalogName = rs.getString(1);
					tableSchema = rs.getString(2);
					tableName = rs.getString(3);
					description = rs.getString(4);
					locationUrl = rs.getString(5);
					fileFormatName = rs.getString(6);
					fileFormatType = rs.getString(7);					
					modificationDate = rs.getTimestamp(8);

				}
				else
				{
					// SHOW EXTERNAL TABLES layout: name is column 2, database 3, schema 4, comment
					// 8, location 10, file format name 11, file format type 12, and the timestamp
					// used is column 16.
					catalogName = rs.getString(3);
					tableSchema = rs.getString(4);
					tableName = rs.getString(2);					
					description = rs.getString(8);					
					locationUrl = rs.getString(10);
					fileFormatName = rs.getString(11);
					fileFormatType = rs.getString(12);
					modificationDate = rs.getTimestamp(16);
				}

			  final Classifier table = new Classifier(catalogName, tableSchema, tableName);				
				// The storage location becomes the external owner path, and the table's own name
				// becomes its external name.
				table.setExternalOwnerPath(locationUrl);
				table.setExternalName(tableName);
				table.setMIRType(ClassifierType.EXTERNAL_TABLE);

				// Empty strings are treated like nulls, so neither a blank comment nor a blank
				// file-format property is stored.
				if (description != null && !description.isEmpty())
				{
					table.setComment(description);
				}
				
				if (fileFormatName != null && !fileFormatName.isEmpty())
				{
					table.addUDP("FILE_FORMAT_NAME", fileFormatName);					
				}

				if (fileFormatType != null && !fileFormatType.isEmpty())
				{						
						table.addUDP("FILE_FORMAT_TYPE", fileFormatType);						
				}			
		
				table.setModificationDate(modificationDate);
				addClassifier(table);				
			}
		}
		catch (final SQLException e)
		{
			// Unlike the pipe and stage loaders, a failure here stops the import.
			throw prepareLoadDbObjectsException(sql, e);
		}
		finally
		{
			close(rs);
			close(statement);
		}		
  }

	// Qualified names (database.schema.name) of the Iceberg tables found in the selected schemas
	private List<String> icebergTables = new LinkedList<String>();

	/**
	 * Needs the connection's current database; when it cannot be read, Iceberg loading is skipped.
	 * Each external volume's base URL is read first. SHOW ICEBERG TABLES then runs for each
	 * schema, always within the current database rather than the schema's own catalog. Every SQL
	 * failure is rethrown.
	 */
	protected void loadIcebergTables(final Connection connection, final Collection<Schema> schemas) throws MIRException
	{
		// Clear content of helper list with Iceberg tables names before extract tables per schema
		icebergTables.clear();

		Statement statement = null;
		ResultSet rs = null;

		String catalogName;	 
		try
		{
			catalogName = connection.getCatalog();
		}
		catch(final Exception ex)
		{
			BLIB.DBG_DEBUG.log("Iceberg tables are not extracted.");
			return;
		}

		// ==== Get list of EXTERNAL VOLUMES
		String sqlEV = "SHOW EXTERNAL VOLUMES";
		// Maps each volume name to its base URL; the empty value stays in place for any volume
		// whose description yields fewer than two rows.
		Map<String, String> externalVolumes = new HashMap<>();
		try
		{
			statement = createStatement(connection);
			rs = executeQuery(statement, sqlEV);
			while (rs.next())
			{
				// Add in map volume name and empty value - URL (it is a string with path)
				externalVolumes.put(rs.getString(1), "");
			}
		}
		catch (final SQLException e)
		{
			throw prepareLoadDbObjectsException(sqlEV, e);
		}
		finally
		{
			close(rs);
			close(statement);
		}

		// For each volume get url path
		for (Map.Entry<String, String> pair: externalVolumes.entrySet())
		{
			// Get URL from description for each volume
			String sqlDesc = "DESCRIBE EXTERNAL VOLUME " + pair.getKey();
			
			try
			{
				statement = createStatement(connection);
				rs = executeQuery(statement, sqlDesc);
				// Two calls to next() position the cursor on the second row, whose fourth column
				// holds the storage-location value parsed below.
				if (rs.next() && rs.next()) // Get second row here
				{					
					// Value looks like {"NAME":...,"STORAGE_PROVIDER":...,"STORAGE_BASE_URL":"s3://bucket/folder",...}
					String extVolesIdx = rs.getString(4) ;

					// The third comma-separated element holds the base URL
					String[] extVolesIdxArr = extVolesIdx.substring(1, extVolesIdx.length() - 2).split(","); // Remove leading and trailing symbols

					String rightValue = extVolesIdxArr[2].substring(extVolesIdxArr[2].indexOf(":") + 1);
					pair.setValue(rightValue.substring(1, rightValue.length() - 1)); // Remove quotes from value
					}
			}
			catch (final SQLException e)
		{
			throw prepareLoadDbObjectsException(sqlDesc, e);
		}
		finally
		{
			close(rs);
			close(statement);
		}		
		}

		// ==== Get list of ICEBERG tables

		for (final Schema schema : schemas)
		{
		String schemaName = schema.getName();
		// Catalog and schema names are double-quoted, so they are matched exactly, case included.
		String sqlIT = "SHOW ICEBERG TABLES IN SCHEMA \"" + catalogName + "\".\"" + schemaName +  "\"";		
		try
		{
			statement = createStatement(connection);
			rs = executeQuery(statement, sqlIT);
			
			while (rs.next())
			{								
				// Columns 2, 3 and 4 hold the table's location names, 6 its external volume, 11
				// its base location and 13 its comment.
				final String cat = rs.getString(2);
				final String schma = rs.getString(3);
				final String table = rs.getString(4);
				final String extVole = rs.getString(6);
				final String baseLoc = rs.getString(11);
				final String description = rs.getString(13);

				// A volume missing from the map gives null. The table then keeps only its base
				// location, and a warning names the volume and table.
				String storUrl = externalVolumes.get(extVole);

				final Classifier iceTable = new Classifier(schma, table, cat);		
				iceTable.setComment(description);		
				if(storUrl != null) {
					// The URL and base location are joined exactly as returned, so any path
					// separator must already be present in one of them.
					iceTable.setExternalOwnerPath(storUrl + baseLoc);
				} else {					
					iceTable.setExternalOwnerPath(baseLoc);
					MBI_SNWFLK.WRN_STORAGE_BASE_URL_NOT_FOUND.log(extVole, schma, table, cat);
				}
				
				
				// TODO: data subfolder is default
				iceTable.setExternalName("data");
				iceTable.setMIRType(ClassifierType.ICEBERG_TABLE);
				addClassifier(iceTable);
				
				// Save in list
				icebergTables.add(schma + "." + table + "." + cat);
				}
		}
		catch (final SQLException sqle)
		{		
			throw prepareLoadDbObjectsException(sqlIT, sqle);
		}
		finally
		{
			close(rs);
			close(statement);
		}		
		}
	}

	// ====================================================================
	// Pipes
	// ====================================================================
	/**
	 * Loads list of pipes that must be imported into the model.
	 *
	 * @param connection the database connection used for import
	 * @param schemas a collection of schemas
	 * @throws MIRException {MIRException.DETAILS}
	 */
	protected void loadPipes(final Connection connection, final Collection<Schema> schemas) throws MIRException
	{

		// One query covers all non-system schemas, and the schema collection is not consulted.
		// Each pipe becomes a PIPE procedure with a SQL text holding its definition. A SQL failure
		// is ignored, and pipes added before it stay in the model.
		Statement statement = null;
		ResultSet rs = null;

		String sql = "SELECT PIPE_CATALOG, PIPE_SCHEMA, PIPE_NAME, DEFINITION, \"COMMENT\", PATTERN, LAST_ALTERED FROM INFORMATION_SCHEMA.PIPES WHERE 1=1 " + buildSchemaCondition("PIPE_SCHEMA", systemSchemasList);

		try
		{
			statement = createStatement(connection);

			rs = executeQuery(statement, sql);

			while (rs.next())
			{
				final String catalogName = rs.getString(1);
				final String schemaName = rs.getString(2);
				final String name = rs.getString(3);
				final String definition = rs.getString(4);
				final String description = rs.getString(5);

				final String pattern = rs.getString(6);
				final Timestamp modificationDate = rs.getTimestamp(7);
				// The native id is the decimal hash code of catalog + schema + name + definition,
				// so changing a pipe's definition gives it a new id. The same id joins the
				// procedure to its SQL text below.
				final String id = String.valueOf((catalogName + schemaName + name + definition).hashCode());

				final Procedure procedure = new Procedure(catalogName, schemaName, null, name, "PIPE");
				procedure.setComment(description);
				procedure.setCaseSensitive(false);
				procedure.setNativeId(id);
				procedure.setModificationDate(modificationDate);

				addProcedure(procedure);

				// The COPY pattern column is kept as a property named pattern.
				procedure.addUDP("pattern", pattern);

				final SqlText sqlText = new SqlText(catalogName, schemaName, name);
				sqlText.setObjectType(ObjectType.PROCEDURE);
				sqlText.setSqlText(definition);
				sqlText.setProcedureId(id);
				addSqlText(sqlText);
			}
		}
		catch (final SQLException e)
		{
			// Pipes are skipped when they can't be read
		}
		finally
		{
			close(rs);
			close(statement);
		}

	}

	// ====================================================================
	// Stages
	// ====================================================================

	/**
	 * Loads list of stages that must be imported into the model.
	 *
	 * @param connection the database connection used for import
	 * @param schemas a collection of schemas
	 * @throws MIRException {MIRException.DETAILS}
	 */
	protected void loadStages(final Connection connection, final Collection<Schema> schemas) throws MIRException
	{

		// Stages become TABLE classifiers whose names carry a leading "@", so stage MY_STAGE is
		// stored as @MY_STAGE. The tag key still uses the plain name. A SQL failure is ignored,
		// and the stages read before it are kept.
		Statement statement = null;
		ResultSet rs = null;

		String sql = "SELECT STAGE_CATALOG, STAGE_SCHEMA, STAGE_NAME, STAGE_URL, STAGE_TYPE, \"COMMENT\", LAST_ALTERED FROM INFORMATION_SCHEMA.STAGES WHERE 1=1 " +
				buildSchemaCondition("STAGE_SCHEMA", systemSchemasList);
		try
		{

			statement = createStatement(connection);
			rs = executeQuery(statement, sql);

			while (rs.next())
			{
				final String catalogName = rs.getString(1);
				final String schemaName = rs.getString(2);
				final String name = rs.getString(3);
				final String url = rs.getString(4);
				final String type = rs.getString(5);
				final String description = rs.getString(6);

				final Timestamp modificationDate = rs.getTimestamp(7);

				final Classifier classifier = new Classifier(catalogName, schemaName, "@" + name);

				// Only "Internal Named" and "External Named" receive a model type and native type,
				// and only external stages receive their URL as an owner path; any other type gets
				// neither.
				if (type.equals("Internal Named"))
				{
					classifier.setMIRType(ClassifierType.TABLE);
					classifier.setNativeType(InternalStageType);
				}
				else if (type.equals("External Named"))
				{
					classifier.setMIRType(ClassifierType.TABLE);
					classifier.setExternalOwnerPath(url);
					classifier.setNativeType(ExternalStageType);
				}

				classifier.setComment(description);
				classifier.setModificationDate(modificationDate);
				setTag(classifier, catalogName + schemaName + name);

				addClassifier(classifier);

			}
		}
		catch (final SQLException e)
		{
			// Stages are skipped when they can't be read
		}
		finally
		{
			close(rs);
			close(statement);
		}

	}

	// ====================================================================
	// STREAMS
	// ====================================================================

	protected void loadStreams(final Connection connection, final Collection<Schema> schemas) throws MIRException
	{
		// Runs SHOW STREAMS for each schema. Each stream becomes a VIEW classifier with native
		// type STREAM and properties for type, mode and stale. A failure in one schema skips only
		// that schema's streams.
		Statement statement = null;
		ResultSet rs = null;
		String sql = "";

		for (final Schema schema : schemas)
		{

			final String schemaName = schema.getName();
			sql = "SHOW STREAMS IN " + buildQuerySchemaName(schema.getCatalogName(), schemaName);

			try
			{

				statement = createStatement(connection);
				rs = statement.executeQuery(sql);

				while (rs.next())
				{
					// SHOW STREAMS layout as read here: columns 2, 3 and 4 give the location and
					// name, 6 the comment, 7 the source table, and 10, 11 and 12 the type, stale
					// flag and mode.
					final String streamCatalogName = rs.getString(2);
					final String streamSchemaName = rs.getString(3);

					final String streamName = rs.getString(4);

					final String comment = rs.getString(6);
					final String tableName = rs.getString(7);

					final String streamType = rs.getString(10);
					final String stale = rs.getString(11);
					final String mode = rs.getString(12);

					final Classifier view = new Classifier(streamSchemaName, streamName, streamCatalogName);
					view.setMIRType(ClassifierType.VIEW);
					view.setNativeType("STREAM");

					view.setComment(comment);
					addClassifier(view);
					view.addUDP("type", streamType);
					view.addUDP("mode", mode);
					view.addUDP("stale", stale);

					setTag(view, streamSchemaName + streamName + streamCatalogName);

					final SqlText sqlText = new SqlText(streamSchemaName, streamName, streamCatalogName);
					sqlText.setObjectType(ObjectType.VIEW);
					// The view text reads the stream as SELECT * FROM its source table, so the
					// stream is related to that table through ordinary view text; the table value
					// is used as SHOW returned it.
					sqlText.setSqlText("SELECT * FROM " + tableName);
					addSqlText(sqlText);
				}
			}
			catch (final SQLException e)
			{
				// Streams of this schema are skipped when they can't be read
			}
			finally
			{
				close(rs);
				close(statement);
			}
		}

	}

	// ====================================================================
	// TASKS
	// ====================================================================

	protected void loadTasks(final Connection connection, final Collection<Schema> schemas) throws MIRException
	{
		// Runs SHOW TASKS for each schema. Each task becomes a TASK procedure whose SQL text is
		// the task definition. A failure in one schema skips only that schema's tasks.
		Statement statement = null;
		ResultSet rs = null;
		String sql = "";

		for (final Schema schema : schemas)
		{

			final String schemaName = schema.getName();
			sql = "SHOW TASKS IN " + buildQuerySchemaName(schema.getCatalogName(), schemaName);

			try
			{

				statement = createStatement(connection);
				rs = statement.executeQuery(sql);

				while (rs.next())
				{

					final String catalogName = rs.getString(2);
					// Column 3 is used as the native id and is shared with the SQL text, tying the
					// definition to its procedure.
					final String nativeId = rs.getString(3);
					final String taskSchemaName = rs.getString(4);
					final String taskName = rs.getString(5);

					final String comment = rs.getString(7);

					final String schedule = rs.getString(9);
					final String predecessors = rs.getString(10);
					final String state = rs.getString(11);
					final String definition = rs.getString(12);
					final String condition = rs.getString(13);

					// Create procedure
					final Procedure procedure = new Procedure(taskSchemaName, taskName, null, catalogName, "TASK");

					procedure.setComment(comment);
					procedure.setCaseSensitive(false);

					procedure.setNativeId(nativeId);
					addProcedure(procedure);

					// Predecessors, state, schedule and condition are kept as raw text properties,
					// and null values are passed through unchanged.
					procedure.addUDP("predecessors", predecessors);
					procedure.addUDP("state", state);
					procedure.addUDP("schedule", schedule);
					procedure.addUDP("condition", condition);

					setTag(procedure, taskSchemaName + taskName + catalogName);

					final SqlText sqlText = new SqlText(taskSchemaName, taskName, catalogName);
					sqlText.setProcedureId(nativeId);
					sqlText.setObjectType(ObjectType.PROCEDURE);
					sqlText.setSqlText(definition);
					addSqlText(sqlText);
				}
			}
			catch (final SQLException e)
			{
				// Tasks of this schema are skipped when they can't be read
			}
			finally
			{
				close(rs);
				close(statement);
			}
		}

	}

	// ====================================================================
	// Catalog/schema objects features
	// ====================================================================

	/**
	 * Loads columns of catalog member objects (tables, views)
	 *
	 * @param connection the database connection used for import
	 * @param schemas a collection of schemas
	 * @throws MIRException {MIRException.DETAILS}
	 */
	protected void loadFeatures(final Connection connection, final Collection<Schema> schemas) throws MIRException
	{
		// With the SHOW COLUMNS option off, one INFORMATION_SCHEMA query covers the whole
		// database. With it on, SHOW COLUMNS runs once per schema.
		if (!((SnowflakeImportOptions) options).isShowColumns())
		{
			loadFeaturesInformationSchema(connection);
		}
		else
		{
			loadFeaturesShowColumns(connection, schemas);
		}
	}

	/**
	 * Loads columns of catalog member objects (tables, views)
	 *
	 * @param connection the database connection used for import
	 * @throws MIRException {MIRException.DETAILS}
	 */
	protected void loadFeaturesInformationSchema(final Connection connection) throws MIRException
	{

		Statement statement = null;
		ResultSet rs = null;

		String tableToQuery = "INFORMATION_SCHEMA.COLUMNS";
		// The count query only feeds a debug message; it uses the same filters as the column query
		// below, so the logged number matches the rows about to be read.
		String sql = "SELECT COUNT(*) FROM " + tableToQuery + " WHERE TABLE_SCHEMA <> 'INFORMATION_SCHEMA' " + buildSchemaCondition("TABLE_SCHEMA", systemSchemasList);

		try
		{
			statement = createStatement(connection);
			rs = statement.executeQuery(sql);

			int cnt = 0;
			if (rs.next())
			{
				cnt = rs.getInt(1);
			}
			BLIB.DBG_DEBUG.log("Number of features that is extracted from " + tableToQuery + " is " + cnt + ".");
		}
		catch (SQLException e)
		{
			throw prepareLoadDbObjectsException(sql, e);
		}
		catch (Exception e)
		{
			BLIB.DBG_DEBUG.log(e, "Error while getting number of features");
			throw new MIRException(e);
		}
		finally
		{
			close(rs);
			close(statement);
		}

		// INFORMATION_SCHEMA is excluded explicitly, in addition to the system-schema condition.
		sql = "SELECT TABLE_CATALOG, TABLE_SCHEMA, TABLE_NAME, COLUMN_NAME, ORDINAL_POSITION, COLUMN_DEFAULT, "
				+ "IS_NULLABLE, DATA_TYPE, CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION, NUMERIC_SCALE, DATETIME_PRECISION,COMMENT"
				+ " FROM " + tableToQuery + " WHERE TABLE_SCHEMA <> 'INFORMATION_SCHEMA' " + buildSchemaCondition("TABLE_SCHEMA", systemSchemasList) ;
		try
		{
			statement = createStatement(connection);
			rs = statement.executeQuery(sql);

			while (rs.next())
			{
				final String catalogName = rs.getString(1);
				final String schemaName = rs.getString(2);
				final String tableName = rs.getString(3);
				final String colName = rs.getString(4);
				final int position = rs.getInt(5);
				final String defValue = rs.getString(6);
				final String isNullable = rs.getString(7); // YES/NO
				final String dataType = rs.getString(8);
				// getInt returns 0 for SQL NULL, so missing lengths and precisions read as 0 and
				// fall through the size rules below.
				final int charMaxLen = rs.getInt(9);
				final int numPrecision = rs.getInt(10);
				final int numScale = rs.getInt(11);
				final int dateTimePrecission = rs.getInt(12);
				final String description = rs.getString(13);

				final Feature column = new Feature(catalogName, schemaName, tableName, colName, getNameCanonicalForm(colName));

				column.setTypeName(dataType);
				column.setTypeDisplayName(dataType);

				// Size precedence runs from character length to datetime precision to numeric
				// precision. Example: a column with null character length and DATETIME_PRECISION 9
				// gets size 9, and one where all three are null gets 0. Scale is always taken from
				// NUMERIC_SCALE.
				int charLength = 0;
				if (charMaxLen > 0)
				{
					charLength = charMaxLen;
				}
				else if (dateTimePrecission > 0)
				{
					charLength = dateTimePrecission;
				}
				else if (numPrecision > 0)
				{
					charLength = numPrecision;
				}
				column.setSize(charLength);

				column.setScale(numScale);
				// IS_NULLABLE holds YES or NO; only YES, in any case, marks the column nullable.
				column.setNullable(isNullable.equalsIgnoreCase("YES"));
				column.setPosition(position);
				column.setDefaultValue(defValue);
				column.setComment(description);

				// Tags and masking policies are both found through catalog + schema + table +
				// column.
				final String nameKey = catalogName + schemaName + tableName + colName;

				setTag(column, nameKey);
				setMasking(column, nameKey);

				addFeature(column);
			}
		}
		catch (final SQLException e)
		{
			throw prepareLoadDbObjectsException(sql, e);
		}
		catch (final Exception e)
		{
			// Failures other than SQL errors are logged with their cause and wrapped, so they too
			// stop the import.
			BLIB.DBG_DEBUG.log(e, "Feature metadata extracting error");
			throw new MIRException(e);
		}
		finally
		{
			close(rs);
			close(statement);
		}
	}

	/**
	 * Loads columns of catalog member objects (tables, views)
	 *
	 * @param connection the database connection used for import
	 * @param schemas a collection of schemas
	 * @throws MIRException {MIRException.DETAILS}
	 */
	protected void loadFeaturesShowColumns(final Connection connection, final Collection<Schema> schemas) throws MIRException
	{
		// Reads SHOW COLUMNS one schema at a time. Column 4 holds a brace-wrapped type
		// description, parsed here by hand rather than by a JSON parser. Example:
		// {"type":"FIXED","precision":38,"scale":0,"nullable":true} gives type FIXED, precision
		// 38, scale 0 and nullable true. Keys other than type, precision, scale, nullable and
		// length are ignored.
		for (final Schema schema : schemas)
		{
			final String databaseName = schema.getCatalogName();
			final String schemaName = schema.getName();

			Statement statement = null;
			ResultSet rs = null;

			String sql = "SHOW COLUMNS IN SCHEMA " + buildQuerySchemaName(databaseName, schemaName);

			try
			{
				statement = createStatement(connection);
				rs = statement.executeQuery(sql);
				// SHOW COLUMNS gives no ordinal here, so positions are counted. The counter resets
				// to 1 when the dotted table name changes and increments otherwise, so rows of a
				// table must arrive together. Example: T1.A, T1.B, T2.X give positions 1, 2 and 1.
				String prevTableName = null;
				int position = 0;

				while (rs.next())
				{
					String catalogName = rs.getString(10);
					String schemaNameFromShow = rs.getString(2);
					String tableName = rs.getString(1);
					String currentTableName = catalogName + "." + schemaNameFromShow + "." + tableName;

					final String colName = rs.getString(3);
					final String dataTypeString = rs.getString(4);
					final String[] dataTypes = dataTypeString.substring(1, dataTypeString.length() - 1).split(",");

					String nullable = "";
					int precision = 0;
					int scale = 0;
					String dataType = "";
					int length = 0;

					for (int i = 0; i < dataTypes.length; i++)
					{
						// Each pair is split on ":" and its key's surrounding quotes are removed.
						// A pair without a colon raises an index error, which the generic handler
						// wraps into MIRException.
						final String[] attrs = dataTypes[i].split(":");
						String name = attrs[0];
						name = name.substring(1, name.length() - 1);

						String value = attrs[1];

						if (name.equals("type"))
						{
							dataType = value.substring(1, value.length() - 1);
						}
						else if (name.equals("precision"))
						{
							precision = Integer.parseInt(value);
						}
						else if (name.equals("scale"))
						{
							scale = Integer.parseInt(value);
						}
						else if (name.equals("nullable"))
						{
							nullable = value;
						}
						else if (name.equals("length"))
						{
							length = Integer.parseInt(value);
						}
					}

					final String defValue = rs.getString(6);
					final String description = rs.getString(9);

					if (currentTableName.equals(prevTableName))
					{
						position++;
					}
					else
					{
						position = 1;
					}

					final Feature column = new Feature(catalogName, schemaNameFromShow, tableName, colName, getNameCanonicalForm(colName));

					column.setTypeName(dataType);
					column.setTypeDisplayName(dataType);

					// Length wins over precision, and there is no datetime branch here, so a type
					// reporting neither gets size 0.
					int charLength = 0;
					if (length > 0)
					{
						charLength = length;
					}
					else if (precision > 0)
					{
						charLength = precision;
					}
					column.setSize(charLength);

					column.setScale(scale);
					// The parsed value is the raw JSON token, so only true, in any case, marks the
					// column nullable.
					column.setNullable(nullable.equalsIgnoreCase("true"));
					column.setPosition(position);
					column.setDefaultValue(defValue);
					column.setComment(description);

					final String nameKey = catalogName + schemaNameFromShow + tableName + colName;

					setTag(column, nameKey);
					setMasking(column, nameKey);

					addFeature(column);
					prevTableName = catalogName + "." + schemaNameFromShow + "." + tableName;
				}
			}
			catch (final SQLException e)
			{
				throw prepareLoadDbObjectsException(sql, e);
			}
			catch (final Exception e)
			{
				BLIB.DBG_DEBUG.log(e, "Feature metadata extracting error");
				throw new MIRException(e);
			}
			finally
			{
				close(rs);
				close(statement);
			}
		}
	}

	/**
	 * Canonical names are the upper-cased name, for example myCol becomes MYCOL; columns and
	 * procedure arguments both use this form.
	 */
	protected String getNameCanonicalForm(final String name)
	{
		// TODO: Add condition on whether objects is surrounded by “ (double
		// quotes).
		// If not - Add condition of whether name has
		// mixed/uppercase/lowercase characters or not
		return name.toUpperCase();
	}

	// ====================================================================
	// Sequences
	// ====================================================================

	/**
	 * Loads list of sequences that must be imported into the model.
	 *
	 * @param connection the database connection used for import
	 * @param schemas a collection of schemas
	 * @throws MIRException {MIRException.DETAILS}
	 */
	protected void loadSequences(final Connection connection, final Collection<Schema> schemas) throws MIRException
	{
		// Start, minimum, maximum and increment are kept as strings. Numeric precision becomes the
		// size, and CYCLE_OPTION is turned into a boolean below.
		String sql = "SELECT SEQUENCE_CATALOG, SEQUENCE_SCHEMA, SEQUENCE_NAME, " + "   DATA_TYPE, NUMERIC_PRECISION, NUMERIC_SCALE, "
		+ "   START_VALUE, MINIMUM_VALUE, MAXIMUM_VALUE, \"INCREMENT\", CYCLE_OPTION, "
		+ "   \"COMMENT\", LAST_ALTERED" + " FROM INFORMATION_SCHEMA.SEQUENCES WHERE 1=1 " + buildSchemaCondition("SEQUENCE_SCHEMA", systemSchemasList);

		Statement statement = null;
		ResultSet rs = null;
		try
		{
			statement = createStatement(connection);
			rs = executeQuery(statement, sql);
			while (rs.next())
			{
				final String catalogName = rs.getString(1);
				final String schemaName = rs.getString(2);
				final String name = rs.getString(3);
				
				final String dataType = rs.getString(4);
				final int precision = rs.getInt(5);
				final int scale = rs.getInt(6);
				
				final String startValue = rs.getString(7);
				final String min = rs.getString(8);
				final String max = rs.getString(9);
				final String increment = rs.getString(10);
				final String cycleOption = rs.getString(11);
				
				final String comment = rs.getString(12);
				final Timestamp modificationDate = rs.getTimestamp(13);

				final Sequence seq = new Sequence(catalogName, schemaName, name, startValue, increment);
				seq.setComment(comment);
				seq.setTypeName(dataType);
				seq.setTypeDisplayName(dataType);
				seq.setSize(precision);
				seq.setScale(scale);

				seq.setMinValue(min);
				seq.setMaxValue(max);
				// Only the exact value Y enables cycling; any other value, such as N, leaves it
				// off.
				seq.setCycleOption(cycleOption.equals("Y"));

				seq.setModificationDate(modificationDate);

				addSequence(seq);
			}
		}
		catch (final SQLException e)
		{
			throw prepareLoadDbObjectsException(sql, e);
		}
		finally
		{
			close(rs);
			close(statement);
		}
	}

	// ====================================================================
	// SQL texts
	// ====================================================================

	/**
	 * Loads SQL texts of views and materialized views.
	 *
	 * @param connection the database connection used for import
	 * @param schemas a collection of schemas
	 * @throws MIRException {MIRException.DETAILS}
	 */
	protected void loadSqlTexts(final Connection connection, final Collection<Schema> schemas) throws MIRException
	{
		// View texts are read first from INFORMATION_SCHEMA.VIEWS, and views whose definition
		// comes back null are collected as unreadable. If none are unreadable, materialized-view
		// texts come from SHOW MATERIALIZED VIEWS. Otherwise SHOW VIEWS fills in the unreadable
		// views and all materialized views.
		String tableToQuery = "INFORMATION_SCHEMA.VIEWS";

		String sql = "SELECT TABLE_CATALOG,TABLE_SCHEMA,TABLE_NAME,VIEW_DEFINITION, COMMENT FROM " + tableToQuery + " WHERE 1=1 " + buildSchemaCondition("TABLE_SCHEMA", systemSchemasList);

		Statement statement = null;
		ResultSet rs = null;
		List<String> unreadableViews = new ArrayList<String>();

		try
		{
			statement = createStatement(connection);
			rs = executeQuery(statement, sql);

			while (rs.next())
			{
				final String catalogName = rs.getString(1);
				final String schemaName = rs.getString(2);
				final String name = rs.getString(3);
				final String sqlText = rs.getString(4);
				final String description = rs.getString(5);

				if (sqlText == null)
				{
					// A null definition is recorded by its dotted name, and its SQL text is not
					// created here.
					unreadableViews.add(catalogName + "." + schemaName + "." + name);
					continue;
				}

				SqlText text = new SqlText(catalogName, schemaName, name);
				text.setObjectType(ObjectType.VIEW);
				text.setSqlText(sqlText);

				text.setComment(description);
				addSqlText(text);
			}
		}
		catch (final SQLException e)
		{
			throw prepareLoadDbObjectsException(sql, e);
		}
		finally
		{
			close(rs);
			close(statement);
		}

		if (unreadableViews.size() > 0)
		{
			BLIB.DBG_DEBUG.log("Can't read the View text for [" + String.join(", ", unreadableViews) + "]. Please verify access permissions and try again.");
		}

		// Runs only when every view text was readable; the return after this loop keeps the SHOW
		// VIEWS fallback from also running.
		if (unreadableViews.size() <= 0)
		{
			// try to extract texts of materialized views via materialized views query
			for (final Schema schema : schemas)
			{
				sql = "SHOW MATERIALIZED VIEWS IN SCHEMA " + buildQuerySchemaName(schema.getCatalogName(), schema.getName());

				try
				{
					statement = createStatement(connection);
					rs = statement.executeQuery(sql);

					while (rs.next())
					{
						final String catalogName = rs.getString(4);
						final String schemaName = rs.getString(5);
						final String name = rs.getString(2);

						// SHOW MATERIALIZED VIEWS layout as read here: name in column 2, database
						// 4, schema 5, comment 18 and text 19.
						final String sqlText = rs.getString(19);
						final String description = rs.getString(18);

						SqlText text = new SqlText(catalogName, schemaName, name);
						text.setObjectType(ObjectType.VIEW);
						text.setSqlText(sqlText);

						text.setComment(description);
						addSqlText(text);
					}
				}
				catch (final SQLException e)
				{
					BLIB.DBG_DEBUG.log("The edition of Snowflake doesn't support materialized views.");

					// The first failing schema ends the whole method, so later schemas get no
					// materialized-view texts.
					return;
				}
				finally
				{
					close(rs);
					close(statement);
				}
			}

			return;
		}

		BLIB.DBG_DEBUG.log("Loading views text using SHOW IN statement ...");

		for (final Schema schema : schemas)
		{
			try
			{
				sql = "SHOW VIEWS IN " + buildQuerySchemaName(schema.getCatalogName(), schema.getName());
				statement = createStatement(connection);
				rs = statement.executeQuery(sql);

				while (rs.next())
				{
					final String name_catalogName = rs.getString("database_name");
					// The schema name comes from the Schema object rather than the result, and it
					// goes into the dotted key compared with the unreadable list.
					final String name_schemaName = schema.getName();

					final String name_objName = rs.getString("name");
					final String text = rs.getString("text");
					final String comment = rs.getString("comment");
					// Materialized views are added in this branch because the SHOW MATERIALIZED
					// VIEWS path runs only when no view was unreadable.
					final boolean cameFromMatView = rs.getBoolean("is_materialized");

					if (unreadableViews.contains(name_catalogName + "." + name_schemaName + "." + name_objName) || cameFromMatView)
					{
						SqlText texts = new SqlText(name_catalogName, name_schemaName, name_objName);
						texts.setObjectType(ObjectType.VIEW);
						texts.setSqlText(text);

						texts.setComment(comment);
						addSqlText(texts);
					}
					else
					{
						continue;
					}
				}
			}
			catch (final SQLException e)
			{
				throw prepareLoadDbObjectsException(sql, e);
			}
			finally
			{
				close(rs);
				close(statement);
			}
		}
	}

	// ====================================================================
	// Relationships
	// ====================================================================

	@Override
	protected void loadCandidateKeyColumns(final Connection connection, final Collection<Schema> schemas) throws MIRException
	{
		// load candidate key columns using the base implementation
		super.loadCandidateKeyColumns(connection, schemas);

		// After the inherited keys, SHOW UNIQUE KEYS runs for each schema. Each row is one column
		// of a unique key, with its position taken from column 6. Any SQL failure is rethrown.
		Statement statement = null;
		ResultSet rs = null;

		// Add unique keys of each schema
		for (final Schema schema : schemas)
		{
			String sql = "SHOW UNIQUE KEYS IN SCHEMA " + buildQuerySchemaName(schema.getCatalogName(), schema.getName());
			try
			{

				statement = createStatement(connection);
				rs = statement.executeQuery(sql);

				while (rs.next())
				{

					final String catalogName = rs.getString(2);
					final String schemaName = rs.getString(3);
					final String tableName = rs.getString(4);
					final String keyName = rs.getString(5);
					final short colPosition = rs.getShort(6);
					final String columnName = rs.getString(7);

					final KeyColumn column = new KeyColumn(catalogName, schemaName, tableName, columnName, keyName);

					column.setPosition(colPosition);
					column.setUnique(true);
					addCandidateKeyColumn(column);
				}
			}
			catch (final SQLException e)
			{
				throw prepareLoadDbObjectsException(sql, e);
			}
			finally
			{
				close(rs);
				close(statement);
			}
		}
	}

	/**
	 * Load the import time range using default dates.
	 */
	protected void loadTimeProperties(final Connection connection, final Collection<Schema> schemas) throws MIRException
	{
		// No query is run; both ends of the import time range are the default date.
		setDate(getDefaultDate(), getDefaultDate());
	}  

	// ========================================================
	// Helpers
	// ========================================================

	static final Pattern pattern = Pattern.compile("[\\(\\)]", Pattern.MULTILINE);

	// ====================================================================
	// Additional routines
	// ====================================================================

	public String getDatatypeMappingCode()
	{
		// Code naming the datatype mapping used for Snowflake types.
		return "SNOWFLAKE";
	}

	protected DatabaseImporter.JdbcDriverInfo getJdbcDriverInfo()
	{
		// The driver description is created on first use and cached in driverInfo for later calls.
		if (driverInfo == null)
		{
			driverInfo = new DatabaseImporter.JdbcDriverInfo(this, "Snowflake", 3, 13, 1, 0);
		}
		return driverInfo;
	}

	/**
	 * Wraps both parts in double quotes, so ("DB1", "S") gives "DB1"."S"; the SHOW and DESCRIBE
	 * commands above use this form, and quoted names match case exactly.
	 */
	public String buildQuerySchemaName(String catalogName, String schemaName)
	{
		return String.format("\"%s\".\"%s\"", catalogName, schemaName);
	}

	/**
	 * Two-part quoted name used as the FROM target in buildQueryRandom.
	 */
	public String buildQueryTableName(String schemaName, String tableName)
	{
		return String.format("\"%s\".\"%s\"", schemaName, tableName);
	}

	public String buildQueryColumnName(String schemaName, String tableName, String columnName)
	{
		return String.format("\"%s\".\"%s\".\"%s\"", schemaName, tableName, columnName);
	}

	/**
	 * @return true - if catalog supported, false - if doesn't supported
	 */
	public boolean isCatalogSupported()
	{
		return true;
	}

	protected int getCaseSensitive()
	{
		return 0;
	}

	/**
	 * @see JdbcDatabaseImporter#getDataQueryTemplate()
	 */
	public String getDataQueryTemplate()
	{
		// Data sampling caps rows with LIMIT, using the @columns, @from and @recordsLimit
		// placeholders.
		return "SELECT @columns FROM @from LIMIT @recordsLimit";
	}

	/**
	 * INFORMATION_SCHEMA views registered through setMetadataTables.
	 */
	static String[] metadataTables = new String[]
	{
			"INFORMATION_SCHEMA.DATABASES",
			"INFORMATION_SCHEMA.SCHEMATA",
			"INFORMATION_SCHEMA.TABLES",
			"INFORMATION_SCHEMA.COLUMNS",
			"INFORMATION_SCHEMA.SEQUENCES",
			"INFORMATION_SCHEMA.VIEWS" };

	protected void setMetadataTables()
	{
		setMetadataTables(metadataTables);
	}

	protected void loadProcedures(final Connection connection, final Collection<Schema> schemas) throws MIRException
	{
		// PROCEDURES and FUNCTIONS are merged with a UNION that labels each row PROCEDURE or
		// FUNCTION, so one loop handles both. The UNION also drops fully identical rows.
		String sql =
				"SELECT PROCEDURE_CATALOG,PROCEDURE_SCHEMA,PROCEDURE_NAME,'PROCEDURE', PROCEDURE_DEFINITION, COMMENT, ARGUMENT_SIGNATURE, DATA_TYPE, PROCEDURE_LANGUAGE, LAST_ALTERED " +
				"FROM INFORMATION_SCHEMA.PROCEDURES WHERE 1=1 " + buildSchemaCondition("PROCEDURE_SCHEMA", systemSchemasList) +
				" UNION " +
				"SELECT FUNCTION_CATALOG, FUNCTION_SCHEMA, FUNCTION_NAME, 'FUNCTION', FUNCTION_DEFINITION, COMMENT, ARGUMENT_SIGNATURE, DATA_TYPE, FUNCTION_LANGUAGE, LAST_ALTERED " +
				"FROM INFORMATION_SCHEMA.FUNCTIONS WHERE 1=1 " + buildSchemaCondition("FUNCTION_SCHEMA", systemSchemasList);

		Statement statement = null;
		ResultSet rs = null;

		try
		{
			statement = createStatement(connection);
			rs = statement.executeQuery(sql);

			while (rs.next())
			{
				String catalogName = rs.getString(1);
				final String schemaName = rs.getString(2);
				final String name = rs.getString(3);
				final String objectType = rs.getString(4);
				String code = rs.getString(5);
				final String description = rs.getString(6);
				final String arguments = rs.getString(7);
				final String resultType = rs.getString(8);
				final String language = rs.getString(9);
				// Column 10 is LAST_ALTERED and is stored as the modification date.
				final Timestamp creationDate = rs.getTimestamp(10);
				// The id hashes catalog + schema + name + argument signature + object type, so
				// overloads, and a procedure and a function sharing a name, get different ids.
				final String id = String.valueOf((catalogName + schemaName + name + arguments + objectType).hashCode());

				// Arguments are parsed and registered before the procedure is added. Both stay in
				// the model even when no SQL text is produced below.
				String argsList = parseSnowflakeArguments(catalogName, schemaName, name, objectType, arguments, id);

				final Procedure procedure = new Procedure(catalogName, schemaName, null, name, objectType);
				procedure.setComment(description);
				procedure.setCaseSensitive(false);
				procedure.setNativeId(id);
				procedure.setModificationDate(creationDate);
				addProcedure(procedure);

				if (code == null)
				{
					// Example: database DB1, schema S, name F and parsed list (NUMBER,VARCHAR)
					// give "DB1"."S"."F"(NUMBER,VARCHAR), the form DESCRIBE needs to pick one
					// overload.
					final String qualifiedName = "\"" + catalogName + "\".\"" + schemaName + "\".\"" + name + "\"" + argsList;

					// With the definition option off, a missing body is only logged, and the
					// procedure keeps no SQL text.
					if (!((SnowflakeImportOptions) options).isFunctionDefinition())
					{
						BLIB.DBG_DEBUG.log("The user doesn't have the privilege to import " + objectType.toLowerCase() +
								" definition for " + qualifiedName + ". Grant privileges to extract function definition to the user.");
						continue;
					}

					Statement describeStatement = null;
					ResultSet describeResult = null;

					String describeSql = "DESCRIBE " + objectType + " " + qualifiedName;

					try
					{
						BLIB.DBG_DEBUG.log("Running " + describeSql + " ...");

						describeStatement = createStatement(connection);
						describeResult = describeStatement.executeQuery(describeSql);

						Map<String, String> describeData = new HashMap<>();

						// DESCRIBE returns property and value pairs in its first two columns; the
						// body row supplies the missing code.
						while (describeResult.next())
						{
							describeData.put(describeResult.getString(1), describeResult.getString(2));
						}

						code = describeData.get("body");

						if (code == null || code.isEmpty())
						{
							String propertyVaue = describeData.get("execute as");

							// An execute-as property is logged to explain why no body was
							// extracted.
							if (propertyVaue != null)
							{
								BLIB.DBG_DEBUG.log("Procedure " + qualifiedName + " has property 'execute as' = '" + propertyVaue + "'. Its code isn't extracted");
							}
						}
					}
					catch (final SQLException e)
					{
						throw prepareLoadDbObjectsException(describeSql, e);
					}
					finally
					{
						close(describeResult);
						close(describeStatement);
					}
				}

				// Procedures without code get no SQL text; the procedure object itself was already
				// added.
				if (code == null || code.isEmpty())
					continue;

				String returns = "";

				// JavaScript, or a missing language, gives "returns T not null", SQL gives
				// "returns T", and any other language gives an empty returns clause.
				if (language == null || "JAVASCRIPT".equalsIgnoreCase(language))
				{
					returns = "\n\treturns " + resultType + " not null";
				}
				else if ("SQL".equalsIgnoreCase(language))
				{
					returns = "\n\treturns " + resultType;
				}

				SqlText sqlText = null;
				
				// For JavaScript, the text object is built from the raw code, and its SQL text is
				// then replaced by a full CREATE OR REPLACE statement with the body between $$
				// markers. Only the unqualified name and the raw ARGUMENT_SIGNATURE appear in it.
				if ("JAVASCRIPT".equalsIgnoreCase(language))
				{
					sqlText = new SnowflakeSqlText(catalogName, schemaName, name, language, code);

					String sqlTextAlter = "CREATE OR REPLACE " + objectType + " " + name + arguments + returns  + "\n\tlanguage " +
							language + "\n\tas\n\t$$\t" + code + "\n\t$$\n\t;";

					sqlText.setSqlText(sqlTextAlter);
				}
				else if (language == null || "SQL".equalsIgnoreCase(language))
				{
					// For SQL, or a missing language, the object is built from a $$-wrapped form,
					// and its SQL text is then set to an "as" form without $$ markers.
					String codePlain = "CREATE OR REPLACE " + objectType + " " + name + arguments + returns  + "\n\tlanguage " +
						language + "\n$$\n\t" + code + "\n$$\n\t;";

					sqlText = new SnowflakeSqlText(catalogName, schemaName, name, language, codePlain);
					sqlText.setSqlText("CREATE OR REPLACE " + objectType + " " + name + arguments + returns + "\n\tas\n\t\t" + code + "\n\t;");
				}

				// Code in other languages is not added as SQL text
				if (sqlText != null)
				{
					// The procedure id ties the text to the procedure added above.
					sqlText.setObjectType(ObjectType.PROCEDURE);
					sqlText.setProcedureId(id);
					addSqlText(sqlText);
				}
			}
		}
		catch (final SQLException e)
		{
			throw prepareLoadDbObjectsException(sql, e);
		}
		finally
		{
			close(rs);
			close(statement);
		}
	}

	// ====================================================================
	// Random data routines
	// ====================================================================
	public List<String> buildQueryRandom(final Connection connection, final String schemaName, final String tableName, final String columns,
			final long records) throws MIRException
	{

		// Returns a one-element list holding a SAMPLE query. Example: columns "A, B", schema S,
		// table T and 100 records give SELECT A, B FROM "S"."T" SAMPLE(100 ROWS).
		List<String> queries = new LinkedList<String>();

		final String objName = buildQueryTableName(schemaName, tableName);
		final String randomQ = "SELECT " + columns + " FROM " + objName + " SAMPLE(" + records + " ROWS)";

		queries.add(0, randomQ);
		return queries;
	}

	/**
	 * Strips every parenthesis with the class's pattern, then splits on commas. Each token is
	 * trimmed and split on whitespace; a two-part token becomes an IN argument, and any other
	 * token is logged and skipped. Example: "(A NUMBER, B VARCHAR)" gives A:NUMBER at position 1
	 * and B:VARCHAR at position 2, and returns "(NUMBER,VARCHAR)". An empty "()" yields one empty
	 * token, which is logged, and returns "()".
	 */
	private String parseSnowflakeArguments(final String startedCatalogName, final String startedSchemaName, final String procedureName, final String procedureType, String snowArgs, String procedureID)
	{
		final Matcher matcher = pattern.matcher(snowArgs);
		String processedArgs = matcher.replaceAll("");

		String[] tokens = processedArgs.split(",");

		String argDescriptions = "";
		int posInSignature = 1;
		for (String token : tokens)
		{
			token = token.trim();
			String[] mainArgParts = token.split("\\s");
			if (mainArgParts.length == 2)
			{
				String mainArgMirDataType = mainArgParts[1];
				String mainArgName = mainArgParts[0];

				Argument arg = new Argument(startedCatalogName, startedSchemaName, null, procedureName, mainArgName, getNameCanonicalForm(mainArgName));
				arg.setTypeName(mainArgMirDataType);
				arg.setTypeDisplayName(mainArgMirDataType);

				//functional name(datatype,datatype)
				if (posInSignature == 1)
				{
					argDescriptions = argDescriptions + mainArgMirDataType;
				}
				else
				{
					argDescriptions = argDescriptions + "," + mainArgMirDataType;
				}

				// The position advances only for accepted arguments, so positions stay consecutive
				// from 1.
				arg.setPosition(posInSignature++);
				
				arg.setKind(Argument.ArgumentType.IN);
				arg.setProcedureId(procedureID);
				addArgument(arg);
			}
			else
			{
				BLIB.DBG_DEBUG.log("Undefined parameter definition " + token + " in " + procedureType + " '" + procedureName + "'");
			}
		}

		return "(" + argDescriptions + ")";
	}

	/**
	 * Arguments are not queried separately; loadProcedures registers them while parsing each
	 * signature.
	 */
	protected void loadArguments(final Connection connection, final Collection<Schema> schemas) throws MIRException
	{
	}

	/**
	 * Non-SQL procedure code is not parsed; this override does nothing.
	 */
	@Override
	public void parseNonSqlProcedure(MIRStoredProcedure procedure, String code)
	{
	}

	/**
	 * Builds one UNION of count and latest-change rows per object kind, adding procedures and
	 * functions only when stored procedures are imported. The result is reduced to one row by
	 * ORDER BY 2 LIMIT 1 before getChecksumData reads it. Tasks and streams are then checked per
	 * selected schema in the database named in the options.
	 */
	@Override
	public SchemaChecksumData loadChecksumData() throws MIRException
	{
		String sql = "SELECT COUNT(TABLE_NAME), MAX(LAST_DDL) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_TYPE IN('MATERIALIZED VIEW', 'BASE TABLE', 'VIEW') " +
				buildSchemaCondition("TABLE_SCHEMA") +
				"UNION " +
				"SELECT COUNT(TABLE_NAME), MAX(LAST_ALTERED) FROM INFORMATION_SCHEMA.EXTERNAL_TABLES WHERE 1=1 " +
				buildSchemaCondition("TABLE_SCHEMA") +
				"UNION " +
				"SELECT COUNT(PIPE_NAME), MAX(LAST_ALTERED) FROM INFORMATION_SCHEMA.PIPES WHERE 1=1 " +
				buildSchemaCondition("PIPE_SCHEMA") +
				"UNION " +
				"SELECT COUNT(STAGE_NAME), MAX(LAST_ALTERED) FROM INFORMATION_SCHEMA.STAGES WHERE 1=1 " +
				buildSchemaCondition("STAGE_SCHEMA") +
				"UNION " +
				"SELECT COUNT(SEQUENCE_NAME), MAX(LAST_ALTERED) FROM INFORMATION_SCHEMA.SEQUENCES WHERE 1=1 " +
				buildSchemaCondition("SEQUENCE_SCHEMA") +
				"UNION " +
				"SELECT COUNT(TABLE_NAME), MAX(LAST_ALTERED) FROM INFORMATION_SCHEMA.VIEWS WHERE 1=1 " +
				buildSchemaCondition("TABLE_SCHEMA") +
				(options.isImportStoredProcedures() ? (
						"UNION " +
						"SELECT COUNT(PROCEDURE_NAME), MAX(LAST_ALTERED) FROM INFORMATION_SCHEMA.PROCEDURES WHERE 1=1 " +
						buildSchemaCondition("PROCEDURE_SCHEMA") +
						"UNION " +
						"SELECT COUNT(FUNCTION_NAME), MAX(LAST_ALTERED) FROM INFORMATION_SCHEMA.FUNCTIONS WHERE 1=1 " +
						buildSchemaCondition("FUNCTION_SCHEMA")) : "") +
				"ORDER BY 2 LIMIT 1";

		SchemaChecksumData checksumData = getChecksumData(sql);
		MIRDate lastModificationDate = checksumData.getLastModificationDate();

		Statement statement = null;
		ResultSet rs = null;
		String databaseName = options.getCatalog();

		long objectsCount = checksumData.getObjectsCount();

		for (final String schemaName : options.getSchemas())
		{
			try
			{
				statement = createStatement(dbEnv.getDbConnection());

				rs = statement.executeQuery("SHOW TASKS IN " + buildQuerySchemaName(databaseName, schemaName));

				// Only the first task row of each schema is read: its last_committed_on date may
				// raise the latest modification date, and the count grows by one for each schema
				// that has any task.
				if (rs.next())
				{
					try
					{
						MIRDate modificationDate = new MIRDate (rs.getDate("last_committed_on"));

						if (modificationDate.compareTo(lastModificationDate) > 0)
						{
							checksumData.setLastModificationDate(modificationDate);
							lastModificationDate = modificationDate;
						}
					}
					catch (NumberFormatException nfex)
					{

					}

					objectsCount++;
				}
			}
			catch (final SQLException e)
			{
				throw prepareLoadDbObjectsException(sql, e);
			}
			finally
			{
				close(rs);
				close(statement);
			}
		}

		// The task-adjusted count is stored and read back before the stream pass adds to it.
		checksumData.setObjectsCount(objectsCount);

		statement = null;
		rs = null;
		objectsCount = checksumData.getObjectsCount();

		for (final String schemaName : options.getSchemas())
		{
			try
			{
				statement = createStatement(dbEnv.getDbConnection());

				rs = statement.executeQuery("SHOW STREAMS IN " + buildQuerySchemaName(databaseName, schemaName));

				// Only the first stream row of each schema is read: created_on and stale_after may
				// both raise the latest date, and a hash of its fields is added to the count.
				if (rs.next())
				{
					try
					{
						MIRDate modificationDate = new MIRDate (rs.getDate("created_on"));

						if (modificationDate.compareTo(lastModificationDate) > 0)
						{
							checksumData.setLastModificationDate(modificationDate);
							lastModificationDate = modificationDate;
						}

						StringBuilder fields = new StringBuilder();
						fields.append(rs.getString("name"));
						fields.append(rs.getString("database_name"));
						fields.append(rs.getString("schema_name"));
						fields.append(rs.getString("owner"));
						fields.append(rs.getString("comment"));
						fields.append(rs.getString("table_name"));
						fields.append(rs.getString("source_type"));
						fields.append(rs.getString("base_tables"));
						fields.append(rs.getString("type"));
						fields.append(rs.getBoolean("stale"));
						fields.append(rs.getString("mode"));
						fields.append(rs.getString("mode"));

						fields.trimToSize();
						// The field hash is added to the count, so a change to any listed stream
						// field changes the stored value; the hash can be negative, and the sum
						// then falls.
						objectsCount += fields.toString().hashCode();

						modificationDate = new MIRDate(rs.getDate("stale_after"));

						if (modificationDate.compareTo(lastModificationDate) > 0)
						{
							checksumData.setLastModificationDate(modificationDate);
							lastModificationDate = modificationDate;
						}
					}
					catch (NumberFormatException nfex)
					{

					}

					objectsCount++;
				}
			}
			catch (final SQLException e)
			{
				throw prepareLoadDbObjectsException(sql, e);
			}
			finally
			{
				close(rs);
				close(statement);
			}
		}

		// The final value combines catalog counts, task schemas and stream hashes, so it serves as
		// a change signature rather than a plain object count.
		checksumData.setObjectsCount(objectsCount);

		return checksumData;
	}
}
