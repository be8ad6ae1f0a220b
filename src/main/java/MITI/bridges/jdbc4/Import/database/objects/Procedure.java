package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A stored procedure or function; its id tells apart overloads of one name.
 */
public class Procedure extends SchemaObject {

	private final String type;
	/**
	 * Empty until set. The SQL Server reader uses the object_id, which arguments and SQL texts
	 * also carry.
	 */
	private String procedureId = "";

	public Procedure(String catalogName, String schemaName, String packageName, String name, String type) {
		super(catalogName, schemaName, name);
		// A null type is stored as "".
		this.type = getNameString(type);
	}

	/** PROCEDURE or FUNCTION. */
	public String getType() {
		return type;
	}

	public String getProcedureId() {
		return procedureId;
	}

	public void setProcedureId(String procedureId) {
		this.procedureId = getNameString(procedureId);
	}
}
