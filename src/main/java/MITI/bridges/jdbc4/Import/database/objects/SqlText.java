package MITI.bridges.jdbc4.Import.database.objects;

/**
 * The SQL that defines a view, a procedure or a trigger.
 */
public class SqlText extends SchemaObject {

	public enum ObjectType {
		VIEW, PROCEDURE, TRIGGER, CALCULATION_VIEW
	}

	/**
	 * The first two constructors leave the type as VIEW.
	 */
	private ObjectType objectType = ObjectType.VIEW;
	private String sqlText = "";
	private String procedureId = "";
	private String classifierName = "";
	private String parentSchemaName = "";
	private String parentObjectName = "";
	/**
	 * 0 until set.
	 */
	private int position = 0;

	public SqlText(String catalogName, String schemaName, String name) {
		super(catalogName, schemaName, name);
	}

	/** The SQL of an object that belongs to another (e.g. a calculation view's node). */
	public SqlText(String catalogName, String schemaName, String name, String parentSchemaName, String parentObjectName) {
		// The parent names are stored with null as "". They redirect getClassifier() to the parent
		// object.
		super(catalogName, schemaName, name);
		this.parentSchemaName = getNameString(parentSchemaName);
		this.parentObjectName = getNameString(parentObjectName);
	}

	public SqlText(String catalogName, String schemaName, String name, ObjectType objectType) {
		super(catalogName, schemaName, name);
		this.objectType = objectType;
	}

	public void setObjectType(ObjectType objectType) {
		this.objectType = objectType;
	}

	public String getParentSchemaName() {
		return parentSchemaName;
	}

	public void setParentSchemaName(String parentSchemaName) {
		this.parentSchemaName = getNameString(parentSchemaName);
	}

	public String getParentObjectName() {
		return parentObjectName;
	}

	public void setParentObjectName(String parentObjectName) {
		this.parentObjectName = getNameString(parentObjectName);
	}

	/** The position of a part of a longer text. */
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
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

	/** The procedure the text defines. */
	public Procedure getProcedure() {
		// Builds a new Procedure on every call with no package and type "". Only the name and the
		// id are carried. For example, text "p1" with id "123" gives procedure p1 with id 123.
		Procedure procedure = new Procedure(getCatalogName(), getSchemaName(), null, getName(), "");
		procedure.setProcedureId(procedureId);
		return procedure;
	}

	/** The table or view the text belongs to (a trigger's table, a calculation view). */
	public Classifier getClassifier() {
		// The schema is the parent schema if set, otherwise the text's own. The name is the
		// classifier name if set, else the parent object, else the text's own name. For example,
		// trigger trg on table orders in dbo gives dbo.orders. View text v1 in dbo with no parent
		// gives dbo.v1.
		return new Classifier(getCatalogName(), parentSchemaName.isEmpty() ? getSchemaName() : parentSchemaName, !classifierName.isEmpty() ? classifierName : parentObjectName.isEmpty() ? getName() : parentObjectName);
	}
}
