// Stand-in for the host's backup storage: maps request keys (e.g. REST endpoints) to files of a
// backup directory through an index file, so that a run can save what it downloads (backup) or
// read it back instead of downloading (restore).
package MITI.bridges.bridgelib;

import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public class BackupStorage
{
	public static final String INDEX_FILE = "index.properties";

	private final File directory;
	private final boolean restore;
	private final MIRLogger logger;
	private final Properties index = new Properties();

	/**
	 * A storage in the directory, read only when restoring; with no directory, a new temporary
	 * directory that only this run uses.
	 */
	public BackupStorage(File directory, boolean restore, MIRLogger logger)
	{
		this.directory = directory != null ? directory : MIRBridgeLib.makeTempDir("backup");
		this.restore = restore;
		this.logger = logger;
		this.directory.mkdirs();
		File indexFile = new File(this.directory, INDEX_FILE);
		if (indexFile.isFile())
			try (Reader in = Files.newBufferedReader(indexFile.toPath(), StandardCharsets.UTF_8)) {
				index.load(in);
			}
			catch (IOException e) {
				BLIB.ERR_UNABLE_TO_OPEN_INPUT_FILE.log(logger, e, indexFile, e.getMessage());
			}
	}

	/** Whether files may be written (false when restoring). */
	public boolean isWritable() { return !restore; }

	public boolean containsFile(String key) { return index.containsKey(key); }

	/** The file of the key; a new file name (prefix, a number, extension) is registered for a new key. */
	public synchronized File getFile(String key, String prefix, String extension)
	{
		String name = index.getProperty(key);
		if (name == null) {
			int n = index.size() + 1;
			while (new File(directory, prefix + n + extension).exists() || index.containsValue(prefix + n + extension))
				n++;
			name = prefix + n + extension;
			index.setProperty(key, name);
			if (!restore)
				writeIndex();
		}
		return new File(directory, name);
	}

	/** Writes the index of keys and file names to the storage directory. */
	public void writeIndex()
	{
		if (restore)
			return;
		File indexFile = new File(directory, INDEX_FILE);
		try (Writer out = Files.newBufferedWriter(indexFile.toPath(), StandardCharsets.UTF_8)) {
			index.store(out, "Backup storage index: key = file name");
		}
		catch (IOException e) {
			BLIB.ERR_OPERATION_FAILED.log(logger, e, e.getMessage());
		}
	}
}
