package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A table, view or external table.
 */
public class Classifier extends SchemaObject {

	public enum ClassifierType {
		TABLE, VIEW, MATERIALIZED_VIEW, EXTERNAL_TABLE, EXTERNAL_TABLE_DB, ICEBERG_TABLE, VIRTUAL_TABLE, CALCULATION_VIEW, USER_DEFINED_TYPE
	}

	/**
	 * A new classifier is a plain table until setMIRType changes it.
	 */
	private ClassifierType type = ClassifierType.TABLE;
	/**
	 * Every String field starts as "" and every setter stores null as "", so these getters never
	 * return null.
	 */
	private String nativeType = "";
	private String physicalName = "";
	private String externalOwnerPath = "";
	private String externalDBName = "";
	private String externalOwnerName = "";
	private String externalName = "";
	private String externalDatastoreName = "";
	/**
	 * Fixed at false, so getQuotedIdentifier always returns false.
	 */
	private final boolean quotedIdentifier = false;

	public Classifier(String catalogName, String schemaName, String name) {
		super(catalogName, schemaName, name);
	}

	public ClassifierType getMIRType() {
		return type;
	}

	public void setMIRType(ClassifierType type) {
		this.type = type;
	}

	public String getNativeType() {
		return nativeType;
	}

	public void setNativeType(String nativeType) {
		this.nativeType = getNameString(nativeType);
	}

	public String getPhysicalName() {
		return physicalName;
	}

	public void setPhysicalName(String physicalName) {
		this.physicalName = getNameString(physicalName);
	}

	public String getExternalOwnerPath() {
		return externalOwnerPath;
	}

	public void setExternalOwnerPath(String externalOwnerPath) {
		this.externalOwnerPath = getNameString(externalOwnerPath);
	}

	/** The external table's source: its database, owner (schema), object and data source names. */
	public void setExternalName(String dbName, String ownerName, String name, String datastoreName) {
		// All four parts are replaced. Pass "" for a part that does not apply, as the SQL Server
		// reader does for the data source.
		this.externalDBName = getNameString(dbName);
		this.externalOwnerName = getNameString(ownerName);
		this.externalName = getNameString(name);
		this.externalDatastoreName = getNameString(datastoreName);
	}

	/** The name of the external object (e.g. an external table's data folder). */
	public void setExternalName(String name) {
		// Only the object's name changes. The database, owner and data source names keep their
		// values.
		this.externalName = getNameString(name);
	}

	public String getExternalDBName() {
		return externalDBName;
	}

	public String getExternalOwnerName() {
		return externalOwnerName;
	}

	public String getExternalName() {
		return externalName;
	}

	public String getExternalDatastoreName() {
		return externalDatastoreName;
	}

	/** Whether the name is a quoted identifier (kept as written). */
	public boolean getQuotedIdentifier() {
		return quotedIdentifier;
	}

	/** The name of the schema the classifier belongs to. */
	public String getSchema() {
		// Same value as getSchemaName().
		return getSchemaName();
	}
}
