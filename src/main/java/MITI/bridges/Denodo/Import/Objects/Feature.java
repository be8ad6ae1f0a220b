package MITI.bridges.Denodo.Import.Objects;

/**
 * A column of a view, identified by name and the name of the view that owns it.
 */
public class Feature extends DObject 
{

	/** The header for the view name */
	public static final String CSV_HEADER_VIEW_NAME = "ViewName";
	/** The header for the type name */
	public static final String CSV_HEADER_TYPE_NAME = "TypeName";
	/** The header for the position */
	public static final String CSV_HEADER_POSITION = "Position";
	/** The header for the length */
	public static final String CSV_HEADER_LENGTH = "Length";
	/** The header for the scale */
	public static final String CSV_HEADER_SCALE = "Scale";
	/** The header for the nullable */
	public static final String CSV_HEADER_NULLABLE = "Nullable";
	
	/** The components CSV header */
	public final static String[] CSV_HEADER = 
	{ 
		CSV_HEADER_NAME, 
		CSV_HEADER_DESCRIPTION, 
		CSV_HEADER_VIEW_NAME,
		CSV_HEADER_TYPE_NAME,
		CSV_HEADER_POSITION,
		CSV_HEADER_LENGTH,
		CSV_HEADER_SCALE,
		CSV_HEADER_NULLABLE
	};
	
	/** The associated view name */
	private String viewName;
	/** The type name */
	private String typeName;
	/** The ordinal position */
	private short position;
	/** The size of the feature */
	private int length;
	/** The scale of the feature */
	private int scale;
	/** The nullable flag */
	private boolean nullable;

	/**
	 * Constructor
	 * @param name the name
	 * @param description the description
	 * @param viewName the associated view
	 */
	public Feature(String name, String description, String viewName) 
	{
		super(name, description);
		// Save view name
		this.viewName = viewName;
		// By default no type name
		typeName = "";
		// Position, length and scale all default to 0 until they are set.
		position = 0;
		length = 0;
		scale = 0;
		// Nullable feature by default
		nullable = true;
	}

	/**
	 * Type code 4 identifies a feature.
	 */
	@Override
	public short getElementType() 
	{
		return 4;
	}

	/**
	 * @return the viewName
	 */
	public String getViewName() {
		return viewName;
	}

	/**
	 * @param typeName the typeName to set
	 */
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * @return the typeName
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * @param position the position to set
	 */
	public void setPosition(short position) {
		// Position is a short, so callers must narrow any ordinal to the range −32768 to 32767.
		this.position = position;
	}

	/**
	 * @return the position
	 */
	public short getPosition() {
		return position;
	}


	/**
	 * @param length the length to set
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * @return the length
	 */
	public int getLength() {
		return length;
	}

	/**
	 * @param scale the scale to set
	 */
	public void setScale(int scale) {
		// Scale is stored as given. It is not checked against the length.
		this.scale = scale;
	}

	/**
	 * @return the scale
	 */
	public int getScale() {
		return scale;
	}

	/**
	 * @return is the feature nullable
	 */
	public boolean isNullable() {
		return nullable;
	}

	/**
	 * @param nullable the nullable to set
	 */
	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}
	
}
