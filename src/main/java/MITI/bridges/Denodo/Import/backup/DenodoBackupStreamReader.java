/*
 * Replays a backup folder in place of the live Denodo loader. The constructor queues the databases
 * listed in the top-level databases.csv, loadOptions and loadProperties read the two properties
 * files, and subLoader replaces every queue with the contents of one database's folder. Each
 * getNext method polls its queue, so objects come back in the order the writer appended them and
 * null marks the end. The version and update flag keep their defaults of 0, 0 and true until
 * loadProperties runs. Because subLoader clears all queues, the top-level databases included,
 * callers must take every database they need before descending into one.
 */
package MITI.bridges.Denodo.Import.backup;

import MITI.MIRException;
import MITI.bridges.Denodo.Import.Objects.Association;
import MITI.bridges.Denodo.Import.Objects.Database;
import MITI.bridges.Denodo.Import.Objects.Dependency;
import MITI.bridges.Denodo.Import.Objects.Feature;
import MITI.bridges.Denodo.Import.Objects.View;
import MITI.bridges.Denodo.Import.database.metadata.DenodoStreamingLoader;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.util.text.BridgeOptionLiteral;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Reads a backup folder written by DenodoBackupStreamWriter and hands its objects on in the order
 * they were saved, with no server.
 */
public class DenodoBackupStreamReader implements DenodoStreamingLoader {

	/**
	 * Holds the properties files and databases.csv directly, plus one subfolder per database.
	 */
	private final File dir;

	private int databaseMajorVersion;

	private int databaseMinorVersion;

	private boolean isDenodoUpdated;

	/**
	 * Queues drained by poll; subLoader refills them for each database.
	 */
	private final LinkedList<Database> databases = new LinkedList<>();
	private final LinkedList<View> views = new LinkedList<>();
	private final LinkedList<Feature> features = new LinkedList<>();
	private final LinkedList<Dependency> dependencies = new LinkedList<>();
	private final LinkedList<Association> associations = new LinkedList<>();

	public DenodoBackupStreamReader(File dir) throws MIRException {
		this.dir = dir;
		// Reports an up-to-date server until loadProperties reads the saved flag.
		this.isDenodoUpdated = true;
		// Only the list of databases is read here; each database's views and other records wait
		// for subLoader.
		for (Map<String, String> r : BackupCsv.read(new File(dir, BackupCsv.DATABASES)))
			databases.add(readDatabase(r));
	}

	/** The options the backed-up run was made with (without the password). */
	public BridgeOptions loadOptions() throws MIRException {
		Properties properties = load(BackupCsv.OPTIONS);
		BridgeOptions options = new BridgeOptions();
		// Only the parameters in OPTION_LITERALS are restored, and a key absent from the file
		// leaves its option unset instead of empty.
		for (BridgeOptionLiteral literal : BackupCsv.OPTION_LITERALS) {
			String value = properties.getProperty(literal.getParameterId());
			if (value != null)
				options.addOption(literal, value);
		}
		return options;
	}

	/** Reads the server's version and whether it was recent enough. */
	public void loadProperties() throws MIRException {
		Properties properties = load(BackupCsv.PROPERTIES);
		try {
			// A missing version key counts as 0, while text that is not a number, such as "4x", is
			// rethrown as an MIRException.
			databaseMajorVersion = Integer.parseInt(properties.getProperty("DatabaseMajorVersion", "0"));
			databaseMinorVersion = Integer.parseInt(properties.getProperty("DatabaseMinorVersion", "0"));
		} catch (NumberFormatException e) {
			throw new MIRException("The backup's server version is not a number: " + e.getMessage(), e);
		}
		// parseBoolean gives true only for "true" in any letter case, so a missing key counts as
		// true and any other text as false.
		isDenodoUpdated = Boolean.parseBoolean(properties.getProperty("IsDenodoUpdated", "true"));
	}

	private Properties load(String name) throws MIRException {
		File file = new File(dir, name);
		// A missing properties file means the folder is no backup, whereas a missing CSV file just
		// yields no records.
		if (!file.isFile())
			throw new MIRException("The folder " + dir + " holds no Denodo backup (" + name + " is missing).");
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		} catch (IOException e) {
			throw new MIRException("Cannot read the backup file " + file + ": " + e.getMessage(), e);
		}
		return properties;
	}

	@Override
	public DenodoStreamingLoader subLoader(Database database) throws MIRException {
		// Records from the previous database or the top-level list are dropped, so only this
		// database's objects are served afterwards.
		databases.clear();
		views.clear();
		features.clear();
		dependencies.clear();
		associations.clear();
		// Uses the writer's name-to-folder mapping: characters other than letters, digits,
		// underscore, dot and hyphen become underscores, so "sales db" gives db_sales_db.
		File folder = BackupCsv.databaseFolder(dir, database.getName());
		for (Map<String, String> r : BackupCsv.read(new File(folder, BackupCsv.DATABASE)))
			databases.add(readDatabase(r));
		for (Map<String, String> r : BackupCsv.read(new File(folder, BackupCsv.VIEWS))) {
			// Fields are looked up by header name, not position; Integer.parseInt throws
			// NumberFormatException on a view type that is not a number.
			View v = new View(r.get(View.CSV_HEADER_NAME), r.get(View.CSV_HEADER_DESCRIPTION), r.get(View.PATH), Integer.parseInt(r.get(View.VIEW_TYPE)),
					r.get(View.VIEW_TYPE_NAME), r.get(View.DATABASE_NAME));
			v.setSqlText(r.get(View.SQL_TEXT));
			v.setCreateFromQuery(Boolean.parseBoolean(r.get(View.IS_CREATE_FROM_QUERY)));
			v.setDataSourceName(r.get(View.DATA_SOURCE_NAME));
			v.setJdbcDatabaseAdapter(r.get(View.JDBC_DATABASE_ADAPTER));
			v.setJdbcDatabaseVersion(r.get(View.JDBC_DATABASE_VERSION));
			v.setJdbcDatabaseURI(r.get(View.JDBC_DATABASE_URI));
			views.add(v);
		}
		for (Map<String, String> r : BackupCsv.read(new File(folder, BackupCsv.FEATURES))) {
			Feature f = new Feature(r.get(Feature.CSV_HEADER_NAME), r.get(Feature.CSV_HEADER_DESCRIPTION), r.get(Feature.CSV_HEADER_VIEW_NAME));
			f.setTypeName(r.get(Feature.CSV_HEADER_TYPE_NAME));
			// Short.parseShort accepts only -32768 to 32767, and any text that is not a number
			// throws NumberFormatException.
			f.setPosition(Short.parseShort(r.get(Feature.CSV_HEADER_POSITION)));
			f.setLength(Integer.parseInt(r.get(Feature.CSV_HEADER_LENGTH)));
			f.setScale(Integer.parseInt(r.get(Feature.CSV_HEADER_SCALE)));
			f.setNullable(Boolean.parseBoolean(r.get(Feature.CSV_HEADER_NULLABLE)));
			features.add(f);
		}
		// Each file is read whole, so a database folder's records are all held in memory until
		// polled.
		for (Map<String, String> r : BackupCsv.read(new File(folder, BackupCsv.DEPENDENCIES)))
			dependencies.add(readDependency(r));
		for (Map<String, String> r : BackupCsv.read(new File(folder, BackupCsv.ASSOCIATIONS))) {
			Association a = new Association(r.get(Association.CSV_HEADER_NAME), r.get(Association.CSV_HEADER_DESCRIPTION));
			a.setPath(r.get(Association.CSV_HEADER_PATH));
			a.setConditionMappings(r.get(Association.CSV_HEADER_CONDITION_MAPPINGS));
			a.setLeftViewName(r.get(Association.CSV_HEADER_LEFT_VIEW_NAME));
			a.setLeftViewDatabase(r.get(Association.CSV_HEADER_LEFT_VIEW_DATABASE));
			a.setLeftRoleName(r.get(Association.CSV_HEADER_LEFT_ROLE_NAME));
			a.setLeftMultiplicity(r.get(Association.CSV_HEADER_LEFT_MULTIPLICITY));
			a.setRightViewName(r.get(Association.CSV_HEADER_RIGHT_VIEW_NAME));
			a.setRightViewDatabase(r.get(Association.CSV_HEADER_RIGHT_VIEW_DATABASE));
			a.setRightRoleName(r.get(Association.CSV_HEADER_RIGHT_ROLE_NAME));
			a.setRightMultiplicity(r.get(Association.CSV_HEADER_RIGHT_MULTIPLICITY));
			associations.add(a);
		}
		// Returns this same instance, which now serves the chosen database's objects.
		return this;
	}

	private static Database readDatabase(Map<String, String> r) {
		Database db = new Database(r.get(Database.CSV_HEADER_NAME), r.get(Database.CSV_HEADER_DESCRIPTION));
		// The writer's CSV writes null as an empty field, so an empty date means none was saved
		// and the setter is skipped.
		if (!r.get(Database.CSV_HEADER_CREATION_DATE).isEmpty())
			db.setCreationDate(r.get(Database.CSV_HEADER_CREATION_DATE));
		if (!r.get(Database.CSV_HEADER_MODIFICATION_DATE).isEmpty())
			db.setModificationDate(r.get(Database.CSV_HEADER_MODIFICATION_DATE));
		return db;
	}

	private static Dependency readDependency(Map<String, String> r) {
		Dependency d = new Dependency(r.get(Dependency.CSV_HEADER_DST_COLUMN_NAME), r.get(Dependency.CSV_HEADER_DST_VIEW_NAME), r.get(Dependency.CSV_HEADER_DEPENDENCY_TYPE));
		d.setSrcDatabaseName(r.get(Dependency.CSV_HEADER_SRC_DATABASE_NAME));
		d.setDataSourceName(r.get(Dependency.CSV_HEADER_DATA_SOURCE_NAME));
		// Any text other than "true", in any letter case, including an empty field, gives false.
		d.setHaveSrcElement(Boolean.parseBoolean(r.get(Dependency.CSV_HEADER_IS_HAVE_SRC_ELEMENT)));
		d.setSrcJdbcDatabaseAdapter(r.get(Dependency.CSV_HEADER_SRC_JDBC_DATABASE_ADAPTER));
		d.setSrcJdbcDatabaseVersion(r.get(Dependency.CSV_HEADER_SRC_JDBC_DATABASE_VERSION));
		d.setSrcJdbcCatalogName(r.get(Dependency.CSV_HEADER_SRC_JDBC_CATALOG_NAME));
		d.setSrcJdbcSchemaName(r.get(Dependency.CSV_HEADER_SRC_JDBC_SCHEMA_NAME));
		d.setSrcJdbcTableName(r.get(Dependency.CSV_HEADER_SRC_JDBC_TABLE_NAME));
		d.setSrcJdbcDatabaseURI(r.get(Dependency.CSV_HEADER_SRC_JDBC_DATABASE_URI));
		// An empty path was a null one: no file source
		if (!r.get(Dependency.CSV_HEADER_SRC_DF_FILE_PATH).isEmpty())
			d.setSrcDfFilePath(r.get(Dependency.CSV_HEADER_SRC_DF_FILE_PATH));
		d.setSrcDfColumnDelimiter(r.get(Dependency.CSV_HEADER_SRC_DF_COLUMN_DELIMITER));
		d.setSrcDfHeader(Boolean.parseBoolean(r.get(Dependency.CSV_HEADER_SRC_DF_HEADER)));
		d.setSrcViewName(r.get(Dependency.CSV_HEADER_SRC_VIEW_NAME));
		d.setSrcViewDatabaseName(r.get(Dependency.CSV_HEADER_SRC_VIEW_DATABASE_NAME));
		// Receives the single comma-joined field the writer built from the source column names.
		d.addSrcColumnNames(r.get(Dependency.CSV_HEADER_SRC_COLUMN_NAMES));
		return d;
	}

	@Override
	public boolean isDenodoUpdated() {
		return isDenodoUpdated;
	}

	@Override
	public int getDatabaseMajorVersion() {
		return databaseMajorVersion;
	}

	@Override
	public int getDatabaseMinorVersion() {
		return databaseMinorVersion;
	}

	@Override
	public Database getNextDatabase() {
		// poll returns null once the queue is empty, the same end signal the writer passes through
		// from the live loader.
		return databases.poll();
	}

	@Override
	public View getNextView() {
		return views.poll();
	}

	@Override
	public Feature getNextFeature() {
		return features.poll();
	}

	@Override
	public Dependency getNextDependency() {
		return dependencies.poll();
	}

	@Override
	public Association getNextAssociation() {
		return associations.poll();
	}
}
