/*
 * Wraps another StreamingLoader so that an import can be saved while it runs. Each getNext method
 * pulls the next object from the wrapped loader, writes it to that kind's file through a lazily
 * opened CsvBackupWriter, and returns the same object, so the caller sees the loader's stream
 * unchanged. A null from the loader closes that kind's file. saveProperties is separate from the
 * object stream: the properties file exists only if it is called, and
 * BackupStreamReader.getProperty refuses a folder without that file.
 */
package MITI.bridges.jdbc4.Import.backup;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.backup.csv.CsvBackupWriter;
import MITI.bridges.jdbc4.Import.backup.csv.CsvType;
import MITI.bridges.jdbc4.Import.database.metadata.DatabaseImporter;
import MITI.bridges.jdbc4.Import.database.metadata.StreamingLoader;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.objects.Argument;
import MITI.bridges.jdbc4.Import.database.objects.Association;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.bridges.jdbc4.Import.database.objects.DbObject;
import MITI.bridges.jdbc4.Import.database.objects.Feature;
import MITI.bridges.jdbc4.Import.database.objects.IndexMember;
import MITI.bridges.jdbc4.Import.database.objects.KeyColumn;
import MITI.bridges.jdbc4.Import.database.objects.Procedure;
import MITI.bridges.jdbc4.Import.database.objects.Schema;
import MITI.bridges.jdbc4.Import.database.objects.Sequence;
import MITI.bridges.jdbc4.Import.database.objects.SqlText;
import MITI.bridges.jdbc4.Import.database.objects.Synonym;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

/**
 * Hands on the objects of another loader (the server) and saves each into a backup folder, one
 * file per kind, which BackupStreamReader reads back in the same order.
 */
public class BackupStreamWriter implements StreamingLoader {

	protected final ImportOptions options;

	protected final File dir;

	/**
	 * The source of every object; this class only relays and records what it returns.
	 */
	protected final StreamingLoader loader;

	/**
	 * Holds one writer per kind, opened when that kind is first requested. Files.newOutputStream
	 * truncates by default, so writing into the same folder again replaces that kind's earlier
	 * file.
	 */
	private final Map<CsvType, CsvBackupWriter> writers = new EnumMap<>(CsvType.class);

	public BackupStreamWriter(ImportOptions options, File dir, StreamingLoader loader) {
		this.options = options;
		this.dir = dir;
		this.loader = loader;
	}

	/** The writer of another folder (e.g. another catalog's). */
	protected BackupStreamWriter getBackupStreamWriter(File dir, StreamingLoader loader) throws MIRException {
		return new BackupStreamWriter(options, dir, loader);
	}

	protected CsvBackupWriter getCsvBackupWriter(CsvType type) throws IOException {
		return new CsvBackupWriter(dir, type);
	}

	/** The loader whose objects are saved. */
	public StreamingLoader getLoader() {
		return loader;
	}

	/**
	 * Saves what the model takes from the server besides its objects: its major version, data
	 * type mapping, system case and description (read back by BackupStreamReader.getProperty).
	 */
	public void saveProperties() throws MIRException {
		Properties properties = new Properties();
		// Only a DatabaseImporter exposes these values. For any other loader an empty properties
		// file is still written, so BackupStreamReader accepts the folder and returns "" (major
		// version 0) for every property.
		if (loader instanceof DatabaseImporter) {
			DatabaseImporter importer = (DatabaseImporter) loader;
			properties.setProperty("MajorVersion", Integer.toString(importer.getMajorVersion()));
			properties.setProperty("DatatypeMappingCode", importer.getDatatypeMappingCode());
			properties.setProperty("SystemCase", Byte.toString(importer.getSystemCase()));
			// Properties rejects a null value with a NullPointerException, so a missing
			// description is stored as "".
			properties.setProperty("Description", importer.getDbDescription() == null ? "" : importer.getDbDescription());
		}
		// The folder may not exist yet, and Files.newOutputStream does not create parent folders.
		dir.mkdirs();
		try (OutputStream out = Files.newOutputStream(new File(dir, BackupStreamReader.PROPERTIES_FILE).toPath())) {
			properties.store(out, null);
		} catch (IOException e) {
			throw new MIRException("Cannot write the backup in " + dir + ": " + e.getMessage(), e);
		}
	}

	/** Saves the object (unless null, the end of its kind) and hands it on. */
	protected DbObject process(CsvType type, DbObject obj) throws MIRException {
		try {
			CsvBackupWriter writer = writers.get(type);
			// Even when the loader's first result for a kind is null, the writer is created. That
			// leaves an empty file, which CsvBackupReader reads as no objects.
			if (writer == null) {
				writer = getCsvBackupWriter(type);
				writers.put(type, writer);
			}
			// Null is the loader's end of that kind, so the file is closed and flushed there.
			// Either way the object is returned unchanged, so the caller's loop sees exactly what
			// the loader produced.
			if (obj != null)
				writer.write(obj);
			else
				writer.close();
		} catch (IOException e) {
			throw new MIRException("Cannot write the backup " + new File(dir, type.getFileName()) + ": " + e.getMessage(), e);
		}
		return obj;
	}

	@Override
	public Schema getNextSchema() throws MIRException {
		return (Schema) process(CsvType.SCHEMA, loader.getNextSchema());
	}

	@Override
	public Classifier getNextClassifier() throws MIRException {
		return (Classifier) process(CsvType.CLASSIFIER, loader.getNextClassifier());
	}

	@Override
	public Feature getNextFeature() throws MIRException {
		return (Feature) process(CsvType.FEATURE, loader.getNextFeature());
	}

	@Override
	public KeyColumn getNextCandidateKeyColumn() throws MIRException {
		return (KeyColumn) process(CsvType.CANDIDATE_KEY_COLUMN, loader.getNextCandidateKeyColumn());
	}

	@Override
	public Association getNextForeignKeyColumn() throws MIRException {
		return (Association) process(CsvType.FOREIGN_KEY_COLUMN, loader.getNextForeignKeyColumn());
	}

	@Override
	public IndexMember getNextIndexMember() throws MIRException {
		return (IndexMember) process(CsvType.INDEX_MEMBER, loader.getNextIndexMember());
	}

	@Override
	public Procedure getNextProcedure() throws MIRException {
		return (Procedure) process(CsvType.PROCEDURE, loader.getNextProcedure());
	}

	@Override
	public Argument getNextArgument() throws MIRException {
		return (Argument) process(CsvType.ARGUMENT, loader.getNextArgument());
	}

	@Override
	public SqlText getNextSqlText() throws MIRException {
		return (SqlText) process(CsvType.SQL_TEXT, loader.getNextSqlText());
	}

	@Override
	public Synonym getNextSynonym() throws MIRException {
		return (Synonym) process(CsvType.SYNONYM, loader.getNextSynonym());
	}

	@Override
	public Sequence getNextSequence() throws MIRException {
		return (Sequence) process(CsvType.SEQUENCE, loader.getNextSequence());
	}
}
