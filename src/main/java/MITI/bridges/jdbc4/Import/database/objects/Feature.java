/*
 * Holds one column as read from the catalog: the name of its owning table and that table's kind,
 * nullability, position, default, identity seed and step, computed expression and a few extra
 * attributes, on top of the type, size and scale it inherits. Every String field starts as "" and
 * its setter maps null to "", so readers never get null text. Numbers start at 0, nullable starts
 * true and the owner kind starts as TABLE. The SQL Server importer fills one per result row and
 * hands it on with addFeature.
 */
package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A column of a table or view.
 */
public class Feature extends TypedSchemaObject {

	private final String classifierName;
	private boolean nullable = true;
	private int position = 0;
	private String defaultValue = "";
	private boolean isIdentity = false;
	private String startValue = "";
	private String increment = "";
	private String definition = "";
	/**
	 * Never null: it falls back to getName(), which is itself "" for a null name.
	 */
	private final String canonicalName;
	private int objectId = 0;
	private boolean userDefinedType = false;
	private String maxValue = "";
	private String title = "";
	private String dataTypeSchema = "";
	private int partitionPosition = 0;
	private Classifier.ClassifierType featureClassifierType = Classifier.ClassifierType.TABLE;

	/**
	 * Passes a null canonical name, so getCanonicalName returns the column's own name.
	 */
	public Feature(String catalogName, String schemaName, String classifierName, String name) {
		this(catalogName, schemaName, classifierName, name, null);
	}

	/** canonicalName: the name as the server stores an unquoted one (null: the name). */
	public Feature(String catalogName, String schemaName, String classifierName, String name, String canonicalName) {
		super(catalogName, schemaName, name);
		this.classifierName = getNameString(classifierName);
		this.canonicalName = canonicalName == null ? getName() : canonicalName;
	}

	public String getCanonicalName() {
		return canonicalName;
	}

	/** The table or view the column belongs to. */
	public Classifier getClassifier() {
		// Builds a new Classifier on every call from the stored names and owner kind only. It
		// holds no comment, native id or other value of the loaded table, and changes made to it
		// are not kept here.
		Classifier classifier = new Classifier(getCatalogName(), getSchemaName(), classifierName);
		classifier.setMIRType(featureClassifierType);
		return classifier;
	}

	/** The kind of the table or view the column belongs to. */
	public Classifier.ClassifierType getFeatureClassifierType() {
		return featureClassifierType;
	}

	/**
	 * Set this before calling getClassifier, or the built classifier reports TABLE.
	 */
	public void setFeatureClassifierType(Classifier.ClassifierType featureClassifierType) {
		this.featureClassifierType = featureClassifierType;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public boolean isUserDefinedType() {
		return userDefinedType;
	}

	public void setUserDefinedType(boolean userDefinedType) {
		this.userDefinedType = userDefinedType;
	}

	public String getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = getNameString(maxValue);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = getNameString(title);
	}

	public String getDataTypeSchema() {
		return dataTypeSchema;
	}

	public void setDataTypeSchema(String dataTypeSchema) {
		this.dataTypeSchema = getNameString(dataTypeSchema);
	}

	public int getPartitionPosition() {
		return partitionPosition;
	}

	public void setPartitionPosition(int partitionPosition) {
		this.partitionPosition = partitionPosition;
	}

	public String getClassifierName() {
		return classifierName;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public int getPosition() {
		// The SQL Server importer stores sys.columns' column_id here, which is 1 for the first
		// column.
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = getNameString(defaultValue);
	}

	/**
	 * The SQL Server importer fills startValue and increment only when this is true.
	 */
	public boolean isIdentity() {
		return isIdentity;
	}

	public void setIsIdentity(boolean isIdentity) {
		this.isIdentity = isIdentity;
	}

	public String getStartValue() {
		return startValue;
	}

	public void setStartValue(String startValue) {
		this.startValue = getNameString(startValue);
	}

	public String getIncrement() {
		return increment;
	}

	public void setIncrement(String increment) {
		this.increment = getNameString(increment);
	}

	/** The expression of a computed column. */
	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = getNameString(definition);
	}
}
