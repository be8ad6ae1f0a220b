package MITI.bridges.Denodo.Import.Objects;

/**
 * Association between two views, one side left and one right, each with a view, database, role
 * name and multiplicity. Every string field starts empty rather than null, so getters return ""
 * until a setter is called.
 */
public class Association extends DObject {

	/** Path header */
	public final static String CSV_HEADER_PATH = "Path";
	/** The condition mappings header */
	public final static String CSV_HEADER_CONDITION_MAPPINGS = "ConditionMappings";
	/** The left view name header */
	public final static String CSV_HEADER_LEFT_VIEW_NAME = "LeftViewName";
	/** The left view database name header */
	public final static String CSV_HEADER_LEFT_VIEW_DATABASE = "LeftViewDatabase";
	/** The left role name header */
	public final static String CSV_HEADER_LEFT_ROLE_NAME = "LeftRoleName";
	/** The left multiplicity header */
	public final static String CSV_HEADER_LEFT_MULTIPLICITY = "LeftMultiplicity";
	/** The right view name header */
	public final static String CSV_HEADER_RIGHT_VIEW_NAME = "RightViewName";
	/** The right view database name header */
	public final static String CSV_HEADER_RIGHT_VIEW_DATABASE = "RightViewDatabase";
	/** The right role name header */
	public final static String CSV_HEADER_RIGHT_ROLE_NAME = "RightRoleName";
	/** The right multiplicity header */
	public final static String CSV_HEADER_RIGHT_MULTIPLICITY = "RightMultiplicity";
	
	/** The CSV header */
	public final static String[] CSV_HEADER =
	{
		CSV_HEADER_NAME,
		CSV_HEADER_DESCRIPTION,
		CSV_HEADER_PATH,
		CSV_HEADER_CONDITION_MAPPINGS,
		CSV_HEADER_LEFT_VIEW_NAME,
		CSV_HEADER_LEFT_VIEW_DATABASE,
		CSV_HEADER_LEFT_ROLE_NAME,
		CSV_HEADER_LEFT_MULTIPLICITY,
		CSV_HEADER_RIGHT_VIEW_NAME,
		CSV_HEADER_RIGHT_VIEW_DATABASE,
		CSV_HEADER_RIGHT_ROLE_NAME,
		CSV_HEADER_RIGHT_MULTIPLICITY
	};
	
	/** The path */
	private String path = "";
	/** The condition mappings */
	private String conditionMappings = "";
	/** The left view name */
	private String leftViewName = "";
	/** The left view database name */
	private String leftViewDatabase = "";
	/** The left role name */
	private String leftRoleName = "";
	/** The left multiplicity */
	private String leftMultiplicity = "";
	/** The right view name */
	private String rightViewName = "";
	/** The right view database name */
	private String rightViewDatabase = "";
	/** The right role name */
	private String rightRoleName = "";
	/** The right multiplicity */
	private String rightMultiplicity = "";
	
	/**
	 * Constructor
	 * @param name the name
	 * @param description the description
	 */
	public Association(String name, String description) {
		// Name and description live in DObject. The CSV_HEADER array above lists them first and
		// then this class's own columns, in the same order as the fields.
		super(name, description);
	}
	
	/**
	 * Element type codes across the shown subclasses are 1 for DObject, 2 for Database, 3 for
	 * View, 4 for Feature and 5 for Association. Each must stay distinct so callers can tell the
	 * kinds apart.
	 */
	@Override
	public short getElementType() 
	{
		// Type code 5 identifies an association. No other shown class returns this value.
		return 5;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		// No null check is made here. A null passed in replaces the empty default, and getPath
		// then returns null.
		this.path = path;
	}

	/**
	 * @return the conditionMappings
	 */
	public String getConditionMappings() {
		return conditionMappings;
	}

	/**
	 * @param conditionMappings the conditionMappings to set
	 */
	public void setConditionMappings(String conditionMappings) {
		// The mappings are kept as one raw string. This class never parses or validates them.
		this.conditionMappings = conditionMappings;
	}

	/**
	 * @return the leftViewName
	 */
	public String getLeftViewName() {
		return leftViewName;
	}

	/**
	 * @param leftViewName the leftViewName to set
	 */
	public void setLeftViewName(String leftViewName) {
		this.leftViewName = leftViewName;
	}

	/**
	 * @return the leftViewDatabase
	 */
	public String getLeftViewDatabase() {
		return leftViewDatabase;
	}

	/**
	 * @param leftViewDatabase the leftViewDatabase to set
	 */
	public void setLeftViewDatabase(String leftViewDatabase) {
		this.leftViewDatabase = leftViewDatabase;
	}

	/**
	 * @return the leftRoleName
	 */
	public String getLeftRoleName() {
		return leftRoleName;
	}

	/**
	 * @param leftRoleName the leftRoleName to set
	 */
	public void setLeftRoleName(String leftRoleName) {
		this.leftRoleName = leftRoleName;
	}

	/**
	 * @return the leftMultiplicity
	 */
	public String getLeftMultiplicity() {
		return leftMultiplicity;
	}

	/**
	 * @param leftMultiplicity the leftMultiplicity to set
	 */
	public void setLeftMultiplicity(String leftMultiplicity) {
		// Multiplicity is stored as free text. Nothing here checks its format or range.
		this.leftMultiplicity = leftMultiplicity;
	}

	/**
	 * @return the rightViewName
	 */
	public String getRightViewName() {
		return rightViewName;
	}

	/**
	 * @param rightViewName the rightViewName to set
	 */
	public void setRightViewName(String rightViewName) {
		this.rightViewName = rightViewName;
	}

	/**
	 * @return the rightViewDatabase
	 */
	public String getRightViewDatabase() {
		return rightViewDatabase;
	}

	/**
	 * @param rightViewDatabase the rightViewDatabase to set
	 */
	public void setRightViewDatabase(String rightViewDatabase) {
		this.rightViewDatabase = rightViewDatabase;
	}

	/**
	 * @return the rightRoleName
	 */
	public String getRightRoleName() {
		return rightRoleName;
	}

	/**
	 * @param rightRoleName the rightRoleName to set
	 */
	public void setRightRoleName(String rightRoleName) {
		this.rightRoleName = rightRoleName;
	}

	/**
	 * @return the rightMultiplicity
	 */
	public String getRightMultiplicity() {
		return rightMultiplicity;
	}

	/**
	 * @param rightMultiplicity the rightMultiplicity to set
	 */
	public void setRightMultiplicity(String rightMultiplicity) {
		this.rightMultiplicity = rightMultiplicity;
	}
	
}
