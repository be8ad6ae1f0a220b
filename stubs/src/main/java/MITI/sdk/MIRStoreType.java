// Stand-in for the host's store type list: the StoreType numbers of store models and connections.
package MITI.sdk;

public final class MIRStoreType
{
	public static final byte DATABASE = 0, OLAP = 1, FILE = 2, DATA_INTEGRATION = 3, REPORT = 4, DATABASE_SERVER = 5;

	private static final String[] NAMES = { "Database", "Olap", "File", "DataIntegration", "Report", "DatabaseServer" };

	private MIRStoreType() { }

	/** The store type's name, or its number when it is not known. */
	public static String toCppString(byte type) { return type >= 0 && type < NAMES.length ? NAMES[type] : String.valueOf(type); }
}
