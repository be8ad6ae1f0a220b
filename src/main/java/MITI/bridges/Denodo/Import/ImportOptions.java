package MITI.bridges.Denodo.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.sql.JdbcSqlFilterPrinter;
import MITI.bridges.sql.SqlFilterParser;
import MITI.bridges.sql.SqlFilterPrinter;
import MITI.messages.MIRDenodo.MBI_DENODO;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.MiscParams;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ImportOptions {

    /**
     * Backup metadata files during the metadata extraction by the bridge into the backup directory.<br>
     * The last argument is directory path.<br>
     * E.g.: -miscellaneous=-backup:"C:\MyProjects\\metadata-backup"
     */
    public static final String MISCELLANEOUS_OPTION_BACKUP = "-backup";

    /**
     * Use metadata files from this folder to restore metadata during the bridge execution.<br>
     * The last argument is directory path with metadata files. <br>
     * E.g.: -miscellaneous=-restore:"C:\MyProjects\\metadata-backup"
     */
    public static final String MISCELLANEOUS_OPTION_RESTORE = "-restore";

	/**
	 * Raw bridge option strings, read once in the constructor. The password and misc fields are
	 * transient and are not serialized.
	 */
	private String bo_url;
	private String bo_user;
	private transient String bo_password;
	private String bo_database;
	private String bo_views;
	private transient String bo_miscellaneous;
	private String driverClassName;

	/**
	 * List of databases names to import
	 */
	private LinkedHashSet<String> databasesNames;

	/**
	 * Printer for SQL filter generation for a view. It is based on the bridge option 'views'.
	 */
	private transient JdbcSqlFilterPrinter viewFilterPrn;

	private String backupPath;

	private String restorePath;

	/**
	 * {@code true} if the '-multiModel' or '-model.split' option is set.
	 */
	private boolean isMultiModel;

	/**
	 * Create instance which takes options related to the bridge properties
	 */
	public ImportOptions(BridgeOptions options, boolean skipBackupCheck) throws MIRException {
		// Only the URL is requested with the true flag; every other option is requested with
		// false.
		bo_url = options.getValue(MBI_DENODO.BP_URL_DENODO, true);
		bo_user = options.getValue(MBI_DENODO.BP_USER, false);
		bo_password = options.getValue(MBI_DENODO.BP_PASSWORD, false);
		bo_database = options.getValue(MBI_DENODO.BP_DENODO_DATABASE, false);
		bo_views = options.getValue(MBI_DENODO.BP_DENODO_VIEWS, false);
		bo_miscellaneous = options.getValue(MBI_DENODO.BP_MISCELLANEOUS, false);
		// This JDBC driver class is fixed and cannot be overridden by options.
		driverClassName = "com.denodo.vdp.jdbc.Driver";

		MiscParams params = MiscParams.parse(bo_miscellaneous);

		backupPath = params.getValue(MISCELLANEOUS_OPTION_BACKUP);
		// Callers that only need to read the options can skip this check; the check may create the
		// backup directory as a side effect.
		if (!skipBackupCheck) {
		    validateBackupDirectory(backupPath);
		}
		restorePath = MIRBridgeLib.removeQuotes(params.getValue(MISCELLANEOUS_OPTION_RESTORE));
		// A restore path that is an empty folder, or that is not a directory, is dropped with a
		// debug message instead of an error. The import then runs live.
		if (restorePath != null) {
			File file = new File(restorePath);
			if (file.isDirectory()) {
				if (file.listFiles().length == 0) {
					BLIB.DBG_DEBUG.log("Specified empty folder to restore metadata files. The 'restore' flag is ignored.");
					restorePath = null;
				}
			} else {
				BLIB.DBG_DEBUG.log("Specified file instead folder to restore metadata files. The 'restore' flag is ignored.");
				restorePath = null;
			}
		}

		// Either spelling of the option turns on multi-model mode.
		isMultiModel = params.contains("-multiModel") || params.contains("-model.split");

		this.dataSourceDoubleQuoteConnections = new HashSet<>();
		// Only the keys (connection names) of the mapped option are kept; the values are ignored.
		final Map<String, String> prop = params.getMappedValues("-datasource.double_quotes");
		if (prop != null) {
			dataSourceDoubleQuoteConnections.addAll(prop.keySet());
		}

		databasesNames = new LinkedHashSet<>();
		if (bo_views != null && !bo_views.isEmpty()) {
			// Without a views option no filter printer is built, and getViewFilter then returns
			// "".
			viewFilterPrn = new JdbcSqlFilterPrinter(new SqlFilterParser(bo_views), SqlFilterPrinter.TargetType.Table);
		} else {
			viewFilterPrn = null;
		}

		// This must run after databasesNames is created. The database option is split here without
		// a null check.
		addDatabases(bo_database);
	}

	/**
	 * Returns the absolute path of an existing empty directory or of a newly created one. Returns
	 * null when the input is null or mkdir fails. Throws if the directory is not empty or the path
	 * is a file. The constructor ignores the return value.
	 */
	public static String validateBackupDirectory(String directory) {
		String path = MIRBridgeLib.removeQuotes(directory);
		if (path != null) {
			BLIB.DBG_DEBUG.log("Validating the backup directory [" + path + "] ...");
			File file = new File(path);
			// mkdir creates one level only, so a path whose parent is missing ends in null.
			if (file.exists()) {
				if (file.isDirectory()) {
					final File[] arrFiles = file.listFiles();
					if (arrFiles != null && arrFiles.length > 0) {
						throw new IllegalArgumentException("The backup directory should be empty! Please fix the path and try again.");
					}
					return file.getAbsolutePath();
				} else {
					throw new IllegalArgumentException("The '-backup' option should point to a directory, but not a file! Please select an empty folder to backup and try again.");
				}
			} else if (file.mkdir()) {
				BLIB.DBG_DEBUG.log("Created the backup directory [" + path + "].");
				return file.getAbsolutePath();
			}
		}

		return null;
	}

	public String getUrl() {
		return bo_url;
	}

	public String getUser() {
		return bo_user;
	}

	public String getPassword() {
		return bo_password;
	}

	public String getViews() {
		return bo_views;
	}

	public String getMiscellaneous() {
		return bo_miscellaneous;
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	public void setBackupPath(String backupPath) {
		this.backupPath = backupPath;
	}

	public String getBackupPath() {
		return backupPath;
	}

	public void setRestorePath(String restorePath) {
		this.restorePath = restorePath;
	}

	public String getRestorePath() {
		return restorePath;
	}

	/**
	 * @return {@code true} if the '-multiModel' or '-model.split' option is set, {@code false} otherwise
	 */
	public boolean isMultiModel() {
		return this.isMultiModel;
	}

	/**
	 * Denodo datasources with type JDBC and connection names from this set should have double-quoted
	 * identifiers in formula expressions instead of square brackets.
	 */
	private Set<String> dataSourceDoubleQuoteConnections;

    /**
     * @return Denodo datasources with type JDBC and connection names from this set should have double-quoted
     * identifiers in formula expressions instead of square brackets.
     */
	public Set<String> dataSourceDoubleQuoteConnections() {
        return this.dataSourceDoubleQuoteConnections;
    }

	/**
	 * Add names of Denodo databases (Virtual DataPort deployment folders) to get info from the server.
	 * Previously added names are cleared.
	 *
	 * @param databases - names for import separated by semi-colon ";"
	 */
	public void addDatabases(String databases) {
		// This replaces the names rather than adding to them. Given " a; ;b;a", the result is [a,
		// b]: blanks are dropped and duplicates are kept once, in first-seen order.
		databasesNames.clear();
		for (final String dbName : databases.split(";")) {
			final String trimDbName = dbName.trim();
			if (!trimDbName.isEmpty()) {
				databasesNames.add(trimDbName);
			}
		}
	}

    /**
     * @return Set of selected databases for the import. The set is empty if databases are not selected.
     */
	public Set<String> getDatabases() throws MIRException {
	    return databasesNames;
	}

	/**
     * @return The first selected database for the import. Returns {@code null} if databases are not selected.
	 */
	public String getDatabase() {
		// Insertion order is kept, so "first" means the first name listed in the option.
		if (databasesNames.isEmpty()) {
			return null;
		}
		return databasesNames.stream().findFirst().get();
	}

	/**
	 * @param viewPath is Denodo view path
	 * @return SQL filter with syntax of inner Denodo database
	 */
	public String getViewFilter(String viewPath) {
		if (viewFilterPrn == null) {
			return "";
		}
		return viewFilterPrn.getSQLFilter(viewPath);
	}

}
