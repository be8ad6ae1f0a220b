/*
 * Wraps another loader, passing each of its answers through unchanged while appending every
 * non-null object as a CSV record in a backup folder. Databases returned before the first
 * subLoader go to databases.csv at the top of the folder. subLoader forwards to the wrapped loader
 * and points databaseDir at that database's subfolder, so later databases, views, features,
 * dependencies and associations are written there. saveOptions and saveProperties write the two
 * properties files that the reader's loadOptions and loadProperties read back.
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;

/**
 * Hands on the objects of another loader (the live server) and saves each into a backup folder,
 * which DenodoBackupStreamReader reads back in the same order.
 */
public class DenodoBackupStreamWriter implements DenodoStreamingLoader {

	private final File dir;

	/**
	 * Every getter asks this loader first and records only what it returns.
	 */
	private final DenodoStreamingLoader loader;

	/** The folder of the database being loaded; null before the first subLoader. */
	private File databaseDir;

	public DenodoBackupStreamWriter(File dir, DenodoStreamingLoader loader) {
		this.dir = dir;
		this.loader = loader;
		this.databaseDir = null;
	}

	/** Saves the bridge's options, leaving out those whose parameter id is excluded. */
	public void saveOptions(BridgeOptions options, List<String> excludedIds) throws MIRException {
		Properties properties = new Properties();
		for (BridgeOptionLiteral literal : BackupCsv.OPTION_LITERALS) {
			// Excluded ids, such as a password's, never reach the options file.
			if (!excludedIds.contains(literal.getParameterId()))
				properties.setProperty(literal.getParameterId(), options.getValue(literal, false));
		}
		store(properties, BackupCsv.OPTIONS);
	}

	/** Saves the server's version and whether it is recent enough. */
	public void saveProperties() throws MIRException {
		Properties properties = new Properties();
		// Asks the wrapped loader, so this is to be called once that loader can report the
		// server's version.
		properties.setProperty("DatabaseMajorVersion", Integer.toString(loader.getDatabaseMajorVersion()));
		properties.setProperty("DatabaseMinorVersion", Integer.toString(loader.getDatabaseMinorVersion()));
		properties.setProperty("IsDenodoUpdated", Boolean.toString(loader.isDenodoUpdated()));
		store(properties, BackupCsv.PROPERTIES);
	}

	private void store(Properties properties, String name) throws MIRException {
		// The properties file is overwritten on each call, unlike the CSV files, which only ever
		// grow by appended records.
		try (OutputStream out = new FileOutputStream(new File(dir, name))) {
			properties.store(out, null);
		} catch (IOException e) {
			throw new MIRException("Cannot write the backup file " + name + ": " + e.getMessage(), e);
		}
	}

	@Override
	public DenodoStreamingLoader subLoader(Database database) throws MIRException {
		loader.subLoader(database);
		databaseDir = BackupCsv.databaseFolder(dir, database.getName());
		// Creates the subfolder in advance, so even a database with no records leaves a folder
		// behind.
		databaseDir.mkdirs();
		return this;
	}

	@Override
	public boolean isDenodoUpdated() throws MIRException {
		return loader.isDenodoUpdated();
	}

	@Override
	public int getDatabaseMajorVersion() throws MIRException {
		return loader.getDatabaseMajorVersion();
	}

	@Override
	public int getDatabaseMinorVersion() throws MIRException {
		return loader.getDatabaseMinorVersion();
	}

	@Override
	public Database getNextDatabase() throws MIRException {
		Database db = loader.getNextDatabase();
		if (db != null)
			BackupCsv.append(new File(databaseDir == null ? dir : databaseDir, databaseDir == null ? BackupCsv.DATABASES : BackupCsv.DATABASE), Database.CSV_HEADER,
					db.getName(), db.getDescription(), db.getCreationDate(), db.getModificationDate());
		return db;
	}

	@Override
	public View getNextView() throws MIRException {
		View v = loader.getNextView();
		if (v != null)
			BackupCsv.append(new File(databaseDir, BackupCsv.VIEWS), View.CSV_HEADER,
					v.getName(), v.getDescription(), v.getDatabaseName(), v.getPath(), v.getViewType(), v.getViewTypeName(), v.getSqlText(),
					v.isCreateFromQuery(), v.getDataSourceName(), v.getJdbcDatabaseAdapter(), v.getJdbcDatabaseVersion(), v.getJdbcDatabaseURI());
		return v;
	}

	@Override
	public Feature getNextFeature() throws MIRException {
		Feature f = loader.getNextFeature();
		if (f != null)
			BackupCsv.append(new File(databaseDir, BackupCsv.FEATURES), Feature.CSV_HEADER,
					f.getName(), f.getDescription(), f.getViewName(), f.getTypeName(), f.getPosition(), f.getLength(), f.getScale(), f.isNullable());
		return f;
	}

	@Override
	public Dependency getNextDependency() throws MIRException {
		Dependency d = loader.getNextDependency();
		if (d != null)
			BackupCsv.append(new File(databaseDir, BackupCsv.DEPENDENCIES), Dependency.CSV_HEADER,
					d.getName(), d.getDescription(), d.getSrcDatabaseName(), d.getDataSourceName(), d.getDependencyType(), d.isHaveSrcElement(),
					d.getSrcJdbcDatabaseAdapter(), d.getSrcJdbcDatabaseVersion(), d.getSrcJdbcCatalogName(), d.getSrcJdbcSchemaName(),
					d.getSrcJdbcTableName(), d.getSrcJdbcDatabaseURI(), d.getSrcDfFilePath(), d.getSrcDfColumnDelimiter(), d.isSrcDfHeader(),
					d.getSrcViewName(), d.getSrcViewDatabaseName(), String.join(",", d.getSrcColumnNames()), d.getDstColumnName(), d.getDstViewName());
		return d;
	}

	@Override
	public Association getNextAssociation() throws MIRException {
		Association a = loader.getNextAssociation();
		// A null association ends the stream without writing any record.
		if (a != null)
			BackupCsv.append(new File(databaseDir, BackupCsv.ASSOCIATIONS), Association.CSV_HEADER,
					a.getName(), a.getDescription(), a.getPath(), a.getConditionMappings(), a.getLeftViewName(), a.getLeftViewDatabase(),
					a.getLeftRoleName(), a.getLeftMultiplicity(), a.getRightViewName(), a.getRightViewDatabase(), a.getRightRoleName(),
					a.getRightMultiplicity());
		return a;
	}
}
