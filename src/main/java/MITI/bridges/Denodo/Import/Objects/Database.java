package MITI.bridges.Denodo.Import.Objects;

import MITI.sdk.MIRDate;

/**
 * Represent a datbase element
 */
public class Database extends DObject 
{
	/** The header for creation date */
	public static final String CSV_HEADER_CREATION_DATE = "CreationDate";
	/** The header for modification date */
	public static final String CSV_HEADER_MODIFICATION_DATE = "ModificationDate";
	
	/** The CSV header */
	public final static String[] CSV_HEADER = 
	{ 
		CSV_HEADER_NAME, 
		CSV_HEADER_DESCRIPTION,
		CSV_HEADER_CREATION_DATE,
		CSV_HEADER_MODIFICATION_DATE
	};
	
	/** The creation date */
	private String creationDate = null; 
	/** The modification date */
	private String modificationDate = null; 

	/**
	 * Constructor
	 * @param name the name
	 * @param description the description
	 */
	public Database(String name, String description) 
	{
		super(name, description);
	}
	
	@Override
	public short getElementType() 
	{
		// Type code 2 identifies a database.
		return 2;
	}

	/**
	 * @param creationDate the creationDate to set
	 */
	public void setCreationDate(String creationDate) {
		// The date is kept as raw text. It is only converted to a MIRDate when the getter is
		// called.
		this.creationDate = creationDate;
	}

	/**
	 * @return the creationDate
	 */
	public MIRDate getCreationDate() {
		// A new MIRDate is built on every call from the stored string, which is null until a date
		// has been set.
		return new MIRDate(creationDate);
	}

	public void setModificationDate(String modificationDate) {
		this.modificationDate = modificationDate;
	}
	
	public MIRDate getModificationDate() {
		// A new MIRDate is built on every call, in the same way as getCreationDate.
		return new MIRDate(modificationDate);
	}
}
