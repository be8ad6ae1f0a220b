package MITI.bridges.Denodo.Import.Objects;

import MITI.sdk.MIRObject;

/**
 * Base denodo Object class
 */
public class DObject 
{
	/** The header for the name */
	public static final String CSV_HEADER_NAME = "Name";
	/** The header for the description */
	public static final String CSV_HEADER_DESCRIPTION = "Description";
	
	/** The name */
	private String name;
	/** The description */
	private String description;
	/** The MIRObject associated with this object */
	private MIRObject mirObject;

	/**
	 * Constructor 
	 * @param name the name
	 * @param description the description
	 */
	public DObject(String name, String description)
	{
		// Name and description are fixed at construction because the class has no setters for
		// them.
		this.name = name;
		this.description = description;
		// There is no MIR object until setMIRObject is called, so getMIRObject returns null before
		// then.
		mirObject = null;
	}
	
	/**
	 * @return the type of this Element 
	 */
	public short getElementType()
	{
		// This is the base type code. Each subclass overrides it with its own value.
		return 1;
	}
	
	/**
	 * @return the name
	 */
	public String getName() 
	{
		return name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() 
	{
		return description;
	}

	/**
	 * @param mirObject the mirObject to set
	 */
	public void setMIRObject(MIRObject mirObject) {
		// Only one MIR object is held at a time, and calling this again replaces the previous
		// link.
		this.mirObject = mirObject;
	}

	/**
	 * @return the mirObject
	 */
	public MIRObject getMIRObject() {
		return mirObject;
	}
}
