package MITI.bridges.sas.bi.Import.SasObjects;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Base for imported SAS metadata objects. Id, name, description and the raw created/updated
 * strings are fixed at construction; public type, repository id and object path can be set later.
 */
public abstract class SasObjectBase 
{
	/*
	 * Variables used to convert Sas Date format to Mir Date Format 
	 */
	private final String strSasDateFormat = "ddMMMyyyy:HH:mm:ss";  
	/**
	 * Both patterns use HH (0-23).
	 */
	private final String strMirDateFormat = "yyyy-MM-dd HH:mm:ss";
	
	private final String _id;
	private final String _name;
	private final String _description;
	private final String _created;
	private final String _updated;
	private String _publicType;
	private String _repositoryId;
	private String _objectPath;
	
	
	public SasObjectBase(String id, String name, String description, String created, String updated)
	{
		_id = id;
		_name = name;
		_description = description;
		_created = created;
		_updated = updated;
		// Starts as an empty string rather than null, so getPublicType never returns null unless a
		// subclass sets null.
		_publicType = "";
	}

	protected void setPublicType(String publicType)
	{
		_publicType = publicType;
	}
	
	public String getPublicType()
	{
		return _publicType;
	}
	
	public String getId()
	{
		return _id;
	}
	
	public String getName()
	{
		return _name;
	}
	
	public void setRepositoryId(String repositoryId)
	{
		_repositoryId = repositoryId;
	}
	public String getRepositoryId()
	{
		return _repositoryId;
	}
	
	public String getObjectPath()
	{
		return _objectPath;
	}
	
	public void setObjectPath(String objectPath)
	{
		_objectPath = objectPath;
	}
	
	public String getDescription()
	{
		return _description;
	}
	
	public String getCreated()
	{
		// Returns the converted form, not the stored string. Empty, null or unparsable input
		// yields the current time, so two calls can return different values.
		return convertDate(_created);
	}
	
	public String getUpdated()
	{
		return convertDate(_updated);
	}
	
	/* Method converts the Date from SAS format (ddMMMyyyy:HH:mm:ss) to
	 * MIR Format (yyyy-MM-dd HH:mm:ss). If any error happens during this
	 * conversion it returns the current date & time.
	 */
	private String convertDate(String strDate)
	{
		// Null or empty input falls back to the current date and time instead of failing.
		if(strDate == null || strDate.length() == 0)
			return getEmptyDate();
		
		// A new formatter per call, because SimpleDateFormat keeps mutable state. It parses with
		// the default locale, so month abbreviations must match that locale.
		SimpleDateFormat sdf = new SimpleDateFormat(strSasDateFormat);

		SimpleDateFormat outputFormat = new SimpleDateFormat(strMirDateFormat);
		
		try
		{
			// For example, "05MAR2010:10:20:30" becomes "2010-03-05 10:20:30".
			return outputFormat.format(sdf.parse(strDate));
		}
		catch(ParseException pe)
		{
			return getEmptyDate();
		}
	}
	
	/* Returns the current date & time.
	 * 
	*/
	private String getEmptyDate()
	{
		Calendar calendar = Calendar.getInstance();
		
		SimpleDateFormat outputFormat = new SimpleDateFormat(strMirDateFormat);

		return outputFormat.format(calendar.getTime());
	}
	
}
