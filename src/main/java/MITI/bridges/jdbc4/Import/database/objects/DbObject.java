package MITI.bridges.jdbc4.Import.database.objects;

import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A database object read from the server's catalog: its name, comment, native id and
 * user-defined properties.
 */
public class DbObject {

	private final String name;
	/**
	 * String properties start as "" and setters map null to "", so they never read null.
	 * modificationDate is the only one that can be null.
	 */
	private String comment = "";
	private String nativeId = "";
	private boolean caseSensitive = false;
	private Timestamp modificationDate = null;
	/**
	 * A LinkedHashMap keeps UDPs in the order added. A repeated key replaces the value but keeps
	 * its first position.
	 */
	private final Map<String, String> udps = new LinkedHashMap<>();

	public DbObject(String name) {
		this.name = getNameString(name);
	}

	/** Whether names are cut to the length the model allows. */
	public static boolean isTruncateMode = false;

	/** The name, "" for a null one. */
	protected static String getNameString(String name) {
		return name == null ? "" : name;
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = getNameString(comment);
	}

	public String getNativeId() {
		return nativeId;
	}

	public void setNativeId(String nativeId) {
		this.nativeId = getNameString(nativeId);
	}

	public boolean getCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public Timestamp getModificationDate() {
		return modificationDate;
	}

	public void setModificationDate(Timestamp modificationDate) {
		this.modificationDate = modificationDate;
	}

	public void addUDP(String key, String value) {
		udps.put(key, value);
	}

	public Map<String, String> getUDPs() {
		// Returns the object's own map, so changes to it show in the object.
		return udps;
	}

	@Override
	public String toString() {
		// For example, "Catalog sales" or "Feature id".
		return getClass().getSimpleName() + " " + name;
	}
}
