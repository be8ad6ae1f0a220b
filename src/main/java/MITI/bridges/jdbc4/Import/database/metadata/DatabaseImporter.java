package MITI.bridges.jdbc4.Import.database.metadata;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.DataQuality.IQuerySyntaxAdapter;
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
import MITI.bridges.jdbc4.Import.database.objects.Sequence;
import MITI.bridges.jdbc4.Import.database.objects.SqlText;
import MITI.bridges.jdbc4.Import.database.objects.Synonym;
import MITI.messages.MIRJdbcCommon.MBI_JDBC4;
import MITI.bridges.jdbc4.Import.database.objects.Trigger.TriggerEventType;
import MITI.bridges.jdbc4.Import.database.objects.Trigger.TriggerOwnerType;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.bridges.sql.SchemaChecksumData;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRStoredProcedure;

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
public abstract class DatabaseImporter implements StreamingLoader, IQuerySyntaxAdapter {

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
	/**
	 * LinkedLists, because getNext removes the head of each list. A loader is therefore read once;
	 * what is handed on is gone.
	 */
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
	private final LinkedList<Sequence> sequences = new LinkedList<>();

	private String dbType = "";
	private MIRDate creationDate = MIRDate.NONE;
	private MIRDate modificationDate = MIRDate.NONE;
	private int majorVersion;
	protected JdbcDriverInfo driverInfo = null;

	/** The JDBC driver a vendor importer was written for: its name and lowest version. */
	public static class JdbcDriverInfo {

		private final DatabaseImporter importer;
		private final String driverName;
		private final int[] version;

		public JdbcDriverInfo(DatabaseImporter importer, String driverName, int major, int minor, int release, int build) {
			this.importer = importer;
			this.driverName = driverName;
			// Compared part by part in this order: major, minor, release, build.
			this.version = new int[] { major, minor, release, build };
		}

		public String getDriverName() {
			return driverName;
		}

		/** Warns when the connection's driver is older than the one the importer was written for. */
		public void check(Connection conn) throws SQLException {
			String actual = conn.getMetaData().getDriverVersion();
			// Split on runs of non-digits: "12.4.2.jre11" gives 12, 4, 2, 11. A leading non-digit
			// gives an empty first part, which is skipped.
			String[] parts = actual == null ? new String[0] : actual.split("[^0-9]+");
			for (int i = 0; i < version.length && i < parts.length; i++) {
				if (parts[i].isEmpty())
					continue;
				// At most 9 digits are kept, so parseInt cannot overflow: 999999999 is below
				// Integer.MAX_VALUE.
				int part = Integer.parseInt(parts[i].length() > 9 ? parts[i].substring(0, 9) : parts[i]);
				// The first part that differs decides. A newer driver returns silently, and one
				// equal in every compared part logs nothing. E.g. 12.2 against 12.4 is older.
				if (part != version[i]) {
					if (part < version[i])
						BLIB.DBG_DEBUG.log("The " + driverName + " JDBC driver " + actual + " is older than the version " + version[0] + "." + version[1]
								+ "." + version[2] + "." + version[3] + " the " + importer.getDbType() + " import was written for.");
					return;
				}
			}
		}
	}

	/** Connects; loadProperties then reads the server's and the database's properties and catalogs. */
	public DatabaseImporter(ImportBridge bridge, ImportOptions options) throws MIRException {
		this.bridge = bridge;
		this.options = options;
		try {
			dbEnv = getDatabaseEnvironmentImporterInstance();
		} catch (SQLException e) {
			throw new MIRException(MBI_JDBC4.MSG_CONNECTION_FAILED.getMessage(options.getConnectionString(), e.getMessage()), e);
		}
		// dbEnv must exist before the version and the name are read. setMetadataTables runs from
		// the constructor, so an override runs before the subclass's own field initializers.
		majorVersion = dbEnv.getDatabaseMajorVersion();
		readDbName();
		setMetadataTables();
	}

	/** The connection's database is the current catalog until the importer reads otherwise. */
	private void readDbName() throws MIRException {
		try {
			// A driver answering null leaves the name "" (see setDbName).
			setDbName(dbEnv.getDbConnection().getCatalog());
		} catch (SQLException e) {
			throw new MIRException(e.getMessage(), e);
		}
	}

	/** Reads through a connection already opened (e.g. to probe the server's version). */
	protected DatabaseImporter(ImportBridge bridge, ImportOptions options, DatabaseEnvironmentImporter dbEnv) throws MIRException {
		this.bridge = bridge;
		this.options = options;
		this.dbEnv = dbEnv;
		majorVersion = dbEnv.getDatabaseMajorVersion();
		readDbName();
		setMetadataTables();
	}

	protected DatabaseEnvironmentImporter getDatabaseEnvironmentImporterInstance() throws MIRException, SQLException {
		return new DatabaseEnvironmentImporter(options, isRequireDatabaseConnection);
	}

	// ---------------------------------------------------------------------------------------------
	// What a vendor importer reads

	/** Reads the server's and the current database's properties, and the server's catalogs. */
	public void loadProperties() throws MIRException {
		Connection conn = dbEnv.getDbConnection();
		loadProperties(conn);
		// The catalogs are read once per importer. Later calls, e.g. after setCatalog, reread only
		// the properties.
		if (catalogs.isEmpty())
			loadCatalogs(conn);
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

	/** Reads when the catalog's objects were created and last changed (setDate). */
	protected void loadTimeProperties(Connection conn, Collection<Schema> schemas) throws MIRException {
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
		// An unreadable catalog view is only warned of; the load goes on.
		checkMetadataTables(conn);
		JdbcDriverInfo info = getJdbcDriverInfo();
		if (info != null) {
			try {
				info.check(conn);
			} catch (SQLException e) {
				// A failure to read the driver's version is logged and never stops the load.
				BLIB.DBG_DEBUG.log("The JDBC driver's version is unknown: " + e.getMessage());
			}
		}
		// Schemas are read only when none are held; metadataStoresClear empties them so a new
		// catalog is read again.
		if (schemas.isEmpty())
			loadSchemas(conn);
		List<Schema> selected = schemas.stream().filter(this::isSelected).collect(Collectors.toList());
		// The list keeps only the selected schemas, so getSchemas, getAllSchemaNames and the
		// handing on see just those.
		schemas.clear();
		schemas.addAll(selected);
		MBI_JDBC4.MSG_LOADING.log("tables", dbName);
		loadClassifiers(conn, selected);
		loadFeatures(conn, selected);
		MBI_JDBC4.MSG_LOADING.log("keys", dbName);
		loadCandidateKeyColumns(conn, selected);
		loadForeignKeyColumns(conn, selected);
		// Keys are always read; indexes, procedures and arguments only when the options ask.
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
		loadTimeProperties(conn, selected);
		// only the columns, keys and indexes of the tables kept
		Set<String> tables = classifiers.stream().map(c -> c.getSchemaName() + "." + c.getName()).collect(Collectors.toSet());
		features.removeIf(f -> !tables.contains(f.getSchemaName() + "." + f.getClassifierName()));
		candidateKeyColumns.removeIf(k -> !tables.contains(k.getSchemaName() + "." + k.getTableName()));
		// Foreign keys are kept by their child table; the parent table may be any.
		foreignKeyColumns.removeIf(a -> !tables.contains(a.getChild().getSchemaName() + "." + a.getChild().getTableName()));
		indexMembers.removeIf(i -> !tables.contains(i.getSchemaName() + "." + i.getTableName()));
	}

	/** A schema is read when the filter selects it (system schemas the importer leaves out itself). */
	protected boolean isSelected(Schema schema) {
		return new FilterValidator(options).validateSchema(schema.getName());
	}

	/** A table or view is read when the filter selects it. */
	protected boolean isSelected(String schemaName, String tableName) {
		return options.getFilterParameterParser().isImportable(null, schemaName, tableName);
	}

	/** Warns of each catalog view the user cannot read: what it holds is missing from the model. */
	protected void checkMetadataTables(Connection conn) throws MIRException {
		for (String table : metadataTables) {
			// WHERE 1=0 returns no row but still fails when the user cannot read the view.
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
		// A null list reads as no views.
		this.metadataTables = tables == null ? new String[0] : tables;
	}

	/** Switches to another catalog: forgets what was read and reconnects to it. */
	public void setCatalog(String catalog, String driverOptionDbName) throws MIRException {
		// Clear first, then point the driver option at the catalog and reconnect, then rename. The
		// catalog list, host name and properties stay; only the description is reset here.
		metadataStoresClear();
		options.addDriverOption(driverOptionDbName, catalog);
		dbEnv.getNewDbConnection();
		setDbName(catalog);
	}

	/** Forgets the objects read from the current catalog. */
	public void metadataStoresClear() {
		dbDescription = "";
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
		sequences.clear();
	}

	// ---------------------------------------------------------------------------------------------
	// Helpers of the load methods

	protected Statement createStatement(Connection conn) throws SQLException {
		testConnection(conn);
		// Forward-only and read-only, with the fetch size of the options.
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
		// A null name is kept as "".
		this.dbName = dbName == null ? "" : dbName;
	}

	public String getHostName() {
		return hostName;
	}

	/** The data store type of the model's types. */
	public String getDataStoreType() {
		return "ODBC";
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

	/** The model's system case: 1 case-sensitive names, 2 case-insensitive ones (0 unknown). */
	protected int getCaseSensitive() {
		// Never 0: the answer is always 1 or 2.
		return caseSensitive ? 1 : 2;
	}

	/** The system case of the catalog's model (see getCaseSensitive). */
	public byte getSystemCase() {
		return (byte) getCaseSensitive();
	}

	/** The catalogs of the server. */
	public List<Catalog> getCatalogs() {
		return catalogs;
	}

	public Catalog getCatalog(String name) {
		// Exact, case-sensitive match; null when the server has no such catalog.
		return catalogs.stream().filter(c -> c.getName().equals(name)).findFirst().orElse(null);
	}

	public List<Schema> getSchemas() {
		return schemas;
	}

	/** The names of all schemas of the current catalog (the filter aside). */
	public Set<String> getAllSchemaNames() throws MIRException {
		if (schemas.isEmpty())
			loadSchemas(dbEnv.getDbConnection());
		return schemas.stream().map(Schema::getName).collect(Collectors.toCollection(LinkedHashSet::new));
	}

	protected void addCatalog(Catalog catalog) {
		catalogs.add(catalog);
	}

	protected void addSchema(Schema schema) {
		schemas.add(schema);
	}

	/** The tables and views read so far (not yet handed on). */
	protected List<Classifier> getLoadedClassifiers() {
		return classifiers;
	}

	protected void addClassifier(Classifier classifier) {
		// Tables and views are filtered as they are added; their columns, keys and indexes are
		// trimmed to them at the end of loadMetadata.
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
	protected <T> T getNext(List<T> objects) {
		// A null answer ends the stream; removing the head of a LinkedList takes constant time.
		return objects.isEmpty() ? null : objects.remove(0);
	}

	public void close() {
		dbEnv.close();
	}

	// ---------------------------------------------------------------------------------------------
	// Helpers of the vendor importers

	@Override
	public Sequence getNextSequence() {
		return getNext(sequences);
	}

	protected void addSequence(Sequence sequence) {
		sequences.add(sequence);
	}

	/**
	 * Records a trigger on a table or view for one of its events; a trigger with several events
	 * is one object with them all. Returns whether it was recorded (the table is read).
	 */
	protected boolean registerTrigger(TriggerOwnerType ownerType, String schemaName, String triggerName, String comment, String tableSchemaName,
			String tableName, byte schedule, TriggerEventType eventType, String definition, boolean isEnabled) {
		// A trigger whose table schema is null or empty is taken to be on a table of its own
		// schema.
		if (!isSelected(tableSchemaName == null || tableSchemaName.isEmpty() ? schemaName : tableSchemaName, tableName))
			return false;
		// A trigger already recorded under the same schema and name gets the new event appended
		// after a comma, not a second object.
		for (SqlText text : sqlTexts)
			if (text.getObjectType() == SqlText.ObjectType.TRIGGER && text.getSchemaName().equals(schemaName) && text.getName().equals(triggerName)) {
				text.addUDP("Event", text.getUDPs().get("Event") + ", " + eventType);
				return true;
			}
		SqlText text = new SqlText(getDbName(), schemaName, triggerName);
		text.setObjectType(SqlText.ObjectType.TRIGGER);
		text.setClassifierName(tableName);
		text.setParentSchemaName(tableSchemaName == null || tableSchemaName.isEmpty() ? schemaName : tableSchemaName);
		text.setSqlText(definition);
		text.setComment(comment);
		text.addUDP("Owner", ownerType.toString());
		// Schedule 0 is BEFORE, 2 is INSTEAD OF, and any other value AFTER.
		text.addUDP("Schedule", schedule == 0 ? "BEFORE" : schedule == 2 ? "INSTEAD OF" : "AFTER");
		text.addUDP("Event", eventType.toString());
		sqlTexts.add(text);
		return true;
	}

	/** Parses a procedure's code in a language other than SQL (nothing by default). */
	public void parseNonSqlProcedure(MIRStoredProcedure procedure, String code) {
	}

	/** The number of objects of the catalog and their latest change, or null when unknown. */
	public SchemaChecksumData loadChecksumData() throws MIRException {
		return null;
	}

	/** The name as the server stores an unquoted one. */
	protected String getNameCanonicalForm(String name) {
		return name;
	}

	/** The server's major version. */
	public int getMajorVersion() {
		return majorVersion;
	}

	protected void setDbType(String dbType) {
		this.dbType = dbType;
	}

	public String getDbType() {
		return dbType;
	}

	/** The data type mapping the model's types follow. */
	public String getDatatypeMappingCode() {
		return getDataStoreType();
	}

	/** The driver the importer was written for, or null. */
	protected JdbcDriverInfo getJdbcDriverInfo() {
		return driverInfo;
	}

	/** Whether the server's names have a catalog part (catalog.schema.table). */
	public boolean isCatalogSupported() {
		return false;
	}

	/**
	 * The condition on a schema column a query adds for the schema filter. It is empty: the
	 * filter is applied to the objects read (isSelected), so no name enters the SQL text.
	 */
	protected String buildSchemaCondition(String column) {
		return "";
	}

	/** The schema filter's condition and the one leaving out the system schemas of the list. */
	protected String buildSchemaCondition(String column, String systemSchemasList) {
		// E.g. column s.NAME and list 'SYS', 'PUBLIC' give " AND s.NAME NOT IN ('SYS', 'PUBLIC')",
		// or "" when system objects are imported.
		return buildSchemaCondition(column) + buildSystemObjectsCondition(column, "NOT IN (", systemSchemasList + ")");
	}

	/** The condition leaving out the system schemas, unless they are imported (-system.objects). */
	protected String buildSystemObjectsCondition(String column, String operator, String list) {
		// The condition starts with " AND ", so the query must already have a WHERE clause.
		return options.isSystemObjectsImport() ? "" : " AND " + column + " " + operator + list;
	}

	/** The names as a list of SQL string literals: 'a', 'b'. */
	protected String getCommaSeparatedList(Collection<?> names) {
		// Objects are listed by name, anything else by String.valueOf. Quotes are doubled, so it's
		// becomes 'it''s'; an empty collection gives "".
		return names.stream().map(n -> "'" + (n instanceof MITI.bridges.jdbc4.Import.database.objects.DbObject
				? ((MITI.bridges.jdbc4.Import.database.objects.DbObject) n).getName() : String.valueOf(n)).replace("'", "''") + "'")
				.collect(Collectors.joining(", "));
	}

	protected MIRDate getDefaultDate() {
		return MIRDate.NONE;
	}

	/** The date of the column, or the default date when it is null (or when asked, unreadable). */
	protected MIRDate getDateFromResultSet(ResultSet rs, int column, boolean ignoreErrors) throws SQLException {
		try {
			java.sql.Timestamp value = rs.getTimestamp(column);
			// A null value gives the default date, which is MIRDate.NONE unless overridden.
			return value == null ? getDefaultDate() : new MIRDate(value.getTime());
		} catch (SQLException e) {
			if (!ignoreErrors)
				throw e;
			return getDefaultDate();
		}
	}

	/** When the catalog's objects were first created and last changed. */
	protected void setDate(MIRDate creationDate, MIRDate modificationDate) {
		this.creationDate = creationDate;
		this.modificationDate = modificationDate;
	}

	public MIRDate getCreationDate() {
		return creationDate;
	}

	public MIRDate getModificationDate() {
		return modificationDate;
	}

	@Override
	public String buildQueryTableName(String schemaName, String tableName) {
		// Both parts are quoted with embedded quotes doubled: schema s and table my"t give
		// "s"."my""t".
		return "\"" + schemaName.replace("\"", "\"\"") + "\".\"" + tableName.replace("\"", "\"\"") + "\"";
	}

	@Override
	public String buildQueryColumnName(String schemaName, String tableName, String columnName) {
		// Only the column name is used; schema and table are ignored.
		return "\"" + columnName.replace("\"", "\"\"") + "\"";
	}

	@Override
	public String getDataQueryTemplate() {
		return "SELECT @columns FROM @from";
	}

	/** Queries reading a random sample of countValues values of the column (none by default). */
	public List<String> buildQueryRandom(Connection connection, String schemaName, String tableName, String columnName, long countValues) throws MIRException {
		return new ArrayList<>();
	}
}
