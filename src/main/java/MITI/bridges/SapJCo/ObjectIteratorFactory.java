package MITI.bridges.SapJCo;

/**
 * Makes the iterators over the SAP metadata tables: downloaded from the SAP system (and saved in
 * the backup directory, if one is given), or read back from such a directory offline.
 */
public class ObjectIteratorFactory {

	private boolean offline;
	private String backupDir;
	private String restoreDir;
	private String functionName;

	public ObjectIteratorFactory(boolean offline, String backupDir, String restoreDir, String functionName) {
		this.offline = offline;
		this.backupDir = backupDir;
		this.restoreDir = restoreDir;
		this.functionName = functionName;
	}

	/** An iterator over the table; the client is not used (and may be null) offline. */
	public ObjectIterator getIterator(String table, JCoClient client) {
		// ObjectIterator reads offline only when restoreDir is non-null, so offline runs need a
		// restore directory.
		if (offline) {
			return new ObjectIterator(table, restoreDir, null, null, null);
		}
		// With restoreDir null the iterator downloads through the client.
		return new ObjectIterator(table, null, backupDir, client, functionName);
	}

	public void cleanup() {
	}
}
