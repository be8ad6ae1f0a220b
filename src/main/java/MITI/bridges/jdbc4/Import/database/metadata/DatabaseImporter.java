package MITI.bridges.jdbc4.Import.database.metadata;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.ImportBridge;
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
import MITI.messages.MIRJdbcCommon.MBI_JDBC4;
import MITI.messages.MIRModelBridge.BLIB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Reads the metadata of one catalog (database) of a server into lists of database objects, which
 * it then hands on one at a time as a StreamingLoader. A vendor importer supplies the catalog
 * queries (the load methods); this class runs them in order, keeps the schemas and tables the
 * filter selects, and switches between catalogs.
 */
public abstract class DatabaseImporter implements StreamingLoader {

	/** Whether an importer connects when it is created. */
	public static boolean isRequireDatabaseConnection = true;

	protected final ImportBridge bridge;
	protected final ImportOptions options;
	protected DatabaseEnvironmentImporter dbEnv;

	protected String vendorName = "";
	protected String hostName = "";
	protected String domainName = "";
	protected String dbDescription = "";

	private String dbName = "";
	private boolean caseSensitive = false;
	private String[] metadataTables = new String[0];

	private final List<Catalog> catalogs = new ArrayList<>();
	private final LinkedList<Schema> schemas = new LinkedList<>();
	private final LinkedList<Classifier> classifiers = new LinkedList<>();
	private final LinkedList<Feature> features = new LinkedList<>();
	private final LinkedList<KeyColumn> candidateKeyColumns = new LinkedList<>();
	private final LinkedList<Association> foreignKeyColumns = new LinkedList<>();
	private final LinkedList<IndexMember> indexMembers = new LinkedList<>();
	private final LinkedList<Procedure> procedures = new LinkedList<>();
	private final LinkedList<Argument> arguments = new LinkedList<>();
	private final LinkedList<SqlText> sqlTexts = new LinkedList<>();
	private final LinkedList<Synonym> synonyms = new LinkedList<>();

	/** Connects and reads the server's and the database's properties and catalogs. */
	public DatabaseImporter(ImportBridge bridge, ImportOptions options) throws MIRException {
		this.bridge = bridge;
		this.options = options;
		try {
			dbEnv = getDatabaseEnvironmentImporterInstance();
		} catch (SQLException e) {
			throw new MIRException(MBI_JDBC4.MSG_CONNECTION_FAILED.getMessage(options.getConnectionString(), e.getMessage()), e);
		}
		setMetadataTables();
		loadProperties();
	}

	/** Reads through a connection already opened (e.g. to probe the server's version). */
	protected DatabaseImporter(ImportBridge bridge, ImportOptions options, DatabaseEnvironmentImporter dbEnv) throws MIRException {
		this.bridge = bridge;
		this.options = options;
		this.dbEnv = dbEnv;
		setMetadataTables();
		loadProperties();
	}

	protected DatabaseEnvironmentImporter getDatabaseEnvironmentImporterInstance() throws MIRException, SQLException {
		return new DatabaseEnvironmentImporter(options, isRequireDatabaseConnection);
	}

	// ---------------------------------------------------------------------------------------------
	// What a vendor importer reads

	/** Reads the server's and the current database's properties. */
	public void loadProperties() throws MIRException {
		loadProperties(dbEnv.getDbConnection());
	}

	public abstract void loadProperties(Connection conn) throws MIRException;

	protected abstract void loadCatalogs(Connection conn) throws MIRException;

	protected abstract void loadSchemas(Connection conn) throws MIRException;

	protected abstract void loadClassifiers(Connection conn, Collection<Schema> schemas) throws MIRException;

	protected abstract void loadFeatures(Connection conn, Collection<Schema> schemas) throws MIRException;

	protected abstract void loadCandidateKeyColumns(Connection conn, Collection<Schema> schemas) throws MIRException;

	protected abstract void loadForeignKeyColumns(Connection conn, Collection<Schema> schemas) throws MIRException;

	protected abstract void loadIndexMembers(Connection conn, Collection<Schema> schemas) throws MIRException;

	protected abstract void loadProcedures(Connection conn, Collection<Schema> schemas) throws MIRException;

	protected abstract void loadArguments(Connection conn, Collection<Schema> schemas) throws MIRException;

	protected abstract void loadSqlTexts(Connection conn, Collection<Schema> schemas) throws MIRException;

	protected void loadSynonyms(Connection conn, Collection<Schema> schemas) throws MIRException {
	}

	protected void loadTriggers(Connection conn, Collection<Schema> schemas) throws MIRException {
	}

	protected void loadSequences(Connection conn, Collection<Schema> schemas) throws MIRException {
	}

	/** Whether the server has external tables (tables whose data lives elsewhere). */
	protected boolean areExternalTableSupported() {
		return false;
	}

	// ---------------------------------------------------------------------------------------------
	// The load

	/**
	 * Reads the current catalog's schemas the filter selects, and everything in them the options
	 * ask for.
	 */
	public void loadMetadata() throws MIRException {
		Connection conn = dbEnv.getDbConnection();
		checkMetadataTables(conn);
		if (schemas.isEmpty())
			loadSchemas(conn);
		List<Schema> selected = schemas.stream().filter(this::isSelected).collect(Collectors.toList());
		schemas.clear();
		schemas.addAll(selected);
		MBI_JDBC4.MSG_LOADING.log("tables", dbName);
		loadClassifiers(conn, selected);
		loadFeatures(conn, selected);
		MBI_JDBC4.MSG_LOADING.log("keys", dbName);
		loadCandidateKeyColumns(conn, selected);
		loadForeignKeyColumns(conn, selected);
		if (options.isImportIndexes())
			loadIndexMembers(conn, selected);
		if (options.isImportStoredProcedures()) {
			MBI_JDBC4.MSG_LOADING.log("stored procedures", dbName);
			loadProcedures(conn, selected);
			loadArguments(conn, selected);
		}
		MBI_JDBC4.MSG_LOADING.log("SQL", dbName);
		loadSqlTexts(conn, selected);
		loadSynonyms(conn, selected);
		loadTriggers(conn, selected);
		loadSequences(conn, selected);
		// only the columns, keys and indexes of the tables kept
		Set<String> tables = classifiers.stream().map(c -> c.getSchemaName() + "." + c.getName()).collect(Collectors.toSet());
		features.removeIf(f -> !tables.contains(f.getSchemaName() + "." + f.getClassifierName()));
		candidateKeyColumns.removeIf(k -> !tables.contains(k.getSchemaName() + "." + k.getTableName()));
		foreignKeyColumns.removeIf(a -> !tables.contains(a.getChild().getSchemaName() + "." + a.getChild().getTableName()));
		indexMembers.removeIf(i -> !tables.contains(i.getSchemaName() + "." + i.getTableName()));
	}

	/** A schema is read when the filter selects it and it is no system schema (unless asked for). */
	protected boolean isSelected(Schema schema) {
		return (!schema.isSystem() || options.isSystemObjectsImport())
				&& options.getFilterParameterParser().isImportable(null, schema.getName(), null);
	}

	/** A table or view is read when the filter selects it. */
	protected boolean isSelected(String schemaName, String tableName) {
		return options.getFilterParameterParser().isImportable(null, schemaName, tableName);
	}

	/** Warns of each catalog view the user cannot read: what it holds is missing from the model. */
	protected void checkMetadataTables(Connection conn) throws MIRException {
		for (String table : metadataTables) {
			try (Statement stm = createStatement(conn); ResultSet rs = stm.executeQuery("SELECT COUNT(*) FROM " + table + " WHERE 1=0")) {
				rs.next();
			} catch (SQLException e) {
				MBI_JDBC4.MSG_METADATA_TABLE_NOT_READABLE.log(table, e.getMessage());
			}
		}
	}

	/** The catalog views the importer reads; a vendor importer names them. */
	protected void setMetadataTables() {
	}

	protected void setMetadataTables(String[] tables) {
		this.metadataTables = tables == null ? new String[0] : tables;
	}

	/** Switches to another catalog: forgets what was read and reconnects to it. */
	public void setCatalog(String catalog, String driverOptionDbName) throws MIRException {
		metadataStoresClear();
		options.addDriverOption(driverOptionDbName, catalog);
		dbEnv.getNewDbConnection();
		setDbName(catalog);
	}

	/** Forgets the objects read from the current catalog. */
	protected void metadataStoresClear() {
		schemas.clear();
		classifiers.clear();
		features.clear();
		candidateKeyColumns.clear();
		foreignKeyColumns.clear();
		indexMembers.clear();
		procedures.clear();
		arguments.clear();
		sqlTexts.clear();
		synonyms.clear();
	}

	// ---------------------------------------------------------------------------------------------
	// Helpers of the load methods

	protected Statement createStatement(Connection conn) throws SQLException {
		testConnection(conn);
		Statement statement = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		statement.setFetchSize(options.getFetchSize());
		return statement;
	}

	protected void testConnection(Connection conn) throws SQLException {
		if (conn == null || conn.isClosed())
			throw new SQLException("The connection to the database is closed.");
	}

	protected MIRException prepareLoadDbObjectsException(String sql, SQLException e) {
		return new MIRException(MBI_JDBC4.MSG_SQL_QUERY_FAILED.getMessage(e.getMessage(), sql), e);
	}

	/** Logs a failed optional query, whose objects are then left out. */
	protected void handleLoadingDbObjectException(MIRException e, String what) {
		BLIB.DBG_DEBUG.log("The " + what + " are not imported: " + e.getMessage());
	}

	protected void close(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				BLIB.DBG_DEBUG.log(e.getMessage());
			}
		}
	}

	protected void close(Statement stm) {
		if (stm != null) {
			try {
				stm.close();
			} catch (SQLException e) {
				BLIB.DBG_DEBUG.log(e.getMessage());
			}
		}
	}

	// ---------------------------------------------------------------------------------------------
	// What was read

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName == null ? "" : dbName;
	}

	public String getHostName() {
		return hostName;
	}

	/** The data store type of the model's types. */
	public String getDataStoreType() {
		return "ODBC";
	}

	public String getVendorName() {
		return vendorName;
	}

	public String getDbDescription() {
		return dbDescription;
	}

	/** Whether names are case-sensitive; a vendor importer sets it from the database's collation. */
	protected void setCaseSensitive() {
	}

	protected void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public boolean getCaseSensitive() {
		return caseSensitive;
	}

	/** The catalogs of the server. */
	public List<Catalog> getCatalogs() {
		return catalogs;
	}

	public Catalog getCatalog(String name) {
		return catalogs.stream().filter(c -> c.getName().equals(name)).findFirst().orElse(null);
	}

	public List<Schema> getSchemas() {
		return schemas;
	}

	/** The names of all schemas of the current catalog (the filter aside). */
	public Set<String> getAllSchemaNames() throws MIRException {
		if (schemas.isEmpty())
			loadSchemas(dbEnv.getDbConnection());
		return schemas.stream().filter(s -> !s.isSystem() || options.isSystemObjectsImport()).map(Schema::getName)
				.collect(Collectors.toCollection(LinkedHashSet::new));
	}

	protected void addCatalog(Catalog catalog) {
		catalogs.add(catalog);
	}

	protected void addSchema(Schema schema) {
		schemas.add(schema);
	}

	protected void addClassifier(Classifier classifier) {
		if (isSelected(classifier.getSchemaName(), classifier.getName()))
			classifiers.add(classifier);
	}

	protected void addFeature(Feature feature) {
		features.add(feature);
	}

	protected void addCandidateKeyColumn(KeyColumn column) {
		candidateKeyColumns.add(column);
	}

	protected void addForeignKeyColumn(Association association) {
		foreignKeyColumns.add(association);
	}

	protected void addIndexMember(IndexMember member) {
		indexMembers.add(member);
	}

	protected void addProcedure(Procedure procedure) {
		procedures.add(procedure);
	}

	protected void addArgument(Argument argument) {
		arguments.add(argument);
	}

	protected void addSqlText(SqlText sqlText) {
		sqlTexts.add(sqlText);
	}

	protected void addSynonym(Synonym synonym) {
		synonyms.add(synonym);
	}

	// ---------------------------------------------------------------------------------------------
	// StreamingLoader

	@Override
	public Schema getNextSchema() {
		return getNext(schemas);
	}

	@Override
	public Classifier getNextClassifier() {
		return getNext(classifiers);
	}

	@Override
	public Feature getNextFeature() {
		return getNext(features);
	}

	@Override
	public KeyColumn getNextCandidateKeyColumn() {
		return getNext(candidateKeyColumns);
	}

	@Override
	public Association getNextForeignKeyColumn() {
		return getNext(foreignKeyColumns);
	}

	@Override
	public IndexMember getNextIndexMember() {
		return getNext(indexMembers);
	}

	@Override
	public Procedure getNextProcedure() {
		return getNext(procedures);
	}

	@Override
	public Argument getNextArgument() {
		return getNext(arguments);
	}

	@Override
	public SqlText getNextSqlText() {
		return getNext(sqlTexts);
	}

	@Override
	public Synonym getNextSynonym() {
		return getNext(synonyms);
	}

	/** The first object left, in the order they were read. */
	protected <T> T getNext(LinkedList<T> objects) {
		return objects.poll();
	}

	public void close() {
		dbEnv.close();
	}
}
