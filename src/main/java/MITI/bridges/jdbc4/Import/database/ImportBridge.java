package MITI.bridges.jdbc4.Import.database;

import MITI.MIRException;
import MITI.bridges.database.filtering.DatabaseObjectIdentifier;
import MITI.bridges.database.filtering.FilterParameterParser;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.jdbc4.Import.database.metadata.DatabaseImporter;
import MITI.bridges.jdbc4.Import.database.metadata.StreamingLoader;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.mir.ModelProcessor;
import MITI.bridges.jdbc4.Import.database.multimodel.CatalogBasedDirectoryImporter;
import MITI.bridges.jdbc4.Import.database.multimodel.DirectoryImporterAbstract;
import MITI.bridges.jdbc4.Import.database.multimodel.IMultiModelBridge;
import MITI.bridges.jdbc4.Import.DataQuality.DatabaseDataProfiler;
import MITI.bridges.jdbc4.Import.DataQuality.IQuerySyntaxAdapter;
import MITI.bridges.jdbc4.Import.backup.BackupStreamReader;
import MITI.bridges.jdbc4.Import.backup.BackupStreamWriter;
import MITI.bridges.jdbc4.Import.database.metadata.connection.DatabaseEnvironmentImporter;
import MITI.bridges.dataquality.DataQualityBridgeOptions;
import java.io.File;
import MITI.bridges.jdbc4.Import.database.objects.Catalog;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRJdbcCommon.MBI_JDBC4;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The import of a database server over JDBC: a vendor bridge builds the options and the importer
 * of its server; this class imports one catalog as one model, or each catalog as a model of a
 * directory (-multiModel), tests the connection and browses the schemas.
 */
public abstract class ImportBridge extends JavaBridge implements ModelTest, Browse, IMultiModelBridge {

	/** Set while a browse runs: the importers then read only what a browse needs. */
	public static boolean IsBrowseMode = false;

	/**
	 * Set by init, which every operation calls first; null until then.
	 */
	protected ImportOptions options;

	/** Whether the host parameter held a whole JDBC URL rather than a host name. */
	protected boolean isProvidedFullQualifiedURL = false;

	/** Whether the import reads a backup instead of the server. */
	protected boolean isRestore = false;

	/** Reads the bridge options into the import options. */
	protected abstract ImportOptions createOptions(BridgeOptions bo) throws MIRException;

	/** The importer of the server, set to the catalog (null: the connection's default one). */
	public abstract DatabaseImporter getDatabaseImporter(String database) throws MIRException;

	/** Whether the parameter id is the one holding the schemas. */
	protected abstract boolean isSchemaParameter(String aParameter);

	protected void init(BridgeOptions bo) throws MIRException {
		// Cleared before the options are read, so only a buildJdbcUrl call of this run can set it.
		isProvidedFullQualifiedURL = false;
		options = createOptions(bo);
	}

	@Override
	public ImportOptions getOptions() {
		return options;
	}

	protected ModelProcessor getSingleModelProcessor(ImportOptions options) {
		return new ModelProcessor(options);
	}

	protected DirectoryImporterAbstract getDirectoryImporter(BridgeOptions aOptions, StreamingLoader aLoader) {
		return new CatalogBasedDirectoryImporter();
	}

	/** The loader that saves what the server's loader hands on into the folder (-backup). */
	protected BackupStreamWriter getBackupStreamWriter(File file, StreamingLoader loader) {
		return new BackupStreamWriter(options, file, loader);
	}

	/** The loader that reads a backup folder instead of the server (-restore). */
	protected BackupStreamReader getBackupStreamReader(File file) {
		return new BackupStreamReader(options, file);
	}

	/** What the data profiling of the imported model reads. */
	protected DatabaseDataProfiler getDatabaseDataProfiler(DatabaseEnvironmentImporter importer, MIRStoreModel model, int samplePercentage,
			IQuerySyntaxAdapter queryAdapter, DataQualityBridgeOptions options, boolean computeSamplePercentageFromDatabaseSize) {
		return new DatabaseDataProfiler(importer, model, samplePercentage, queryAdapter, options, computeSamplePercentageFromDatabaseSize);
	}

	protected int getDirectoryProfileId() {
		return ProfileIds.RDBMS_RELATIONAL_DATABASE__SERVER;
	}

	public int getModelProfileId() {
		return ProfileIds.RDBMS_RELATIONAL_DATABASE__DATABASE;
	}

	// ---------------------------------------------------------------------------------------------
	// Options

	/**
	 * The JDBC URL: prefix, host, then the separator and port when there is a port, then the last
	 * two parts when both are given. A host that is a whole JDBC URL is taken as it is.
	 */
	protected String buildJdbcUrl(String prefix, String host, String separator, String port, String databaseSeparator, String database) {
		// A host starting with "jdbc:" is returned trimmed, and prefix, port and database are
		// ignored.
		if (host.trim().startsWith("jdbc:")) {
			isProvidedFullQualifiedURL = true;
			return host.trim();
		}
		StringBuilder url = new StringBuilder(prefix).append(host.trim());
		if (port != null && !port.trim().isEmpty())
			url.append(separator).append(port.trim());
		if (databaseSeparator != null && database != null && !database.isEmpty())
			url.append(databaseSeparator).append(database);
		return url.toString();
	}

	/** The options all JDBC imports share: what to import of the procedures, and the indexes. */
	protected void initCommonOptions(ImportOptions anOptions, BridgeOptions bo) throws MIRException {
		String details = bo.getValue(MBI_JDBC4.BP_STORED_PROCEDURE_DETAILS, false);
		// Compared case-insensitively. Code implies signature: Code gives (true, true), Signature
		// (true, false), None (false, false); any other value throws.
		boolean code = details.equalsIgnoreCase(MBI_JDBC4.BP_STORED_PROCEDURE_DETAILS_CODE.getId());
		boolean signature = code || details.equalsIgnoreCase(MBI_JDBC4.BP_STORED_PROCEDURE_DETAILS_SIGNATURE.getId());
		if (!code && !signature && !details.equalsIgnoreCase(MBI_JDBC4.BP_STORED_PROCEDURE_DETAILS_NONE.getId()))
			throw new MIRException("The option " + MBI_JDBC4.BP_STORED_PROCEDURE_DETAILS.getParameterId() + " takes Signature, Code or None, not '" + details + "'.");
		anOptions.setStoredProcedureDetails(signature, code);
		anOptions.setImportIndexes(bo.getBooleanValue(MBI_JDBC4.BP_IMPORT_INDEXES));
	}

	protected FilterParameterParser createFilter(String catalogs, String schemas, String tables) {
		return new FilterParameterParser(catalogs, schemas, tables);
	}

	/** The first catalog the filter names in full (no pattern), or null. */
	protected String getFirstFullDatabaseName(FilterParameterParser anFilterParameters) {
		return firstFullName(anFilterParameters);
	}

	/** As getFirstFullDatabaseName, which a bridge may override to answer null (Azure: connect to the default catalog first). */
	private static String firstFullName(FilterParameterParser anFilterParameters) {
		// Only the positive catalog patterns are looked at, in their order, so the first full name
		// wins.
		for (DatabaseObjectIdentifier id : anFilterParameters.getPositivePatternsCatalogParameter()) {
			String regex = id.getCatalogPattern().toString();
			// the pattern's regular expression escapes every character but letters and digits
			if (!regex.replaceAll("\\\\.", "").contains("."))
				return regex.replaceAll("\\\\(.)", "$1");
		}
		return null;
	}

	/** Whether the URL asks for an encrypted connection. */
	protected boolean getSSLOption(String url) {
		// Only the debug log reads it; by default the URL is never reported as encrypted.
		return false;
	}

	protected void printJdbcUrlConstructedLogMessage(ImportOptions anOptions) {
		BLIB.DBG_DEBUG.log("JDBC URL: " + anOptions.getConnectionString() + (getSSLOption(anOptions.getConnectionString()) ? " (encrypted)" : ""));
	}

	// ---------------------------------------------------------------------------------------------
	// Catalogs

	/**
	 * The catalogs to import: those the options name (patterns allowed) that the server has, or,
	 * when none is named, all of them (multi-model) or the connection's own (one model). A
	 * catalog named in full that the server does not have is refused, as are names matching none.
	 */
	public Set<String> validateCatalogs(ImportOptions anOptions, DatabaseImporter aDbImporter) throws MIRException {
		Set<String> result = new LinkedHashSet<>();
		// With no catalog named: multi-model takes every catalog the server lists. A single model,
		// or a server listing none, falls back to the connection's own catalog.
		if (anOptions.getCatalogs().isEmpty()) {
			if (anOptions.isMultiModel())
				aDbImporter.getCatalogs().forEach(c -> result.add(c.getName()));
			if (result.isEmpty())
				result.add(aDbImporter.getDbName());
			return result;
		}
		for (String name : anOptions.getCatalogs()) {
			FilterParameterParser filter = new FilterParameterParser(name, "", "");
			boolean found = false;
			// A pattern may match several catalogs. The LinkedHashSet drops repeats and keeps the
			// server's order.
			for (Catalog catalog : aDbImporter.getCatalogs())
				if (filter.isImportable(catalog.getName(), null, null)) {
					result.add(catalog.getName());
					found = true;
				}
			// The connection's own catalog is accepted by exact name even when the server's list
			// lacks it.
			if (!found && name.equals(aDbImporter.getDbName())) {
				result.add(name);
				found = true;
			}
			// A pattern matching nothing is not refused here; only a full name is. If nothing at
			// all matched, the check below throws.
			if (!found && firstFullName(filter) != null)
				throw new MIRException(MBI_JDBC4.MSG_CATALOG_NOT_FOUND.getMessage(name));
		}
		if (result.isEmpty())
			throw new MIRException(MBI_JDBC4.MSG_CATALOG_NOT_FOUND.getMessage(String.join("; ", anOptions.getCatalogs())));
		// A single model keeps only the first catalog found, in the order above.
		if (!anOptions.isMultiModel() && result.size() > 1) {
			String first = result.iterator().next();
			result.clear();
			result.add(first);
		}
		return result;
	}

	/** The importer of the first catalog named (or the connection's own), with its properties read. */
	private DatabaseImporter connect() throws MIRException {
		// A null name connects to the connection's default catalog.
		DatabaseImporter importer = getDatabaseImporter(getFirstFullDatabaseName(options.getFilterParameterParser()));
		// Fills the catalog list that validateCatalogs reads.
		importer.loadProperties();
		return importer;
	}

	/** The folder of the -backup or -restore option, or null. */
	private File getFolderOption(String name) {
		String folder = options.getMiscellaneous().getValue(name);
		// A blank value counts as absent; the path is trimmed.
		return folder == null || folder.trim().isEmpty() ? null : new File(folder.trim());
	}

	/**
	 * The catalogs a backup folder holds (a folder each), or those of them the options name.
	 */
	private Set<String> getBackupCatalogs(File restore) throws MIRException {
		// listFiles gives null when the path is not a readable directory. Each subfolder is one
		// catalog; plain files are ignored. Its order is not guaranteed, so the first catalog of a
		// restore follows it.
		File[] folders = restore.listFiles(File::isDirectory);
		if (folders == null || folders.length == 0)
			throw new MIRException("The folder " + restore + " holds no backup of a database.");
		Set<String> catalogs = new LinkedHashSet<>();
		for (File folder : folders)
			if (options.getCatalogs().isEmpty() || options.getFilterParameterParser().isImportable(folder.getName(), null, null))
				catalogs.add(folder.getName());
		if (catalogs.isEmpty())
			throw new MIRException(MBI_JDBC4.MSG_CATALOG_NOT_FOUND.getMessage(String.join("; ", options.getCatalogs())));
		return catalogs;
	}

	/** The loader of the catalog read: the importer, or with -backup the writer saving what it hands on. */
	private StreamingLoader getLoader(DatabaseImporter importer, String catalog) throws MIRException {
		// The connection's own catalog reuses the given importer; any other gets an importer of
		// its own.
		if (!catalog.equals(importer.getDbName())) {
			importer = getDatabaseImporter(catalog);
			// the catalog's own name and description (an importer's setCatalog may keep the last ones)
			importer.loadProperties();
		}
		// The lists are loaded before a backup writer wraps the importer, so the writer hands on
		// what was read.
		importer.loadMetadata();
		File backup = getFolderOption("-backup");
		if (backup == null)
			return importer;
		// One subfolder per catalog, named after it; getBackupCatalogs reads these names back on
		// restore.
		BackupStreamWriter writer = getBackupStreamWriter(new File(backup, catalog), importer);
		writer.saveProperties();
		return writer;
	}

	private Catalog getCatalog(StreamingLoader loader, String catalog) {
		// Only an importer knows the catalog's properties. A writer, a reader, a null importer or
		// a catalog missing from the server's list gives a Catalog holding just the name.
		Catalog object = loader instanceof DatabaseImporter ? ((DatabaseImporter) loader).getCatalog(catalog) : null;
		return object == null ? new Catalog(catalog) : object;
	}

	// ---------------------------------------------------------------------------------------------
	// The operations

	/** Imports one catalog as one model (from the server, or with -restore from a backup). */
	public MIRStoreModel run(BridgeOptions bo) throws MIRException {
		init(bo);
		File restore = getFolderOption("-restore");
		if (restore != null) {
			isRestore = true;
			// A single-model restore takes the first selected folder.
			String catalog = getBackupCatalogs(restore).iterator().next();
			BackupStreamReader reader = getBackupStreamReader(new File(restore, catalog));
			return getSingleModelProcessor(options).buildMIRModel(this, reader, new Catalog(catalog));
		}
		DatabaseImporter importer = connect();
		try {
			String catalog = validateCatalogs(options, importer).iterator().next();
			StreamingLoader loader = getLoader(importer, catalog);
			return getSingleModelProcessor(options).buildMIRModel(this, loader, getCatalog(importer, catalog));
		} finally {
			importer.close();
		}
	}

	/** Imports each catalog as a model of a directory of models. */
	public MIRDirectoryStructureModel run(BridgeOptions bo, MIRMixManager mixManager) throws MIRException {
		init(bo);
		File restore = getFolderOption("-restore");
		// A restore never connects, so importer stays null: getCatalog gives bare catalogs and
		// preProcess is skipped.
		isRestore = restore != null;
		DatabaseImporter importer = isRestore ? null : connect();
		try {
			Set<String> catalogs = isRestore ? getBackupCatalogs(restore) : validateCatalogs(options, importer);
			MIRDirectoryStructureModel directory = new MIRDirectoryStructureModel();
			// The directory is named after the restore folder, else the host, or "Database" when
			// the host name is null or empty.
			directory.setName(isRestore ? restore.getName() : importer.getHostName() == null || importer.getHostName().isEmpty() ? "Database" : importer.getHostName());
			directory.setImportDate(MIRDate.getCurrentDate());
			MIRMetadataOrigin origin = generateMetadataOrigin();
			origin.setProfileId(getDirectoryProfileId());
			directory.addMetadataOrigin(origin);
			DirectoryImporterAbstract directoryImporter = null;
			for (String catalog : catalogs) {
				StreamingLoader loader = isRestore ? getBackupStreamReader(new File(restore, catalog)) : getLoader(importer, catalog);
				// One directory importer serves every catalog; it is made from the first catalog's
				// loader.
				if (directoryImporter == null) {
					directoryImporter = getDirectoryImporter(bo, loader);
					directoryImporter.init(this, options);
					if (importer != null)
						directoryImporter.preProcess(directory, importer);
				}
				MIRFolder folder = new MIRFolder();
				folder.setName(catalog);
				directory.addFolderContent(folder);
				directoryImporter.getModelItemImporter().createDirectoryStructureNode(mixManager, null, getCatalog(importer, catalog), folder,
						getClass().getSimpleName(), catalog, loader);
			}
			mixManager.saveDirectoryStructure(directory);
			return directory;
		} finally {
			if (importer != null)
				importer.close();
		}
	}

	public boolean isMultiModel(BridgeOptions bo) throws MIRException {
		// Reads the options without init, so the options field is left as it was.
		return createOptions(bo).isMultiModel();
	}

	/** Connects and checks that the catalogs named exist. */
	@Override
	public boolean test(BridgeOptions bo) throws MIRException {
		init(bo);
		DatabaseImporter importer = connect();
		try {
			validateCatalogs(options, importer);
			return true;
		} finally {
			importer.close();
		}
	}

	/** Lists the schemas (by default: the catalogs) of the server. */
	@Override
	public MIRDirectoryStructureModel browse(String contentId, BridgeOptions bo) throws MIRException {
		// A static flag, seen by every bridge in the same JVM; the outer finally clears it even
		// when the browse fails.
		IsBrowseMode = true;
		try {
			init(bo);
			DatabaseImporter importer = connect();
			try {
				MIRDirectoryStructureModel directory = new MIRDirectoryStructureModel();
				directory.setImportDate(MIRDate.getCurrentDate());
				MIRMetadataOrigin origin = generateMetadataOrigin();
				origin.setProfileId(ProfileIds.RDBMS_RELATIONAL_DATABASE__BROWSING);
				directory.addMetadataOrigin(origin);
				// The names found replace the patterns in the options.
				options.setCatalogs(validateCatalogs(options, importer));
				buildSchemaBrowse(bo, importer, directory);
				return directory;
			} finally {
				importer.close();
			}
		} finally {
			IsBrowseMode = false;
		}
	}

	protected void buildSchemaBrowse(BridgeOptions aBo, DatabaseImporter aDatabaseImporter, MIRDirectoryStructureModel dirModel) throws MIRException {
		dirModel.setName(aDatabaseImporter.getHostName() == null || aDatabaseImporter.getHostName().isEmpty() ? "Database" : aDatabaseImporter.getHostName());
		// Lists every catalog the server has, not only those validated above.
		for (Catalog catalog : aDatabaseImporter.getCatalogs())
			createContent(catalog.getName(), catalog.getName(), "Database", dirModel);
	}

	/** A store content of the directory; a second one of the same name is not added. */
	protected MIRStoreContent createContent(String display, String key, String nativeType, MIRDirectoryStructureModel dirModel) {
		// Contents are matched by display name; an existing one is returned instead of adding a
		// second.
		if (dirModel.getFolderContent(display) != null) {
			BLIB.DBG_DEBUG.log("'" + display + "' is listed twice; it is added once.");
			return (MIRStoreContent) dirModel.getFolderContent(display);
		}
		MIRStoreContent content = new MIRStoreContent();
		content.setName(display);
		content.setNativeId(key);
		content.setNativeType(nativeType);
		dirModel.addFolderContent(content);
		return content;
	}
}
