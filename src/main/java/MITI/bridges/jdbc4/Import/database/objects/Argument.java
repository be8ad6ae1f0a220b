package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A parameter of a stored procedure or function, or its result (kind RETURN).
 */
public class Argument extends SchemaObject {

	public enum ArgumentType {
		IN, OUT, IN_OUT, RETURN
	}

	private final String procedureName;
	private ArgumentType kind = ArgumentType.IN;
	private String procedureId = "";
	private String typeName = "";
	private String typeDisplayName = "";
	private long size = 0;
	private int scale = 0;
	private int position = 0;

	public Argument(String catalogName, String schemaName, String packageName, String procedureName, String name) {
		this(catalogName, schemaName, packageName, procedureName, name, null);
	}

	/** canonicalName: the name as the server stores an unquoted one (null: the name). */
	public Argument(String catalogName, String schemaName, String packageName, String procedureName, String name, String canonicalName) {
		super(catalogName, schemaName, name);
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
		this.procedureId = getNameString(procedureId);
	}

	public String getTypeName() {
		return typeName;
	}

	public String getTypeDisplayName() {
		return typeDisplayName;
	}

	public void setTypeDisplayName(String typeDisplayName) {
		this.typeDisplayName = getNameString(typeDisplayName);
	}

	public void setTypeName(String typeName) {
		this.typeName = getNameString(typeName);
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
