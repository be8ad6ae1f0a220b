/*
 * Replays a backup folder as a StreamingLoader. Each getNext method reads the next saved object of
 * its kind from that kind's file, using a CsvBackupReader that is opened on first use and kept.
 * Each kind keeps its own read position, so a caller may interleave kinds in any order it asks for
 * them. A null return ends a kind. Server facts saved by BackupStreamWriter.saveProperties come
 * from a separate properties file, which is read again on every getProperty call.
 */
package MITI.bridges.jdbc4.Import.backup;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.backup.csv.CsvBackupReader;
import MITI.bridges.jdbc4.Import.backup.csv.CsvType;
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
import java.io.InputStream;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

/**
 * Hands on the objects of one catalog that BackupStreamWriter saved into a backup folder, with
 * no server.
 */
public class BackupStreamReader implements StreamingLoader {

	/** The file of the server's properties in a backup folder. */
	public static final String PROPERTIES_FILE = "backup.properties";

	/**
	 * Held only to pass on to the readers that getBackupStreamReader creates; nothing else in this
	 * class reads it.
	 */
	protected final ImportOptions options;

	protected final File dir;

	/**
	 * Keeping one open reader per kind is what makes each getNext call continue after the object
	 * the previous call returned, instead of starting the file again.
	 */
	private final Map<CsvType, CsvBackupReader> readers = new EnumMap<>(CsvType.class);

	public BackupStreamReader(ImportOptions options, File dir) {
		this.options = options;
		this.dir = dir;
	}

	/** The reader of another folder (e.g. another catalog's). */
	protected BackupStreamReader getBackupStreamReader(File dir) {
		return new BackupStreamReader(options, dir);
	}

	/**
	 * Called once per kind by getNext. A subclass can return a vendor reader that builds the kinds
	 * CsvBackupReader leaves in its line.
	 */
	protected CsvBackupReader getCsvBackupReader(CsvType type) throws IOException {
		return new CsvBackupReader(dir, type);
	}

	/** The next saved object of the kind, or null. */
	protected DbObject getNext(CsvType type) throws MIRException {
		try {
			CsvBackupReader reader = readers.get(type);
			if (reader == null) {
				reader = getCsvBackupReader(type);
				readers.put(type, reader);
			}
			// Null means the kind's file is used up or absent, and later calls for that kind keep
			// returning null.
			return reader.readObject();
		} catch (IOException | RuntimeException e) {
			// Catching RuntimeException too turns parse failures, such as an unknown enum name or
			// a non-numeric number column, into a MIRException that names the file.
			throw new MIRException("Cannot read the backup " + new File(dir, type.getFileName()) + ": " + e.getMessage(), e);
		}
	}

	/** A property of the server the backup was made from. */
	public String getProperty(String name) throws MIRException {
		File file = new File(dir, PROPERTIES_FILE);
		// A folder without the properties file is not taken as a backup at all, even if it holds
		// object files.
		if (!file.isFile())
			throw new MIRException("The folder " + dir + " holds no backup (" + PROPERTIES_FILE + " is missing).");
		Properties properties = new Properties();
		try (InputStream in = Files.newInputStream(file.toPath())) {
			properties.load(in);
		} catch (IOException e) {
			throw new MIRException("Cannot read " + file + ": " + e.getMessage(), e);
		}
		return properties.getProperty(name, "");
	}

	/** The major version of the server the backup was made from. */
	public int getMajorVersion() {
		try {
			// MajorVersion=12 gives 12. A missing file, a missing key (read as "") or a value like
			// 12.1 all fall back to 0 instead of failing.
			return Integer.parseInt(getProperty("MajorVersion"));
		} catch (MIRException | NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public Schema getNextSchema() throws MIRException {
		return (Schema) getNext(CsvType.SCHEMA);
	}

	@Override
	public Classifier getNextClassifier() throws MIRException {
		return (Classifier) getNext(CsvType.CLASSIFIER);
	}

	@Override
	public Feature getNextFeature() throws MIRException {
		return (Feature) getNext(CsvType.FEATURE);
	}

	@Override
	public KeyColumn getNextCandidateKeyColumn() throws MIRException {
		return (KeyColumn) getNext(CsvType.CANDIDATE_KEY_COLUMN);
	}

	@Override
	public Association getNextForeignKeyColumn() throws MIRException {
		return (Association) getNext(CsvType.FOREIGN_KEY_COLUMN);
	}

	@Override
	public IndexMember getNextIndexMember() throws MIRException {
		return (IndexMember) getNext(CsvType.INDEX_MEMBER);
	}

	@Override
	public Procedure getNextProcedure() throws MIRException {
		return (Procedure) getNext(CsvType.PROCEDURE);
	}

	@Override
	public Argument getNextArgument() throws MIRException {
		return (Argument) getNext(CsvType.ARGUMENT);
	}

	@Override
	public SqlText getNextSqlText() throws MIRException {
		return (SqlText) getNext(CsvType.SQL_TEXT);
	}

	@Override
	public Synonym getNextSynonym() throws MIRException {
		return (Synonym) getNext(CsvType.SYNONYM);
	}

	@Override
	public Sequence getNextSequence() throws MIRException {
		return (Sequence) getNext(CsvType.SEQUENCE);
	}
}
