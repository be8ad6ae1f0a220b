package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A parameter of a stored procedure or function, or its result (kind RETURN).
 */
public class Argument extends TypedSchemaObject {

	public enum ArgumentType {
		IN, OUT, IN_OUT, RETURN
	}

	private final String procedureName;
	/**
	 * A new argument is IN until setKind changes it.
	 */
	private ArgumentType kind = ArgumentType.IN;
	/**
	 * Empty until set. It ties the argument to one overload of its procedure's name.
	 */
	private String procedureId = "";
	private int position = 0;

	public Argument(String catalogName, String schemaName, String packageName, String procedureName, String name) {
		// Passes a null canonical name.
		this(catalogName, schemaName, packageName, procedureName, name, null);
	}

	/** canonicalName: the name as the server stores an unquoted one (null: the name). */
	public Argument(String catalogName, String schemaName, String packageName, String procedureName, String name, String canonicalName) {
		super(catalogName, schemaName, name);
		// A null procedure name is stored as "".
		this.procedureName = getNameString(procedureName);
	}

	public String getProcedureName() {
		return procedureName;
	}

	public ArgumentType getKind() {
		return kind;
	}

	public void setKind(ArgumentType kind) {
		this.kind = kind;
	}

	public String getProcedureId() {
		return procedureId;
	}

	public void setProcedureId(String procedureId) {
		// A null id is stored as "", so this getter never returns null.
		this.procedureId = getNameString(procedureId);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
