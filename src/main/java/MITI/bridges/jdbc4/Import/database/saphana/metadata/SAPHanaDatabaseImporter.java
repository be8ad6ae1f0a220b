package MITI.bridges.jdbc4.Import.database.saphana.metadata;

import MITI.MIRException;
import MITI.bridges.database.filtering.DatabaseObjectIdentifier;
import MITI.bridges.database.filtering.FilterParameterParser;
import MITI.bridges.jdbc4.Import.database.ImportBridge;
import MITI.bridges.jdbc4.Import.database.metadata.DatabaseImporter;
import MITI.bridges.jdbc4.Import.database.metadata.FilterValidator;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.objects.Argument;
import MITI.bridges.jdbc4.Import.database.objects.Argument.ArgumentType;
import MITI.bridges.jdbc4.Import.database.objects.Association;
import MITI.bridges.jdbc4.Import.database.objects.Association.RuleType;
import MITI.bridges.jdbc4.Import.database.objects.Catalog;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.bridges.jdbc4.Import.database.objects.Classifier.ClassifierType;
import MITI.bridges.jdbc4.Import.database.objects.DbObject;
import MITI.bridges.jdbc4.Import.database.objects.Feature;
import MITI.bridges.jdbc4.Import.database.objects.IndexMember;
import MITI.bridges.jdbc4.Import.database.objects.KeyColumn;
import MITI.bridges.jdbc4.Import.database.objects.Procedure;
import MITI.bridges.jdbc4.Import.database.objects.Schema;
import MITI.bridges.jdbc4.Import.database.objects.Sequence;
import MITI.bridges.jdbc4.Import.database.objects.SqlText;
import MITI.bridges.jdbc4.Import.database.objects.Synonym;
import MITI.bridges.jdbc4.Import.database.objects.Synonym.SynonymType;
import MITI.bridges.jdbc4.Import.database.objects.Trigger.TriggerEventType;
import MITI.bridges.jdbc4.Import.database.objects.Trigger.TriggerOwnerType;
import MITI.bridges.jdbc4.Import.database.saphana.CalcViewFeature;
import MITI.bridges.jdbc4.Import.database.saphana.CalcViewSqlText;
import MITI.bridges.jdbc4.Import.database.saphana.CdsView;
import MITI.bridges.jdbc4.Import.database.saphana.Package;
import MITI.bridges.jdbc4.Import.database.saphana.RemoteSource;
import MITI.bridges.jdbc4.Import.database.saphana.SchemaMapping;
import MITI.bridges.jdbc4.Import.database.saphana.SharedDimension;
import MITI.bridges.jdbc4.Import.database.saphana.TableFunctionColumn;
import MITI.bridges.jdbc4.Import.database.saphana.VirtualColumn;
import MITI.bridges.jdbc4.Import.database.saphana.VirtualTable;
import MITI.messages.MIRJdbcSAPHana.MBI_JDBC4HANA;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDate;

import java.io.BufferedReader;
import java.io.IOException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The importer of SAP HANA metadata. It imports the structure of a database
 * (schemas, tables, views, calculation views, procedures and related objects).
 */
public class SAPHanaDatabaseImporter extends DatabaseImporter implements SapHanaStreamingLoader {

	// --- metadata ---------------------------------------------


	/**
	 * metadataTables - list of tables needed for import.
	 */
	static String[] metadataTables = {"sys.schemas", "sys.tables", "sys.views", "sys.sequences", "sys.table_columns", "sys.view_columns",
								"sys.constraints", "sys.referential_constraints", "triggers", "sys.synonyms",
								"sys.procedures", "sys.functions", "sys.indexes", "sys.procedure_parameters", 
								"sys.function_parameters", "_sys_repo.active_object"
								};

	/**
	 * List of SAP HANA system schemas.
	 */
	private static List<String> SAPHanaSystemSchemas = new ArrayList<String>(Arrays.asList(new String[]{
			"SYS",
			"SYSTEM",
			"SYS_DATABASES",
			"UIS",
			"SYS_REPL", 
			"SAP_REST_API",
			"SAP_XS_LM_PE",
			"SAP_XS_LM",
			"SYS_XS_UAA_USER_ADMIN",
			"SYS_XS_UAA",
			"HANA_XS_BASE",
			"SAP_XS_LM_PE_TMP",
			"SAP_XS_USAGE",
			"SYS_XSA",
			"SYS_XS_SUPPORT",
			"SYS_XS_SBSS",
			"SYS_XS_HANA_BROKER_INTERNAL",
			"SYS_XS_HANA_BROKER"
			}));

	/**
	 * Static and rewritten by every constructor from SAPHanaSystemSchemas, so all instances share
	 * one value. It is only used inside NOT IN (...) conditions, so it must stay a list that reads
	 * as valid SQL between those parentheses.
	 */
	private static String systemSchemes = null;

	/** The schema name containing all calculation views. */
	public static final String SYS_BIC = "_SYS_BIC";

	/**
	 * Packages that hold calculation views, filled by loadPackages without duplicates and emptied
	 * by metadataStoresClear.
	 */
	protected ArrayList<Package> packages = new ArrayList<Package>();

	/**
	 * Sets the database type label and builds the comma-separated system schema list before any
	 * load query can use systemSchemes.
	 */
	public SAPHanaDatabaseImporter(ImportBridge bridge, ImportOptions options) throws MIRException {
		super(bridge, options);
		setDbType("SAP HANA");
		systemSchemes = getCommaSeparatedList(SAPHanaSystemSchemas);
	}
	
	/**
	 * Clears the base stores first and then each HANA store, so a new load does not mix its rows
	 * with those of a previous run.
	 */
	@Override
	public void metadataStoresClear() {
		super.metadataStoresClear();

		packages.clear();
		virtualColumns.clear();
		schemaMappings.clear();
		remoteSources.clear();
		virtualTables.clear();
		tableFunctionFeatures.clear();
		sharedDimensions.clear();
	}

	/**
	 * Add a package in the importer's repository.
	 * 
	 * @param dbSchema a DbObject
	 */
	protected final void addPackage(Package dbSchema) {
		// A null package is ignored. No duplicate check happens here; loadPackages checks with
		// contains before it calls this.
		if (dbSchema != null) {
			packages.add(dbSchema);
		}
	}
	/**
	 * Get the imported packages.
	 * 
	 * @return list of packages.
	 */
    public final List<Package> getPackages() {
    	// Returns the live list, not a copy, so later loads and removals show through it.
    	return packages;
    }
	
	protected String getPackageList(Collection<Package> packages) {
		// Delegates to the base helper, which renders the packages as one comma-separated string.
		return getCommaSeparatedList(packages);
	}

	/**
	 * Outside Purview mode the packages are reloaded from _SYS_REPO first, and a failure is passed
	 * to handleLoadingDbObjectException instead of being thrown straight from here. In Purview
	 * mode only the packages already held are named.
	 */
	public Set<String> getAllPackageNames() throws MIRException {
		if (!options.isPurviewCompatible()) {
			// packages may not be imported, just get them
			try {
				loadPackages(dbEnv.getDbConnection());
			} catch (MIRException e) {
				handleLoadingDbObjectException(e,e.getMessage());
			}
		} 
		// LinkedHashSet keeps the first-seen order and collapses packages that share a name into
		// one entry.
		Set<String> names = new LinkedHashSet<>();
		for(Package p:packages) {
			names.add(p.getName());
		}
		return names;
	}

	/**
	 * Define and use own array of metadataTables.
	 */
	@Override
	protected void setMetadataTables() {
		// Hands the static metadataTables array to the base class as the list of tables this
		// import reads.
		setMetadataTables(metadataTables);
	}
	// --- implementation ---------------------------------------

	/**
	 * Create a statement.
	 * 
	 * @param connection DB connection
	 * @throws SQLException an exception
	 * @return a Statement
	 */
	@Override  
	protected Statement createStatement(final Connection connection) throws SQLException {
		// Checks the connection before every statement, so each load query fails early on a broken
		// connection instead of at executeQuery.
		testConnection(connection);
		Statement statement = null;
		// Forward-only and read-only is enough because every loader walks its result set once with
		// next().
		statement = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		// The fetch size comes from the import options and sets how many rows the driver pulls per
		// round trip on these potentially large catalog queries.
		statement.setFetchSize(options.getFetchSize());
		return statement;
	}
	
	/**
	 * Load general properties that describe the database in general.
	 * 
	 * @param connection DB connection
	 * @throws MIRException a MIMB exception
	 */
	@Override
	public void loadProperties(final Connection connection) throws MIRException {
		// load general properties
		Statement statement = null;
		ResultSet resultSet = null;
		// One query returns the public host name from the 'net_publicname' row as DOMAIN. A
		// correlated subquery takes the host of the current connection, and another takes the
		// instance number.
		String query = "SELECT VALUE AS DOMAIN, (SELECT HOST FROM SYS.M_CONNECTIONS WHERE CONNECTION_ID = CURRENT_CONNECTION), (SELECT MAX(VALUE) AS instance_number FROM M_HOST_INFORMATION WHERE key = 'sapsystem') FROM M_HOST_INFORMATION WHERE key = 'net_publicname' ";


		try {
			// Reset before querying, so the description is empty whether or not the query returns
			// a row.
			dbDescription = "";

			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);
			// Only the first row is read. With no 'net_publicname' row, domainName and hostName
			// keep whatever values they had before.
			if (resultSet.next()) {
				domainName = resultSet.getString(1);
				hostName = resultSet.getString(2);
			}
			// get the current catalog (database)
			if (getDbName().isEmpty()) {
				// The catalog from the options is used only when no database name has been set
				// yet, for example by setCatalog, so an explicit catalog is not overwritten.
				setDbName(options.getCatalog());
			}

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
		// Runs only after the query succeeded and the resources are closed, because a SQLException
		// leaves through the throw above.
		setCaseSensitive();
	}

	/**
	 * Load catalogs.
	 * 
	 * @param connection DB connection
	 * 
	 * @throws MIRException a MIMB exception
	 * 
	 * The catalogs are the databases listed in the M_DATABASES view.
	 */
	@Override
	protected void loadCatalogs(final Connection connection) throws MIRException {
		// load databases
		Statement statement = null;
		ResultSet resultSet = null;
		// Each DATABASE_NAME row becomes one Catalog, in the order the view returns them.
		String query = "SELECT DATABASE_NAME FROM M_DATABASES";
		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);

			while (resultSet.next()) {
				String catalogName = resultSet.getString(1);
				addCatalog(new Catalog(catalogName));
			}

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	}

	/**
	 * Return the schema condition built on the trimmed column.
	 * 
	 * @param column the schema column
	 * @return the schema condition
	 */
	@Override
	protected String buildSchemaCondition(final String column) {
		// Wraps the column in TRIM before the base class builds the filter, so "SCHEMA_NAME" is
		// passed on as " TRIM(SCHEMA_NAME) " and names with padding still compare equal to the
		// filter patterns.
		return super.buildSchemaCondition(String.format(" TRIM(%s) ", column));
	}

	/**
	 * Load schemas, then the packages, the schema mappings and the remote sources.
	 * 
	 * @param connection DB connection
	 * 
	 * @throws MIRException a MIMB exception
	 */
	@Override
	protected void loadSchemas(final Connection connection) throws MIRException {
		// load schemas
		Statement statement = null;
		ResultSet resultSet = null;

		// "WHERE 1=1" lets each appended condition start with AND. The third argument closes the
		// parenthesis opened in the second, giving " AND SCHEMA_NAME NOT IN ( <systemSchemes> )
		// ..." unless system objects are imported.
		String query = "SELECT SCHEMA_NAME FROM SYS.SCHEMAS WHERE 1=1 " + buildSchemaCondition("SCHEMA_NAME")
		+ buildSystemObjectsCondition("SCHEMA_NAME", "NOT IN (", systemSchemes + ")" );

		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);

			while (resultSet.next()) {
				// Trimmed to match the TRIM applied in buildSchemaCondition, so the name kept is
				// the one the filter compared.
				String schemaName = resultSet.getString(1).trim();

				Schema schema = new Schema(null, schemaName);
				// A name from the system list can only reach this point when system objects are
				// imported, because otherwise buildSystemObjectsCondition has already removed it
				// from the query.
				if (SAPHanaSystemSchemas.contains(schemaName)) {
					schema.setSystem(true);
				}

				// _SYS_BIC never goes straight to addSchema; addSysBICSchema decides whether it is
				// added at all.
				if (schemaName.equals(SYS_BIC)) {
					// _SYS_BIC is added only under the conditions checked in addSysBICSchema
					addSysBICSchema();
				} else {
					addSchema(schema);
				}
			}

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
		// The follow-up loads run only after the schema result set is closed, so at most one
		// statement is open on the connection at a time. Packages are skipped in Purview mode,
		// while mappings and remote sources always load.
		if (!options.isPurviewCompatible()) {
			loadPackages(connection);
		}
		// get the schema mappings
		loadSchemaMapping(connection);
		// get the remote sources
		loadRemoteSources(connection);
	}
	
	/**
	 * Add the _SYS_BIC schema as a system schema, unless the import is Purview compatible.
	 * It is added when the import is catalog based or the schema filter accepts it.
	 */
	protected void addSysBICSchema() {
		// The validator is built from the current options on each call and is used only to test
		// the _SYS_BIC name against the schema filter.
		FilterValidator filterValidator = new FilterValidator(options);

		// For example, with Purview mode off and a schema filter that accepts _SYS_BIC, the schema
		// is added and marked as a system schema. With Purview mode on it is never added, whatever
		// the filter says.
		if (!options.isPurviewCompatible() && (options.isCatalogBasedFlag() || filterValidator.validateSchema(SYS_BIC))) {
			Schema schema = new Schema(null, SYS_BIC);
			schema.setSystem(true);
			addSchema(schema);
		}
	}

	/**
	 * A map that contains remote sources, by name.
	 */
	private Map<String,RemoteSource> remoteSources = new LinkedHashMap<String,RemoteSource>();
	/**
	 * Returns the live map keyed by remote source name; getNextRemoteSource removes entries from
	 * it.
	 */
	public Map<String,RemoteSource> getRemoteSources() {
		return remoteSources;
	}

	/**
	 * Load the remote sources.
	 * @param connection the JDBC import connection
	 * @throws MIRException thrown in case of failure
	 */
	protected void loadRemoteSources(final Connection connection) throws MIRException {
		// list the available remote sources
		Statement statement = null;
		ResultSet resultSet = null;
		// Reads every remote source with no schema or system filter, because remote sources are
		// not tied to a schema.
		String query = "select REMOTE_SOURCE_NAME, ADAPTER_NAME, CONNECTION_INFO FROM SYS.REMOTE_SOURCES";
		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);

			while (resultSet.next()) {
				// The three text columns are trimmed. The source is stored under its trimmed name,
				// so a second row with the same name replaces the first.
				String name=resultSet.getString(1).trim();
				String adapterName=resultSet.getString(2).trim();
				String connectionInformation=resultSet.getString(3).trim();
				RemoteSource rs=new RemoteSource(name, adapterName, connectionInformation);
				// add the remote source
				remoteSources.put(name,rs);
			}

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	}
	
	/**
	 * Mappings keyed by authoring schema name; a later row for the same authoring schema replaces
	 * the earlier one.
	 */
	private Map<String,SchemaMapping> schemaMappings = new LinkedHashMap<String,SchemaMapping>();
	public Map<String,SchemaMapping> getSchemaMappings() {
		return schemaMappings;
	}

	/**
	 * Load the mappings from authoring schemas to physical schemas.
	 * @param connection the JDBC import connection
	 * @throws MIRException thrown in case of failure
	 */
	protected void loadSchemaMapping(final Connection connection) throws MIRException {
		// list the schema mappings
		Statement statement = null;
		ResultSet resultSet = null;
		// Reads the whole _SYS_BI mapping table with no filter, since mappings link schemas that
		// may lie outside the import's schema filter.
		String query = "select AUTHORING_SCHEMA, PHYSICAL_SCHEMA FROM _SYS_BI.M_SCHEMA_MAPPING ";
		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);
			while (resultSet.next()) {
				String authoringSchemaName=resultSet.getString(1).trim();
				String physicalSchemaName=resultSet.getString(2).trim();
				SchemaMapping sm=new SchemaMapping(authoringSchemaName, physicalSchemaName);
				// add the schema mapping
				schemaMappings.put(authoringSchemaName,sm);
			}
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	}

	
	/**
	 * Load the packages that contain calculation views.
	 * @param connection the JDBC import connection
	 * @throws MIRException thrown in case of failure
	 */
	protected void loadPackages(final Connection connection) throws MIRException {
		// list the available packages
		Statement statement = null;
		ResultSet resultSet = null;
		// DISTINCT gives one row per package, and only packages that own at least one active
		// 'calculationview' object are listed.
		String query = "SELECT DISTINCT PACKAGE_ID FROM _SYS_REPO.ACTIVE_OBJECT  WHERE OBJECT_SUFFIX IN ('calculationview')";
		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);
			while (resultSet.next()) {
				String packageId = resultSet.getString(1).trim();
				Package p = new Package(null, packageId);
				// add the imported package
				if (!packages.contains(p)) {
					// Added only when an equal Package is not already held, so calling
					// loadPackages again, as getAllPackageNames does, does not duplicate entries.
					// This depends on how Package defines equality.
					addPackage(p);
				}
			}
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	}

	
	/**
	 * Virtual tables grouped by the remote classifier they point to.
	 */
	private Map<Classifier,Set<VirtualTable>> virtualTables = new LinkedHashMap<Classifier,Set<VirtualTable>>();
	/**
	 * Get the virtual tables pointing to a remote classifier.
	 * @param classifier the remote classifier
	 * @return virtual tables
	 */
	public Set<VirtualTable> getVirtualTable(Classifier classifier) {
		// Returns null when no virtual table points to the given classifier.
		return virtualTables.get(classifier);
	}
	/**
	 * Get the virtual tables.
	 * @return the map (remote classifier/virtual tables)
	 */
	public Map<Classifier,Set<VirtualTable>> getVirtualTables() {
		// Returns the live map; getNextVirtualTable removes entries from it as it drains them.
		return virtualTables;
	}
	
	/**
	 * Remote classifiers keyed by "server.owner.object", so virtual tables in different schemas
	 * that point to the same remote object share one VIRTUAL_TABLE classifier.
	 */
	private Map<String,Classifier> remoteSourceClassifiers = new LinkedHashMap<String,Classifier>();

	/**
	 * CDS views, by name.
	 */
	Map<String,CdsView> cdsViews = new LinkedHashMap<>();
	/**
	 * Get the CDS views. 
	 * @return the map (name/CdsView)
	 */
	public Map<String,CdsView> getCdsViews() {
		// Returns the live map keyed by CDS name; getNextCdsView drains it from the front.
		return cdsViews;
	}
	
	/**
	 * Load the classifiers stored in an account.
	 *  
	 * @param connection DB connection
	 * @param schemas list of schemas that condition select statements.
	 * 
	 * @throws MIRException a MIMB exception
	 */
	@Override
	protected void loadClassifiers(final Connection connection, final Collection<Schema> schemas) throws MIRException {
		// load tables
		Statement statement = null;
		ResultSet resultSet = null;

		// load virtual tables
		String query = "SELECT SCHEMA_NAME, TABLE_NAME, REMOTE_SOURCE_NAME, REMOTE_DB_NAME, REMOTE_OWNER_NAME, REMOTE_OBJECT_NAME FROM SYS.VIRTUAL_TABLES WHERE 1=1 " + buildSchemaCondition("SCHEMA_NAME");
		// The first of four steps: virtual tables, virtual table columns, tables and views, then
		// the optional calculation view, CDS view and shared dimension loads. Each step opens and
		// closes its own statement.
		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);
			while (resultSet.next()) {
				String schemeName = resultSet.getString(1);
				String tableName = resultSet.getString(2);
				String remoteSourceName = resultSet.getString(3);
				String remoteServer = resultSet.getString(4);
				String remoteOwner = resultSet.getString(5);
				String remoteObjectName = resultSet.getString(6);
				// every virtual table points to a remote classifier;
				// create it once and keep it in a map
				String remotePhysicalName = remoteServer + "." + remoteOwner + "." + remoteObjectName;
				Classifier classifier = remoteSourceClassifiers.get(remotePhysicalName);
				if (classifier==null) {
					// create a virtual table classifier
					classifier = new Classifier(remoteServer, remoteOwner, remoteObjectName);
					classifier.setMIRType(ClassifierType.VIRTUAL_TABLE);
					addClassifier(classifier);
					remoteSourceClassifiers.put(remotePhysicalName, classifier);
				}
				// create the virtual table that will gather the dependencies
				VirtualTable vt=new VirtualTable(schemeName, tableName, remoteSourceName, remoteServer, remoteOwner, remoteObjectName);
				// The set for a classifier is created on first use, so each key in virtualTables
				// always has a non-empty set, which getNext2 relies on.
				Set<VirtualTable> vtSet=virtualTables.get(classifier);
				if (vtSet==null) {
					vtSet=new LinkedHashSet<VirtualTable>();
					virtualTables.put(classifier, vtSet);
				}
				vtSet.add(vt);
			}
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}

		// load virtual table columns
		String queryVirtualTableColumns = "SELECT SCHEMA_NAME, TABLE_NAME, COLUMN_NAME, REMOTE_DATA_TYPE_NAME, REMOTE_LENGTH, REMOTE_SCALE FROM SYS.VIRTUAL_COLUMNS WHERE 1=1 " + buildSchemaCondition("SCHEMA_NAME");
		// Virtual columns are collected as plain records and not matched to features here.
		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(queryVirtualTableColumns);
			while (resultSet.next()) {
				String schemeName = resultSet.getString(1);
				String tableName = resultSet.getString(2);
				String columnName = resultSet.getString(3);
				String remoteDataTypeName = resultSet.getString(4);
				// getInt returns 0 when REMOTE_LENGTH or REMOTE_SCALE is SQL NULL, so a missing
				// length is stored as 0.
				int remoteLength = resultSet.getInt(5);
				int remoteScale = resultSet.getInt(6);
				VirtualColumn vc = new VirtualColumn(schemeName, tableName, columnName, remoteDataTypeName, remoteLength, remoteScale);
				// Appended without a duplicate check; the list keeps the query's row order.
				virtualColumns.add(vc);
			}
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(queryVirtualTableColumns, e);
		}catch (Exception ex) {
			// other failures are ignored
		}
		finally {
			close(resultSet);
			close(statement);
		}

		// load tables and views (calculation views of the catalog too, unless Purview compatible)
		query = "SELECT SCHEMA_NAME, TABLE_NAME, 'TABLE' AS TYPE, COMMENTS FROM SYS.TABLES WHERE 1=1 " + buildSchemaCondition("SCHEMA_NAME")
		+ " AND SCHEMA_NAME != '" + SYS_BIC + "'" + buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")")
		+ " UNION SELECT SCHEMA_NAME, VIEW_NAME, CASE VIEW_TYPE WHEN 'ROW' THEN 'VIEW' WHEN 'CALC' THEN 'CALCULATION_VIEW' END AS TYPE, COMMENTS FROM SYS.VIEWS "
		+ " WHERE 1=1 AND VIEW_TYPE IN ('ROW'"
		+ (options.isPurviewCompatible()?"":", 'CALC'")+ ") "
		+ buildSchemaCondition("SCHEMA_NAME") + " AND SCHEMA_NAME != '" + SYS_BIC + "'"
		+ buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")");
		// The query UNIONs tables with views. A CASE maps VIEW_TYPE 'ROW' to VIEW and 'CALC' to
		// CALCULATION_VIEW, and 'CALC' is left out of the IN list in Purview mode. _SYS_BIC is
		// excluded in both branches because its calculation views come from the repository
		// instead.
		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);
			while (resultSet.next()) {
				String schemeName = resultSet.getString(1);
				String tableName = resultSet.getString(2);
				String type = resultSet.getString(3);
				String comments = resultSet.getString(4);

				Classifier classifier = new Classifier(null, schemeName, tableName);
				// Only the three labels produced by the query can appear, so each row gets one of
				// the three types.
				if (type.equals("TABLE")) {
					classifier.setMIRType(ClassifierType.TABLE);
				} else if (type.equals("VIEW")) {
					classifier.setMIRType(ClassifierType.VIEW);
				} else if (type.equals("CALCULATION_VIEW")) {
					classifier.setMIRType(ClassifierType.CALCULATION_VIEW);
				}
				// The comment is stored as read, including null when COMMENTS is empty in the
				// database.
				classifier.setComment(comments);
				addClassifier(classifier);

			}
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
		// load calculation views
		if (!options.isPurviewCompatible() && (options.isCatalogBasedFlag() || options.getSchemas().contains(SYS_BIC))) {
			// Runs only outside Purview mode and when the import is catalog based or the schema
			// option names _SYS_BIC. loadCalculationViews then also checks the positive schema
			// patterns through calculationViewsImported.
			loadCalculationViews(connection, schemas);
		}
		// CDS views load in every mode. Their first query only logs a warning when it fails, so
		// missing rights on _SYS_RT do not stop the import.
		loadCDSViews(connection, schemas);
		
		if (!options.isPurviewCompatible()) {
			// shared dimensions
			loadCalculationViewSharedDimensions(connection, schemas);
		}

	}

	/**
	 * Load calculation views.
	 * 
	 * @param connection DB connection
	 * @param schemas list of schemas, never empty.
	 * 
	 * @throws MIRException a MIMB exception
	 */
	@SuppressWarnings("resource")
	protected void loadCalculationViews(final Connection connection, final Collection<Schema> schemas) throws MIRException {
		// Skipped when positive schema patterns exist and none of them matches _SYS_BIC.
		if (!calculationViewsImported()) {
			return;
		}
		// restrict to the package filter patterns
		String packageCondition = getPackageCondition("ao.PACKAGE_ID");
		// load calculation views
		Statement statement = null;
		ResultSet resultSet = null;
		// The LEFT JOIN keeps views that have no matching BIMC description row, leaving column 5
		// null. The join on QUALIFIED_NAME matches the "package::name" form built by CONCAT.
		String query = "SELECT ao.PACKAGE_ID, ao.OBJECT_NAME, ao.OBJECT_SUFFIX AS TYPE, ao.CDATA, bd.DESCRIPTION FROM _SYS_REPO.ACTIVE_OBJECT ao " +
						"LEFT JOIN _SYS_BI.BIMC_DESCRIPTIONS bd ON bd.QUALIFIED_NAME = CONCAT(CONCAT(ao.PACKAGE_ID, '::'),ao.OBJECT_NAME) AND bd.ID = '&&VIEW_NAME&&' AND LENGTH(bd.LANG) = 0 " +
						"WHERE " +
								"ao.OBJECT_SUFFIX IN ('calculationview') " + packageCondition;
		String searchPattern = "";
		String matchedSchema = "";
		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);

			while (resultSet.next()) {
				String packageName = resultSet.getString(1);
				String name = resultSet.getString(2);
				String type = resultSet.getString(3);
				Clob cdata = resultSet.getClob(4);
				String description = resultSet.getString(5);

				// Calculation views are always placed under _SYS_BIC. The physical name
				// "package/name", for example "a.b/CV_SALES", tells apart views with the same name
				// in different packages.
				Classifier classifier = new Classifier(null,SYS_BIC, name);
				if (type.equals("calculationview")) {
					classifier.setMIRType(ClassifierType.CALCULATION_VIEW);
				}
				classifier.setPhysicalName(packageName + "/" + name);
				classifier.setComment(description);
				addClassifier(classifier);
				
				// add SQL
				StringBuffer buffer = new StringBuffer();

				try {
					// Reads the CDATA CLOB line by line and appends '\n' after each line, so line
					// endings become '\n' and the text ends with a newline.
					final BufferedReader bufferedReader = new BufferedReader(cdata.getCharacterStream());
					String line;
					while ((line = bufferedReader.readLine()) != null) {
						buffer.append(line + '\n');
					}
				} catch (final IOException e) {
					MBI_JDBC4HANA.WRN_IO_CALC_VIEW_XML.log(e, name, packageName);
				}

				final String data = buffer.toString();
				// The SQL text carries the same _SYS_BIC schema, name and "package/name" physical
				// name as the classifier built above.
				CalcViewSqlText text = new CalcViewSqlText(null,SYS_BIC, name);
				text.setObjectType(SqlText.ObjectType.CALCULATION_VIEW);
				text.setSqlText(data);
				text.setPhysicalName(packageName + "/" + name);
				addSqlText(text);
				
			}

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	}
	

	/**
	 * Load calculation view shared dimensions.
	 * 
	 * @param connection        DB connection
	 * @param schemas           list of schemas, never empty.
	 * 
	 * @exception MIRException a MIMB exception
	 */
	@SuppressWarnings("resource")
	protected void loadCalculationViewSharedDimensions(final Connection connection, final Collection<Schema> schemas) throws MIRException {
		// Same gate as loadCalculationViews: nothing is read when the positive schema patterns
		// leave out _SYS_BIC.
		if(!calculationViewsImported()){
			return;
		}
		Statement statement = null;
		ResultSet resultSet = null;

		// only the features that come from a shared dimension
		String query = getCalcViewFeatureSql(true);

		String searchPattern = "";
		String matchedSchema = "";
		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);
			while (resultSet.next()) {
				String catalogName = resultSet.getString(1);
				String cubeName = resultSet.getString(2);
				String columnName = resultSet.getString(3);
				String columnSqlType = resultSet.getString(4);
				// IS_NULLABLE is compared with "1"; on major version 1 the query selects the
				// constant 1, so every column counts as nullable there.
				boolean isNullable = resultSet.getString(5).equals("1");
				String caption = resultSet.getString(6);
				// the order string may not be numeric
				String orderStr = resultSet.getString(7);
				// Stays 0 when POS is not a number, and a warning with the view, column and raw
				// text is logged instead of failing the row.
				int order = 0;
				try {
					order = Integer.parseInt(orderStr);
				} catch (NumberFormatException ex) {
					MBI_JDBC4HANA.WRN_ORDER_NOT_PARSED.log(catalogName, cubeName, columnName, orderStr);
				}
				String dimensionName = resultSet.getString(8);
				// can be null
				String dimensionCatalogName = resultSet.getString(9);

				// skip the calculation view's own dimension
				if ( ! ( catalogName.equals( dimensionCatalogName ) && (cubeName.equals( dimensionName ) ) ) ) {
					// The outer test drops rows whose dimension is the view itself (same catalog
					// and cube name). A null dimension catalog makes catalogName.equals(...) false
					// and so enters the block, where this check skips the row.
					if (dimensionCatalogName == null ){
						continue;
					}

					// The shared dimension records both sides: the consuming view's catalog, cube
					// and column with its canonical name, and the catalog and name of the
					// dimension it comes from.
					SharedDimension sharedDimension = new SharedDimension(null,
							catalogName, cubeName, columnName, getNameCanonicalForm(columnName),
							dimensionCatalogName, dimensionName
							);

					sharedDimension.setTypeName(columnSqlType);
					sharedDimension.setTypeDisplayName(columnSqlType);
					sharedDimension.setNullable(isNullable);
					sharedDimension.setComment(caption);
					sharedDimension.setPosition(order);

					// Appended in query order with no duplicate check; the LinkedList is handed
					// out by getNextSharedDimension.
					sharedDimensions.add(sharedDimension);					
				}
			}
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	}

	/**
	 * Load CDS views
	 * @param connection DB connection
	 * @param schemas list of schemas
	 * @throws MIRException a MIMB exception
	 */
	@SuppressWarnings("resource")
	protected void loadCDSViews(final Connection connection, final Collection<Schema> schemas) throws MIRException {
		Statement statement = null;
		ResultSet resultSet = null;
		// Reads the _SYS_RT CDS artifacts of kind 'View'. Only the full "name" (column 1) and
		// "kind" (column 4) are used, and the name is the key in cdsViews.
		String query = "SELECT \"name\", substring(\"name\", 0, INSTR(\"name\", \'::\')-1) AS subpackage, substring(\"name\", INSTR(\"name\", \'::\')+2) AS short_name, \"kind\" FROM _SYS_RT.CDS_ARTIFACT WHERE \"kind\" = 'View' ";
		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);
			while (resultSet.next()) {
				String name = resultSet.getString(1);
				String kind = resultSet.getString(4);
				CdsView cdsView = new CdsView(name, kind);
				cdsViews.put(name, cdsView);
			}

		} catch (SQLException e) {
			// A failure here is logged as a missing-privileges warning plus a debug trace and is
			// not thrown, so the second CDS source below still runs.
			MBI_JDBC4HANA.WRN_NO_PRIVILEGES.log("_SYS_RT.CDS_ARTIFACT");
			BLIB.DBG_DEBUG.log(e, e.getMessage());
		} finally {
			close(resultSet);
			close(statement);
		}
		// The SYS.CDS_ARTIFACT_NAMES branch is filtered by schema. A view with the same name as
		// one from _SYS_RT replaces that entry, because both use the name as the key.
		query = "SELECT SCHEMA_NAME, ARTIFACT_NAME, ARTIFACT_KIND FROM "
				+ "SYS.CDS_ARTIFACT_NAMES WHERE ARTIFACT_KIND = 'VIEW' "
				+ buildSchemaCondition("SCHEMA_NAME");
		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);
			while (resultSet.next()) {
				String name = resultSet.getString(2);
				String kind = resultSet.getString(3);

				CdsView cdsView = new CdsView(name, kind);
				cdsViews.put(name, cdsView);
			}
		} catch (SQLException e) {
			// Unlike the _SYS_RT query, a failure on this query is thrown.
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	}
	
	
	

	/**
	 * List of virtual columns (imported while importing the metadata).
	 */
	private ArrayList<VirtualColumn> virtualColumns = new ArrayList<VirtualColumn>();
	/**
	 * Get the virtual columns.
	 * @return the virtual columns
	 */
	public List<VirtualColumn> getVirtualColumns() {
		// Returns the live list of virtual columns gathered in loadClassifiers.
		return virtualColumns;
	}

	/**
	 * List of shared dimensions of SAPHANA calculation views
	 */
	private List<SharedDimension> sharedDimensions = new LinkedList<SharedDimension>();
	
	/**
	 * Returns the live list of shared dimensions gathered in loadCalculationViewSharedDimensions.
	 */
	public Collection<SharedDimension> getSharedDimensions(){
		return sharedDimensions;
	}


	/**
	 * Return the SQL string that is used for loading features or shared dimensions features. The WHERE statement is populated
	 * according to the parameter sharedDimensionsOnly
	 * 
	 * @param sharedDimensionsOnly if true, load just shared dimension attributes
	 * @return the SQL query
	 */
	private String getCalcViewFeatureSql(boolean sharedDimensionsOnly) {
		// The same package condition goes into each of the four UNION branches, so each branch is
		// limited to the same calculation view packages.
		String packageCondition = getPackageCondition("v.CATALOG_NAME");

		// IS_NULLABLE is not queried for major version 1
		String is_nullable_string = "v.IS_NULLABLE";
		// On major version 1 the nullable column is replaced by the constant 1, which keeps the
		// nine-column layout the readers expect.
		if( getMajorVersion() == 1 ) {
			is_nullable_string = "1 AS IS_NULLABLE";
		}

		// do we import all objects, or just shared dimensions?
		String shared_dimensions_filter = "";
		if( sharedDimensionsOnly ) {
			shared_dimensions_filter = " AND v.DIMENSION_CATALOG_NAME IS NOT NULL ";
		}

		// Four branches over BIMC_DIMENSION_VIEW, all limited to _SYS_BIC: columns named like
		// their dimension, 'Measures' columns, non-private attributes of the view's own dimension,
		// and columns matching the dimension column of a cube in BIMC_CUBES. UNION merges
		// identical rows, so a column found by several branches is returned once. Column 7 is the
		// text of ORDER from position 6 on.
		String query = "SELECT "
				 +" v.CATALOG_NAME, v.CUBE_NAME, "
				 +" v.COLUMN_NAME, v.COLUMN_SQL_TYPE, "
				 +is_nullable_string+", v.COLUMN_CAPTION, substring(v.\"ORDER\",6) as POS, "
				 +" CASE WHEN v.DIMENSION_CATALOG_NAME IS NULL THEN NULL ELSE v.DIMENSION_NAME END AS SHARED_DIM_NAME, v.DIMENSION_CATALOG_NAME AS SHARED_DIM_CAT_NAME "
				+"  FROM _SYS_BI.BIMC_DIMENSION_VIEW v  "
				+" WHERE 1=1 "
				+packageCondition
				+"AND v.SCHEMA_NAME = '"+SYS_BIC+"' "
				+"AND v.column_name = v.dimension_name " + shared_dimensions_filter
				+"UNION "
				+"SELECT v.CATALOG_NAME, v.CUBE_NAME, v.COLUMN_NAME, v.COLUMN_SQL_TYPE, "
				+is_nullable_string+", v.COLUMN_CAPTION, substring(v.\"ORDER\",6) as POS,  "
				+" CASE WHEN v.DIMENSION_CATALOG_NAME IS NULL THEN NULL ELSE v.DIMENSION_NAME END AS SHARED_DIM_NAME, v.DIMENSION_CATALOG_NAME AS SHARED_DIM_CAT_NAME "
				+" FROM _SYS_BI.BIMC_DIMENSION_VIEW v "
				+" WHERE 1=1 "
				+packageCondition
				+"AND v.SCHEMA_NAME = '"+SYS_BIC+"' "
				+"AND v.dimension_name = 'Measures' " + shared_dimensions_filter
				+"UNION "
				+"SELECT v.CATALOG_NAME, v.CUBE_NAME, "
				+" v.COLUMN_NAME, v.COLUMN_SQL_TYPE, "
				+is_nullable_string
				+", v.COLUMN_CAPTION, substring(v.\"ORDER\",6) as POS, "
				+" CASE WHEN v.DIMENSION_CATALOG_NAME IS NULL THEN NULL ELSE v.DIMENSION_NAME END AS SHARED_DIM_NAME, "
				+" v.DIMENSION_CATALOG_NAME AS SHARED_DIM_CAT_NAME "
				+" FROM _SYS_BI.BIMC_DIMENSION_VIEW v "
				+" WHERE 1=1 "
				+packageCondition
				+"AND v.SCHEMA_NAME = '"+SYS_BIC+"' "
				+"AND v.IS_PRIVATE_ATTRIBUTE = 0 " 
				+"AND v.cube_name = dimension_name " + shared_dimensions_filter
				+"UNION "
				+"SELECT v.CATALOG_NAME, v.CUBE_NAME, v.COLUMN_NAME, v.COLUMN_SQL_TYPE, "
				+is_nullable_string+", v.COLUMN_CAPTION, substring(v.\"ORDER\",6) as POS,  "
				+" CASE WHEN v.DIMENSION_CATALOG_NAME IS NULL THEN NULL ELSE v.DIMENSION_NAME END AS SHARED_DIM_NAME, v.DIMENSION_CATALOG_NAME AS SHARED_DIM_CAT_NAME "
				+" FROM _SYS_BI.BIMC_DIMENSION_VIEW v "
				+"INNER JOIN "
				+"_SYS_BI.BIMC_CUBES c "
				+"ON "
				+"v.CATALOG_NAME = c.CATALOG_NAME AND v.CUBE_NAME = c.CUBE_NAME "
				+" WHERE 1=1 "
				+"AND v.column_name = v.dimension_column_name "
				+packageCondition
				+"AND v.SCHEMA_NAME = '"+SYS_BIC+"' "
				+shared_dimensions_filter;

		// Readers take columns 1 to 9 by position, so every branch must keep the same column
		// order.
		return query;
	}

	/**
	 * Builds one parenthesised group from the patterns. For the column "ao.PACKAGE_ID", operator
	 * LIKE and the patterns ["a.b%", "c%"], the result is "AND (ao.PACKAGE_ID LIKE 'a.b%' OR
	 * ao.PACKAGE_ID LIKE 'c%') ". An empty list gives "".
	 */
	private String getPackageCondition(ArrayList<String> packageFilter, String string, String operator) {
		String packageCondition = "";
		for (int i = 0; i < packageFilter.size(); i++) {
			String pack = packageFilter.get(i);
			// Single quotes in a pattern are doubled, so the pattern o'k is written as the literal
			// 'o''k'.
			packageCondition = packageCondition + string + " " + operator +" '"+pack.replace("'", "''")+"'";
			// LIKE patterns are OR'ed, so a row passes if it matches any of them; NOT LIKE
			// patterns are AND'ed, so a row passes only if it matches none of them.
			if (i != packageFilter.size() -1){
				packageCondition = packageCondition + (operator.startsWith("NOT") ? " AND " : " OR ");
			}
		}
		// The leading "AND (" and the trailing space let the group follow "WHERE 1=1 " and come
		// before the next "AND ..." with no extra spacing.
		if(!packageCondition.isEmpty()) {
			packageCondition = "AND ("+packageCondition+") ";
		}
		return packageCondition;
	}

	/**
	 * Takes the positive and negative table-pattern lists from the filter parser and turns them
	 * into SQL on the given column, for example ao.PACKAGE_ID or v.CATALOG_NAME.
	 */
	private String getPackageCondition(String column) { 

		String packageCondition = ""; 	

		FilterParameterParser filterParser = options.getFilterParameterParser(); 
		// Only patterns whose schema part matches _SYS_BIC survive getPackageFilterList, so table
		// patterns for ordinary schemas never restrict packages.
		ArrayList positivePackageFilter = getPackageFilterList(filterParser.getPositivePatternsTableParameter()); 
		ArrayList negativePackageFilter = getPackageFilterList(filterParser.getNegativePatternsTableParameter());

		// Positive and negative conditions are AND'ed: a package must match one positive pattern
		// and must match none of the negative ones, because NOT LIKE clauses are AND'ed inside
		// their group.
		packageCondition = getPackageCondition(positivePackageFilter, column, "LIKE");
		// When there are no positive patterns the first group is empty and only the NOT LIKE group
		// applies. When both lists are empty the condition is "" and every package passes.
		packageCondition = packageCondition + getPackageCondition(negativePackageFilter, column, "NOT LIKE");


		return packageCondition; 
	}

	/**
	 * Returns false only when at least one positive schema pattern exists and none of them matches
	 * _SYS_BIC. Examples: no patterns gives true; [SALES] gives false; [SALES, _SYS_BIC] gives
	 * true; [_SYS_BIC] gives true.
	 */
	private boolean calculationViewsImported(){
		FilterParameterParser filterParser = options.getFilterParameterParser();
		List<DatabaseObjectIdentifier> positiveSchemaFilter = filterParser.getPositivePatternsSchemaParameter();
		boolean importedSchemas = false;
		boolean schemaBicImported = false;
		for(DatabaseObjectIdentifier schema : positiveSchemaFilter){
			if (schema.getSchemaPattern().matche(SYS_BIC)){
				schemaBicImported = true;
			} else {
				importedSchemas = true;
			}
		}
		if (importedSchemas && !schemaBicImported){
			return false;
		} else {
			return true;
		}
	}
	/**
	 * Converts the string form of each _SYS_BIC table pattern into a LIKE pattern: "\/" becomes
	 * "/", ".*" becomes "%", "\." becomes ".", then "/%" becomes "%". Example: a\.b\/.* becomes
	 * a\.b/.*, then a\.b/%, then a.b/%, then a.b%.
	 */
	private ArrayList<String> getPackageFilterList(List<DatabaseObjectIdentifier> objects) {
		ArrayList<String> filterParameter = new ArrayList<>();
		for (DatabaseObjectIdentifier m : objects) {
			String filterText = "";
			if (m.getSchemaPattern().matche(SYS_BIC)){
				filterText = m.getTablePattern().toString().replaceAll("\\\\\\/", "\\/")
							.replaceAll("\\.\\*", "%")
							.replaceAll("\\\\\\.", ".")
							.replaceAll("\\/%", "%"); 
				filterParameter.add(filterText); 
			}
		}
		return filterParameter;
	}
		
	
	/**
	  * load features of tables, views and table functions
	  *
	  * @param connection DB connection
	  * @param schemas list of schemas, never empty.
	  *
	  * @throws MIRException a MIMB exception
	  */
	 @SuppressWarnings("resource")
	@Override
	 protected void loadFeatures(final Connection connection, final Collection<Schema> schemas) throws MIRException {
		 // load table fields
		 Statement statement = null;
		 ResultSet resultSet = null;
		 // UNIONs table columns with view columns. The view branch joins SYS.VIEWS to read
		 // VIEW_TYPE and takes only 'ROW' views, plus 'CALC' views outside Purview mode. Both
		 // branches skip _SYS_BIC and, unless system objects are imported, the system schemas.
		 String query = "SELECT "
				 +" SCHEMA_NAME, "
				 +" TABLE_NAME, "
				 +" COLUMN_NAME, "
				 +" DATA_TYPE_NAME,"
				 +" LENGTH, "
				 +" SCALE, "
				 +" IS_NULLABLE, "
				 +" POSITION, "
				 +" DEFAULT_VALUE, "
				 +" COMMENTS "
				 +"  FROM SYS.TABLE_COLUMNS"
				 +" WHERE 1=1 "
				 + buildSchemaCondition("SCHEMA_NAME") + " AND SCHEMA_NAME != '"+SYS_BIC+"'"
					+ buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")") +
				 " UNION "
				 +"SELECT vc.SCHEMA_NAME, vc.VIEW_NAME, vc.COLUMN_NAME, vc.DATA_TYPE_NAME, "
				 +"vc.LENGTH, vc.SCALE, vc.IS_NULLABLE, vc.POSITION, vc.DEFAULT_VALUE, vc.COMMENTS  "
				 +"FROM SYS.VIEW_COLUMNS vc "
				 +"INNER JOIN "
				 +"SYS.VIEWS v "
				 +"ON "
				 +"v.SCHEMA_NAME = vc.SCHEMA_NAME AND v.VIEW_NAME = vc.VIEW_NAME "
				 +" WHERE 1=1 "
				 + "AND v.VIEW_TYPE IN ('ROW'" 
				 + (options.isPurviewCompatible()?"":", 'CALC'") + ") "
				 + buildSchemaCondition("vc.SCHEMA_NAME") + " AND vc.SCHEMA_NAME != '"+SYS_BIC+"'"
						+ buildSystemObjectsCondition("vc.SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")");
		 try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);
			while (resultSet.next()) {
				String schemaName = resultSet.getString(1);
				String tableName = resultSet.getString(2);
				String columnName = resultSet.getString(3);
				String columnTypeName = resultSet.getString(4);
				// getInt gives 0 for a NULL LENGTH or SCALE, so such columns get size or scale 0.
				int columnLength = resultSet.getInt(5);
				int columnScale = resultSet.getInt(6);
				// Only the exact text "TRUE" counts as nullable; any other value, such as "FALSE",
				// gives false.
				boolean isNullable = resultSet.getString(7).equals("TRUE");
				int columnNumber = resultSet.getInt(8);
				String defaultValue = resultSet.getString(9);
				String comment = resultSet.getString(10);
			
				// The canonical name comes from the base helper and is stored alongside the name
				// as read.
				Feature feature = new Feature(null, schemaName, tableName, columnName, getNameCanonicalForm(columnName));

				feature.setComment(comment);
				feature.setTypeName(columnTypeName);
				feature.setTypeDisplayName(columnTypeName);
				feature.setSize(columnLength);
				feature.setScale(columnScale);
				feature.setNullable(isNullable);
				feature.setPosition(columnNumber);
				feature.setDefaultValue(defaultValue);

				addFeature(feature);
			}

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
		// load calculation view features
		if (!options.isPurviewCompatible()) {
			// Calculation view features load between table columns and table function columns, and
			// only outside Purview mode.
			loadCalculationViewFeatures(connection, schemas);
		}
		// load table function features
		query = "SELECT SCHEMA_NAME, FUNCTION_NAME, COLUMN_NAME, POSITION, DATA_TYPE_NAME, LENGTH, SCALE, IS_NULLABLE" +
			" FROM SYS.FUNCTION_PARAMETER_COLUMNS WHERE 1=1 " + buildSchemaCondition("SCHEMA_NAME") + " AND SCHEMA_NAME != '"+SYS_BIC+"'" +
					buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")" );
		// Columns of table functions come from SYS.FUNCTION_PARAMETER_COLUMNS with the same
		// schema, _SYS_BIC and system-schema exclusions as the table columns.
		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);

			while (resultSet.next()) {
				String schemaName = resultSet.getString(1);
				String functionName = resultSet.getString(2);
				String columnName = resultSet.getString(3);
				int columnNbr = resultSet.getInt(4);

				String columnTypeName = resultSet.getString(5);
				int columnLength = resultSet.getInt(6);
				int columnScale = resultSet.getInt(7);
				boolean isNullable = resultSet.getString(8).equals("TRUE");

				TableFunctionColumn column = new TableFunctionColumn(schemaName, functionName, columnName);
				column.setPosition(columnNbr);
				column.setTypeName(columnTypeName);
				column.setTypeDisplayName(columnTypeName);
				column.setSize(columnLength);
				column.setScale(columnScale);
				column.setNullable(isNullable);

				// The column is grouped under its function name alone, so the schema is not part
				// of the grouping key.
				addTableFunctionFeature(column);
			}

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} catch (Exception ex) {
		// other failures are ignored
		}
		finally {
			close(resultSet);
			close(statement);
		}
	}

	/**
	 * load calculation view features
	 * @param connection DB connection
	 * @param schemas list of schemas, never empty.
	 *
	 * @throws MIRException a MIMB exception
	 */
	@SuppressWarnings("resource")
	protected void loadCalculationViewFeatures(final Connection connection, final Collection<Schema> schemas) throws MIRException {
		if(!calculationViewsImported()){
			return;
		}
		Statement statement = null;
		ResultSet resultSet = null;

		// Passing false leaves out the shared-dimension filter, so every exposed column of each
		// calculation view is returned.
		String query = getCalcViewFeatureSql(false);


		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);
			while (resultSet.next()) {
				String catalogName = resultSet.getString(1);
				String cubeName = resultSet.getString(2);
				String columnName = resultSet.getString(3);
				String columnSqlType = resultSet.getString(4);
				boolean isNullable = resultSet.getString(5).equals("1");
				String caption = resultSet.getString(6);
				// the order string may not be numeric
				String orderStr = resultSet.getString(7);
				int order = 0;
				try {
					order = Integer.parseInt(orderStr);
				} catch (NumberFormatException ex) {
					MBI_JDBC4HANA.WRN_ORDER_NOT_PARSED.log(catalogName, cubeName, columnName, orderStr);
				}

				// Placed under _SYS_BIC with the cube name as the table, matching how
				// loadCalculationViews names the classifier.
				CalcViewFeature feature = new CalcViewFeature(null, SYS_BIC, cubeName, columnName, getNameCanonicalForm(columnName));

				feature.setTypeName(columnSqlType);
				feature.setTypeDisplayName(columnSqlType);
				feature.setNullable(isNullable);
				feature.setComment(caption);
				feature.setPosition(order);
				// "catalog/cube", for example "a.b/CV_SALES", has the same "package/name" form as
				// the classifier's physical name.
				feature.setCalcViewPhysicalName(catalogName + "/" + cubeName);
				feature.setFeatureClassifierType(ClassifierType.CALCULATION_VIEW);

				addFeature(feature);
			}
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	}

	/**
	 * list of table functions
	 */
	private Map<String,Set<TableFunctionColumn>> tableFunctionFeatures = new LinkedHashMap<String,Set<TableFunctionColumn>>();
	/**
	 * Get columns of the given table function.
	 * @param functionName the name of the table function
	 * @return set of columns
	 */
	public Set<TableFunctionColumn> getTableFunctionFeatures(String functionName) {
		// Returns null for a function that has no recorded columns.
		return tableFunctionFeatures.get(functionName);
	}
	
	/**
	 * Get the map of all table functions.
	 * @return the map of table functions: name/set of columns
	 */
	public Map<String,Set<TableFunctionColumn>> getTableFunctionFeatures() {
		return tableFunctionFeatures;
	}
	/**
	 * Add a table function column to the respective table function.
	 * @param tableFunctionColumn the column of the table function
	 */
	protected final void addTableFunctionFeature(TableFunctionColumn tableFunctionColumn) {
		// A null column is ignored. The set is created on first use, so each key always maps to a
		// non-empty set, and the LinkedHashSet drops equal columns.
		if (tableFunctionColumn != null) {
			Set<TableFunctionColumn> tableFunctionFeatureSet = tableFunctionFeatures.get(tableFunctionColumn.getFunctionName());
			if (tableFunctionFeatureSet == null) {
				tableFunctionFeatureSet = new LinkedHashSet<TableFunctionColumn>();
				tableFunctionFeatures.put(tableFunctionColumn.getFunctionName(), tableFunctionFeatureSet);
			}
			tableFunctionFeatureSet.add(tableFunctionColumn);
		}
	}
	
	

	/**
	 * load candidate key columns
	 *
	 * @param connection DB connection
	 * @param schemas list of schemas, never empty.
	 *
	 * @throws MIRException a MIMB exception
	 */
	@SuppressWarnings("resource")
	@Override
	protected void loadCandidateKeyColumns(final Connection connection, final Collection<Schema> schemas) throws MIRException {
		Statement statement = null;
		ResultSet resultSet = null;
		// DISTINCT removes repeated rows. Each row is one column of a primary or unique
		// constraint, and columns of one constraint share CONSTRAINT_NAME.
		String query = "SELECT DISTINCT SCHEMA_NAME, TABLE_NAME, CONSTRAINT_NAME, COLUMN_NAME, POSITION, IS_PRIMARY_KEY, IS_UNIQUE_KEY" 
					+ " FROM SYS.CONSTRAINTS WHERE 1=1 "
					+ buildSchemaCondition("SCHEMA_NAME")
					+ buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")" );
		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);
			while (resultSet.next()) {
				String schemaName = resultSet.getString(1);
				String tableName = resultSet.getString(2);
				String constraintName = resultSet.getString(3);
				String columnName = resultSet.getString(4);
				short position = resultSet.getShort(5);
				// startsWith("TRUE") accepts any text that begins with TRUE; a NULL flag would not
				// reach this test safely, so the view is expected to fill both flags.
				boolean primaryKey = resultSet.getString(6).startsWith("TRUE");
				boolean uniqueKey = resultSet.getString(7).startsWith("TRUE");

				KeyColumn keyColumn = new KeyColumn(null, schemaName, tableName, constraintName, columnName);
				keyColumn.setPosition(position);
				keyColumn.setPrimary(primaryKey);
				keyColumn.setUnique(uniqueKey);

				addCandidateKeyColumn(keyColumn);
			}

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	}

	/**
	 * load foreign key columns
	 *
	 * @param connection DB connection
	 * @param schemas list of schemas, never empty.
	 *
	 * @throws MIRException a MIMB exception
	 */
	@SuppressWarnings("resource")
	@Override
	protected void loadForeignKeyColumns(final Connection connection, final Collection<Schema> schemas) throws MIRException {
		Statement statement = null;
		ResultSet resultSet = null;
		// Columns 1 to 4 describe the referenced (parent) key and columns 5 to 8 the referencing
		// (child) key; the rules and POSITION follow.
		String query = "SELECT REFERENCED_SCHEMA_NAME, REFERENCED_TABLE_NAME, REFERENCED_CONSTRAINT_NAME, REFERENCED_COLUMN_NAME, " + 
				"	SCHEMA_NAME, TABLE_NAME, CONSTRAINT_NAME, COLUMN_NAME, " +
				"	DELETE_RULE, UPDATE_RULE, " +
				"	POSITION" + 
				" FROM SYS.REFERENTIAL_CONSTRAINTS WHERE 1=1 "
				+ buildSchemaCondition("SCHEMA_NAME")
				+ buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")" );
		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);

			while (resultSet.next()) {
				String parentSchemaName = resultSet.getString(1);
				String parentTableName = resultSet.getString(2);
				String parentConstraintName = resultSet.getString(3);
				String parentKeyName = resultSet.getString(4);
				String schemaName = resultSet.getString(5);
				String tableName = resultSet.getString(6);
				String constraintName = resultSet.getString(7);
				String keyName = resultSet.getString(8);
				
				String deleteRule = resultSet.getString(9);
				String updateRule = resultSet.getString(10);
				
				// A rule text other than the four listed, such as "NO ACTION", stays UNSPECIFIED.
				Association.RuleType deleteRuleNbr = RuleType.UNSPECIFIED;
				Association.RuleType updateRuleNbr = RuleType.UNSPECIFIED;
				if (deleteRule.equals("CASCADE")) {
					deleteRuleNbr = RuleType.CASCADE;
				} else if (deleteRule.equals("SET NULL")) {
					deleteRuleNbr = RuleType.SET_NULL;
				} else if (deleteRule.equals("SET DEFAULT")) {
					deleteRuleNbr = RuleType.SET_DEFAULT;
				} else if (deleteRule.equals("RESTRICT")) {
					deleteRuleNbr = RuleType.RESTRICT;
				}
				if (updateRule.equals("CASCADE")) {
					updateRuleNbr = RuleType.CASCADE;
				} else if (updateRule.equals("SET NULL")) {
					updateRuleNbr = RuleType.SET_NULL;
				} else if (updateRule.equals("SET DEFAULT")) {
					updateRuleNbr = RuleType.SET_DEFAULT;
				} else if (updateRule.equals("RESTRICT")) {
					updateRuleNbr = RuleType.RESTRICT;
				}
				
				short position = resultSet.getShort(11);

				// parent (referenced) key column and child (referencing) key column
				KeyColumn parentKeyColumn = new KeyColumn(null, parentSchemaName, parentTableName, parentConstraintName, parentKeyName);
				KeyColumn childKeyColumn = new KeyColumn(null, schemaName, tableName, constraintName, keyName);
				// Only the child key column gets the position; the parent column is matched by
				// schema, table, constraint and column name.
				childKeyColumn.setPosition(position);

				// The parent comes first in the constructor, so the association points from the
				// referenced key to the referencing key.
				Association foreignKeyColumn = new Association(parentKeyColumn, childKeyColumn);
				foreignKeyColumn.setDeleteRule(deleteRuleNbr);
				foreignKeyColumn.setUpdateRule(updateRuleNbr);
				
				addForeignKeyColumn(foreignKeyColumn);
			}

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	}

	/**
	 * load index members
	 *
	 * @param connection DB connection
	 * @param schemas list of schemas, never empty.
	 *
	 * @throws MIRException a MIMB exception
	 */
	@SuppressWarnings("resource")
	@Override
	protected void loadIndexMembers(final Connection connection, final Collection<Schema> schemas) throws MIRException {
		Statement statement = null;
		ResultSet resultSet = null;

		// The join uses schema, index and table name, so a column row is linked only to the index
		// of the same table.
		String query = "SELECT i.SCHEMA_NAME, i.TABLE_NAME, i.INDEX_NAME, i.INDEX_TYPE, " + 
				"	ic.COLUMN_NAME, ic.POSITION, ic.ASCENDING_ORDER" + 
				" FROM SYS.INDEXES AS i " + 
				"	INNER JOIN SYS.INDEX_COLUMNS AS ic " + 
				"	ON (i.SCHEMA_NAME = ic.SCHEMA_NAME AND i.INDEX_NAME = ic.INDEX_NAME AND i.TABLE_NAME = ic.TABLE_NAME) WHERE 1=1 "
				+ buildSchemaCondition("i.SCHEMA_NAME")
				+ buildSystemObjectsCondition("i.SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")" );
		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);
			while (resultSet.next()) {
				String schemaName = resultSet.getString(1);
				String tableName = resultSet.getString(2);
				String indexName = resultSet.getString(3);
				String indexType = resultSet.getString(4);
				// Only the three listed index type names count as unique; every other type gives
				// false.
				boolean unique = indexType.equals("BTREE_UNIQUE") || indexType.equals("CPBTREE_UNIQUE") || indexType.equals("INVERTED VALUE UNIQUE");

				String columnName = resultSet.getString(5);
				short position = resultSet.getShort(6);
				// ASCENDING_ORDER is read as text, and only values starting with TRUE count as
				// ascending.
				boolean ascending = resultSet.getString(7).startsWith("TRUE");
				
				IndexMember indexMember = new IndexMember(null, schemaName, tableName, indexName, columnName);
				indexMember.setUnique(unique);
				indexMember.setPosition(position);
				indexMember.setAscending(ascending);

				addIndexMember(indexMember);
			}

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	}

	/**
	 * load procedures and functions, with their code if requested
	 *
	 * @param connection DB connection
	 * @param schemas list of schemas, never empty.
	 *
	 * @throws MIRException a MIMB exception
	 */
	@SuppressWarnings("resource")
	@Override
	protected void loadProcedures(final Connection connection, final Collection<Schema> schemas) throws MIRException {
		Statement statement = null;
		ResultSet resultSet = null;
		// When procedure code is not imported, a placeholder column stands where DEFINITION would
		// be, so both branches keep four columns. UNION ALL keeps every row, and the fourth column
		// labels each row as PROCEDURE or FUNCTION.
		String query = "SELECT SCHEMA_NAME, PROCEDURE_NAME, "
						+(options.isImportStoredProceduresCode()?"DEFINITION, ":"'' AS TEXT, ")+"'PROCEDURE' AS ROUTINETYPE" +
		 " FROM SYS.PROCEDURES WHERE 1=1 "
		+ buildSchemaCondition("SCHEMA_NAME")
		+ buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")" )
		+ "UNION ALL SELECT SCHEMA_NAME, FUNCTION_NAME, "
		+(options.isImportStoredProceduresCode()?"DEFINITION, ":"'' AS TEXT, ")+"'FUNCTION' AS ROUTINETYPE" +
		" FROM SYS.FUNCTIONS WHERE 1=1 "
		+ buildSchemaCondition("SCHEMA_NAME")
		+ buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")" );
		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);

			while (resultSet.next() ) {
				String schemaName = resultSet.getString(1);
				
				String procedureName = resultSet.getString(2);
				String code = resultSet.getString(3);
				String routineType = resultSet.getString(4); 

				// Procedures and functions go through the same Procedure type and are told apart
				// by routineType.
				Procedure procedure = new Procedure(null, schemaName, null, procedureName,routineType);
				addProcedure(procedure);

				// The SQL text object exists only when code was requested; otherwise column 3
				// holds the placeholder and is not stored.
				if (options.isImportStoredProceduresCode()) {
					SqlText sqlText = new SqlText(null, schemaName, procedureName);
					sqlText.setObjectType(SqlText.ObjectType.PROCEDURE);
					sqlText.setSqlText(code);
					addSqlText(sqlText);
				}
			}

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	}

	/**
	 * load arguments
	 *
	 * @param connection DB connection
	 * @param schemas list of schemas, never empty.
	 *
	 * @throws MIRException a MIMB exception
	 */
	@SuppressWarnings("resource")
	@Override
	protected void loadArguments(final Connection connection, final Collection<Schema> schemas) throws MIRException {
		Statement statement = null;
		ResultSet resultSet = null;
		// Procedure and function parameters are joined with UNION ALL under the same eight-column
		// layout, so one loop handles both kinds.
		String query = "SELECT SCHEMA_NAME, PROCEDURE_NAME, PARAMETER_NAME, POSITION, "
						+"DATA_TYPE_NAME, LENGTH, SCALE, PARAMETER_TYPE FROM SYS.PROCEDURE_PARAMETERS WHERE 1=1 "
						+ buildSchemaCondition("SCHEMA_NAME")
						+ buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")" )
						+"UNION ALL "
						+"SELECT SCHEMA_NAME, FUNCTION_NAME, PARAMETER_NAME, POSITION, "
						+"DATA_TYPE_NAME, LENGTH, SCALE, PARAMETER_TYPE FROM SYS.FUNCTION_PARAMETERS WHERE 1=1 "
						+ buildSchemaCondition("SCHEMA_NAME")
						+ buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")" );
		 try {
			 statement = createStatement(connection);
			 resultSet = statement.executeQuery(query);
			 while (resultSet.next()) {
				 String schemaName = resultSet.getString(1);
				 String procedureName = resultSet.getString(2);
				 String parameterName = resultSet.getString(3);
				 int parameterNbr = resultSet.getInt(4);

				 String typeName = resultSet.getString(5);
				 int length = resultSet.getInt(6);
				 int scale = resultSet.getInt(7);
				 String parameterType = resultSet.getString(8);
				 // we do not want to import arguments type RETURN
				 if ( parameterType.equals("RETURN")){
					 continue;
				 }

				 // RETURN parameters have been skipped above, so only IN, OUT, INOUT and any other
				 // declared kinds reach this point.
				 Argument argument = new Argument(null, schemaName, null, procedureName, parameterName, getNameCanonicalForm(parameterName));

				 // A parameter with no data type name is stored as "undefined", so the type name
				 // is never null.
				 if (typeName == null) {
					 typeName = "undefined";
				 }
				 argument.setTypeName(typeName);
				 argument.setTypeDisplayName(typeName);
				 argument.setSize(length);
				 argument.setScale(scale);
				 argument.setPosition(parameterNbr);

				 // Unknown parameter kinds are still added, but without a kind set here.
				 if (parameterType.equals("IN")) {
					 argument.setKind(ArgumentType.IN);
				 } else if (parameterType.equals("OUT")) {
					 argument.setKind(ArgumentType.OUT);
				 } else if (parameterType.equals("INOUT")) {
					 argument.setKind(ArgumentType.IN_OUT);
				 }
				 addArgument(argument);
			 }
				 
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	}

	/**
	 * load synonyms
	 *
	 * @param connection DB connection
	 * @param schemas list of schemas, never empty.
	 *
	 * @throws MIRException a MIMB exception
	 */
	@SuppressWarnings("resource")
	@Override
	protected void loadSynonyms(final Connection connection, final Collection<Schema> schemas) throws MIRException {
		Statement statement = null;
		ResultSet resultSet = null;
		// The first branch labels synonyms outside PUBLIC as PRIVATE and applies the schema
		// filter. The second takes PUBLIC synonyms without the schema filter, so they are imported
		// whatever schemas are selected. Both drop system owners and system targets unless system
		// objects are imported.
		String query = "SELECT SCHEMA_NAME, SYNONYM_NAME, OBJECT_DATABASE, OBJECT_SCHEMA, OBJECT_NAME, 'PRIVATE'" +
				"  FROM SYS.SYNONYMS" +
				"  WHERE SCHEMA_NAME NOT IN ('PUBLIC') "
				+ buildSchemaCondition("SCHEMA_NAME")
				+ buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")" )
				+ buildSystemObjectsCondition("OBJECT_SCHEMA", " NOT IN ", "(" + systemSchemes + ")" ) +
				" UNION SELECT SCHEMA_NAME, SYNONYM_NAME, OBJECT_DATABASE, OBJECT_SCHEMA, OBJECT_NAME, 'PUBLIC'" +
				"  FROM SYS.SYNONYMS" +
				"  WHERE SCHEMA_NAME IN ('PUBLIC') "
				+ buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")" )
				+ buildSystemObjectsCondition("OBJECT_SCHEMA", " NOT IN ", "(" + systemSchemes + ")" );
		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);
			while (resultSet.next()) {
				String schemaName = resultSet.getString(1);
				String name = resultSet.getString(2);
				String objectCatalog = resultSet.getString(3);
				String objectSchema = resultSet.getString(4);
				String objectName = resultSet.getString(5);
				String type = resultSet.getString(6);

				// An empty OBJECT_DATABASE means the target is in the current database, so the
				// current database name is used instead.
				if (objectCatalog.isEmpty()) {
					objectCatalog = getDbName();
				}

				// The synonym itself is always placed in the current database, while its target
				// keeps the catalog worked out above.
				Synonym synonym = new Synonym(getDbName(), schemaName, name, objectCatalog, objectSchema, objectName);
				if (type.equals("PRIVATE")) {
					synonym.setSynonymType(SynonymType.PRIVATE);
				} else if (type.equals("PUBLIC")) {
					synonym.setSynonymType(SynonymType.PUBLIC);
				}

				addSynonym(synonym);
			}

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	}

	/**
	 * load SQL texts of views and calculation views
	 *
	 * @param connection DB connection
	 * @param schemas list of schemas, never empty.
	 *
	 * @throws MIRException a MIMB exception
	 */
	@SuppressWarnings("resource")
	@Override
	protected void loadSqlTexts(final Connection connection, final Collection<Schema> schemas) throws MIRException {
		Statement statement = null;
		ResultSet resultSet = null;
		
		// load the definitions of row views
		
		String query = "SELECT SCHEMA_NAME, VIEW_NAME, DEFINITION" + 
				" FROM SYS.VIEWS " +
				" WHERE 1=1 " +
				" AND VIEW_TYPE IN ('ROW') "
				+ buildSchemaCondition("SCHEMA_NAME")  + " AND SCHEMA_NAME != '"+SYS_BIC+"'"
				+ buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")" );
		// Only 'ROW' view definitions are read here; calculation view sources come from _SYS_BI
		// below.
		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);

			while (resultSet.next()) {
				String schemaName = resultSet.getString(1);
				String viewName = resultSet.getString(2);
				String definition = resultSet.getString(3);

				SqlText txt = new SqlText(null,schemaName, viewName);
				txt.setObjectType(SqlText.ObjectType.VIEW);
				txt.setSqlText(definition);
				addSqlText(txt);
			}
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	
		// extract SQL for calculation views, skipped for major version 1
		if (dbEnv.getDatabaseMajorVersion() == 1) {
			// On major version 1 the method ends after the row views, so no _SYS_BI sources are
			// read.
			return;
		}
		if (options.isPurviewCompatible()) {
			// In Purview mode calculation view SQL is not read at all, in line with the
			// classifiers and features left out in that mode.
			return;
		}
		// BIMC_SOURCES rows outside _SYS_BIC are read with the same schema and system filters, and
		// each QUALIFIED_NAME is used as the view name.
		query = "SELECT SCHEMA_NAME, QUALIFIED_NAME, SOURCE" + 
				" FROM _SYS_BI.BIMC_SOURCES WHERE 1=1 " +
				buildSchemaCondition("SCHEMA_NAME")
				+ " AND SCHEMA_NAME != '"+SYS_BIC+"'"
				+ buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")" );

		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);

			while (resultSet.next()) {
				String schemaName = resultSet.getString(1);
				String viewName =  resultSet.getString(2);
				String definition = resultSet.getString(3);

				CalcViewSqlText txt = new CalcViewSqlText(null,schemaName, viewName);

				txt.setObjectType(SqlText.ObjectType.CALCULATION_VIEW);
				txt.setSqlText(definition);
				addSqlText(txt);
			}

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	}
	/**
	 * load time properties
	 *
	 * @param connection DB connection
	 * @param schemas list of schemas, never empty.
	 *
	 * @throws MIRException a MIMB exception
	 */
	@SuppressWarnings("resource")
	@Override
	protected void loadTimeProperties(final Connection connection, final Collection<Schema> schemas) throws MIRException {
		// Both dates start at the default; on major version 1 the method returns before setDate,
		// so it sets no dates there.
		MIRDate creationDate = getDefaultDate();
		MIRDate modificationDate = getDefaultDate();

		// the dates come from SYS.TABLES.CREATE_TIME, skipped for major version 1
		if( getMajorVersion() == 1 ) {
			return;
		}

		Statement statement = null;
		ResultSet resultSet = null;
		// The outer MIN and the subquery MAX run over the same filtered set of SYS.TABLES, so one
		// row returns the oldest and newest CREATE_TIME. With no matching tables both are NULL.
		String query = "SELECT MIN(CREATE_TIME) AS creation_date," + 
				" (SELECT MAX(CREATE_TIME) " +
				" FROM SYS.TABLES " +
				" WHERE 1=1 " + buildSchemaCondition("SCHEMA_NAME") + ")" +
				" AS modification_date" +
				" FROM SYS.TABLES "+
				" WHERE 1=1 " + buildSchemaCondition("SCHEMA_NAME");

		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query );
			if (resultSet.next()) {
				creationDate = getDateFromResultSet(resultSet, 1, true);
				modificationDate = getDateFromResultSet(resultSet, 2, true);
			}

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
		// setDate is called with the defaults when the aggregate row is missing, and with the
		// values read otherwise.
		setDate(creationDate, modificationDate);
	}
	/**
	 * load triggers
	 *
	 * @param connection DB connection
	 * @param schemas list of schemas, never empty.
	 *
	 * @throws MIRException a MIMB exception
	 */
	@SuppressWarnings("resource")
	@Override
	protected void loadTriggers(final Connection connection, final Collection<Schema> schemas) throws MIRException {
		// trigger list
		Statement statement = null;
		ResultSet resultSet = null;
		// One row per trigger, with TRIGGER_EVENT holding the event text, which may name several
		// events.
		String query = "SELECT SCHEMA_NAME, TRIGGER_NAME, " + 
				"	    TRIGGER_ACTION_TIME, " + 
				"	    SUBJECT_TABLE_SCHEMA, SUBJECT_TABLE_NAME, " + 
				"	    DEFINITION, " + 
				"		TRIGGER_EVENT" +
				" FROM SYS.TRIGGERS WHERE 1=1 "
				+ buildSchemaCondition("SCHEMA_NAME")
				+ buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")" );
		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);

			while (resultSet.next()) {
				String schemaName = resultSet.getString(1);
				String triggerName = resultSet.getString(2);
				String actionTime = resultSet.getString(3);
				// The action time is tested by prefix, so text such as "INSTEAD OF" is detected
				// whatever follows it.
				boolean before = actionTime.startsWith("BEFORE");
				boolean after = actionTime.startsWith("AFTER");
				boolean insteadOf = actionTime.startsWith("INSTEAD OF");

				String tableOrView = resultSet.getString(4);
				String triggerTable = resultSet.getString(5);
				String definition = resultSet.getString(6);
				// it is possible for a trigger to declare more than one event
				String triggerEvent = resultSet.getString(7);
				// Contains, not equals, so a combined event such as "INSERT OR UPDATE" sets two
				// flags and registers the trigger twice, once for each event.
				boolean onUpdate = triggerEvent.contains("UPDATE");
				boolean onDelete = triggerEvent.contains("DELETE");
				boolean onInsert = triggerEvent.contains("INSERT");

				// The schedule byte is 0 for BEFORE, 1 for AFTER, 2 for INSTEAD OF, and 1 by
				// default when the action time matches none of them.
				int schedule = 1;
				if (insteadOf) {
					schedule = 2;
				} else if (before) {
					schedule = 0;
				} else if (after) {
					schedule = 1;
				}

				// Owner type is always TABLE here, even though SUBJECT_TABLE_SCHEMA is passed as
				// the table-or-view argument.
				TriggerOwnerType ownerType = TriggerOwnerType.TABLE;
				
				// Holds the result of the last registerTrigger call made. When none of the three
				// events is found it stays false, and the fallback below registers the trigger as
				// UNDEFINED.
				boolean triggerRegistered = false;
				if (onInsert) {
					triggerRegistered = registerTrigger(ownerType, schemaName, triggerName, "", tableOrView, triggerTable, (byte)schedule, TriggerEventType.INSERT, definition, false);
				}
				if (onUpdate) {
					triggerRegistered = registerTrigger(ownerType, schemaName, triggerName, "", tableOrView, triggerTable, (byte)schedule, TriggerEventType.UPDATE, definition, false);
				}
				if (onDelete) {
					triggerRegistered = registerTrigger(ownerType, schemaName, triggerName, "", tableOrView, triggerTable, (byte)schedule, TriggerEventType.DELETE, definition, false);
				}
				// add a trigger as UNDEFINED if it has not been registered because of an unknown event type
				if( !triggerRegistered ) {
				triggerRegistered = registerTrigger(ownerType, schemaName, triggerName, "", tableOrView, triggerTable, (byte)schedule, TriggerEventType.UNDEFINED, definition, false);
				}
			}
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	}

	/**
	 * load sequences
	 *
	 * @param connection DB connection
	 * @param schemas list of schemas, never empty.
	 *
	 * @throws MIRException a MIMB exception
	 */
	@SuppressWarnings("resource")
	@Override
	protected void loadSequences(final Connection connection, final Collection<Schema> schemas) throws MIRException {
		Statement statement = null;
		ResultSet resultSet = null;
		// Sequence bounds and sizes are read as text, so very large values pass through without
		// numeric conversion.
		String query = "SELECT SCHEMA_NAME, SEQUENCE_NAME, " +
				"	START_NUMBER, INCREMENT_BY, MIN_VALUE, MAX_VALUE, " +
				"	IS_CYCLED, CACHE_SIZE FROM SYS.SEQUENCES WHERE 1=1 "
				+ buildSchemaCondition("SCHEMA_NAME") 
				+ buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")" );

		try {
			statement = createStatement(connection);
			resultSet = statement.executeQuery(query);
			while (resultSet.next()) {
				String schemaName = resultSet.getString(1);
				String name = resultSet.getString(2);
				String start = resultSet.getString(3);
				String increment = resultSet.getString(4);
				String min = resultSet.getString(5);
				String max = resultSet.getString(6);
				boolean cycle = resultSet.getString(7).startsWith("TRUE");
				String cache = resultSet.getString(8);
				
				// Start and increment go into the constructor. The type is always BIGINT with size
				// 19 and scale 0, whatever the database reports.
				Sequence seq = new Sequence(null, schemaName, name, start, increment);
				seq.setMinValue(min);
				seq.setMaxValue(max);
				seq.setCycleOption(cycle);
				seq.setCacheOption(cache);
				seq.setTypeName("BIGINT");
				seq.setTypeDisplayName("BIGINT");
				seq.setSize(19);
				seq.setScale(0);
				addSequence(seq);
			}

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(query, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	}
	// --- implementation ---------------------------------------
	@Override
	public String getDatatypeMappingCode() {
		// The same "SAP HANA" label as the database type, used as the data type mapping code.
		return "SAP HANA";
	}
	
	@Override
	protected JdbcDriverInfo getJdbcDriverInfo() {
		// Built once and cached in driverInfo; later calls return the same instance.
		if (driverInfo == null) {
			driverInfo = new JdbcDriverInfo(this, "HDB", 2, 14, 4, 3);
		}
		return driverInfo;
	}

	/**
	 * The database is case-insensitive.
	 * @return 0 (not case sensitive)
	 */
	@Override
	protected int getCaseSensitive() {
		// Always 0, so the base class treats names as case-insensitive.
		return 0;
	}

	/**
	 * Get the database qualified table name to be used in a SQL query.
	 * 
	 * @param schemaName the table's schema
	 * @param tableName the table's name
	 * @return the qualified table name
	 */
	@Override
	public String buildQueryTableName(String schemaName, String tableName) {
		// Example: schema S and table T give "S"."T"; the names are quoted as given.
		return String.format("\"%s\".\"%s\"", schemaName, tableName);
	}

	/**
	 * Get the database quoted column name to be used in a SQL query.
	 * 
	 * @param schemaName the column's schema
	 * @param tableName the column's table name
	 * @param columnName the column's name
	 * @return the quoted column name
	 */
	@Override
	public String buildQueryColumnName(String schemaName, String tableName, String columnName) {
		// Only the column name is used and quoted, for example "COL"; schema and table are not
		// part of the result.
		return String.format("\"%s\"", columnName);
	}

	@Override
	public String getDataQueryTemplate() {
		// The template uses the @columns, @from and @recordsLimit placeholders, and the LIMIT
		// clause caps the number of rows.
		return "SELECT @columns FROM @from LIMIT @recordsLimit";
	}

	@Override
	public List<String> buildQueryRandom(Connection connection, String schemaName, String tableName, String columnName, long countValues) throws MIRException {
		return null;
	}

	@Override
	public boolean isCatalogSupported() {
		// Tells the base class that HANA catalogs can be selected, which matches loadCatalogs
		// reading M_DATABASES.
		return true;
	}

	/**
	 * Set the connection catalog/schema to this.
	 * 
	 * @param catalog the new catalog
	 * @param schema the new schema
	 * @throws MIRException thrown in case of failure
	 */
	@Override
    public void setCatalog(final String catalog, final String schema) throws MIRException {
		// After the base switch the database name follows the new catalog, so later uses of
		// getDbName, such as in synonyms and loadProperties, see it.
		super.setCatalog(catalog, schema);
		setDbName(catalog);
	}

	@Override
	public Package getNextPackage() throws MIRException {
		return getNext(packages);
	}

	@Override
	public VirtualColumn getNextVirtualColumn() throws MIRException {
		return getNext(virtualColumns);
	}

	@Override
	public SchemaMapping getNextSchemaMapping() throws MIRException {
		// Drains schemaMappings from the front through getNext, in authoring-schema insertion
		// order.
		return getNext(schemaMappings);
	}

	@Override
	public RemoteSource getNextRemoteSource() throws MIRException {
		// Drains remoteSources from the front through getNext, in the order the sources were read.
		return getNext(remoteSources);
	}

	@Override
	public VirtualTable getNextVirtualTable() throws MIRException {
		// Hands out virtual tables one at a time through getNext2, removing a classifier's key
		// once its set is empty.
		return getNext2(virtualTables);
	}

	@Override
	public TableFunctionColumn getNextTableFunctionColumn() throws MIRException {
		// Hands out table function columns one at a time, function by function, through getNext2.
		return getNext2(tableFunctionFeatures);
	}
	@Override
	public CdsView getNextCdsView() throws MIRException {
		// Drains cdsViews from the front, in the order the names were first inserted.
		return getNext(cdsViews);
	}
	@Override
	public SharedDimension getNextSharedDimension() throws MIRException {
		return getNext(sharedDimensions);
	}
	@SuppressWarnings("unchecked")
	protected <T1, T2 extends DbObject> T2 getNext(Map<T1,T2> objectsList) {
		// Removes and returns the value of the first key in iteration order. For a LinkedHashMap
		// {A->x, B->y}, the first call returns x and leaves {B->y}. An empty map returns null.
		if (!objectsList.isEmpty()) {
			T1 pkg = objectsList.keySet().iterator().next();
			return objectsList.remove(pkg);
		}
		return null;
	}
	@SuppressWarnings("unchecked")
	protected <T1,T2 extends DbObject> T2 getNext2(Map<T1,Set<T2>> objectsList) {
		// Takes one element from the first key's set and drops the key once its set is empty. For
		// {C1->{v1,v2}}, calls return v1, then v2 (removing C1), then null. If the first key's set
		// were empty it would return null, but the add paths shown always create sets with one
		// element.
		if (!objectsList.isEmpty()) {
			T1 key = objectsList.keySet().iterator().next();
			Set<T2> values = objectsList.get(key);
			if (values.size()>0) {
				T2 result =values.iterator().next();
				values.remove(result);
				if (values.size()==0) {
					objectsList.remove(key);
				}
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns a single space when system objects are imported, so the query text stays
	 * well-formed. Otherwise, for column SCHEMA_NAME, operator " NOT IN " and schemas "(A,B)", it
	 * returns " AND SCHEMA_NAME NOT IN (A,B) AND (SCHEMA_NAME NOT LIKE '_SYS%' OR
	 * SCHEMA_NAME='_SYS_BIC')", which still lets _SYS_BIC through.
	 */
	protected String buildSystemObjectsCondition(String column, String operator, String schemas) {

		if (options.isSystemObjectsImport() ) return " ";
		return " AND " + column + " "+ operator+ " "+ schemas 
				+ " AND (" + column + " NOT LIKE '_SYS%' OR " + column + "='_SYS_BIC')";
	}
}
