package MITI.bridges.jdbc4.Import.database.objects;

/**
 * The SQL that defines a view, a procedure or a trigger.
 */
public class SqlText extends SchemaObject {

	public enum ObjectType {
		VIEW, PROCEDURE, TRIGGER, CALCULATION_VIEW
	}

	private final ObjectType objectType;
	private String sqlText = "";
	private String procedureId = "";
	private String classifierName = "";

	public SqlText(String catalogName, String schemaName, String name, ObjectType objectType) {
		super(catalogName, schemaName, name);
		this.objectType = objectType;
	}

	public ObjectType getObjectType() {
		return objectType;
	}

	public String getSqlText() {
		return sqlText;
	}

	public void setSqlText(String sqlText) {
		this.sqlText = getNameString(sqlText);
	}

	public String getProcedureId() {
		return procedureId;
	}

	public void setProcedureId(String procedureId) {
		this.procedureId = getNameString(procedureId);
	}

	/** The table a trigger belongs to. */
	public String getClassifierName() {
		return classifierName;
	}

	public void setClassifierName(String classifierName) {
		this.classifierName = getNameString(classifierName);
	}
}
