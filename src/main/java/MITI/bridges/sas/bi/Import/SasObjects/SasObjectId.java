/*
 * Pairs a SAS metadata object's id with a type name, either read from a remote SAS Root object or
 * passed in directly.
 */
package MITI.bridges.sas.bi.Import.SasObjects;

import MITI.messages.MIRModelBridge.BLIB;

import com.sas.metadata.remote.Root;

import java.rmi.RemoteException;

public class SasObjectId
{
	private String _id;
	private String _type;

	public SasObjectId(Object object)
	{
		Root sasObject = (Root)object;

		try
		{
			_id = sasObject.getId();
		}
		catch (RemoteException e)
		{
			BLIB.DBG_DEBUG.log(e, new Object[]{e.getMessage()});
		}
		// The type is the runtime class's simple name, and it is set even when reading the id
		// failed, which leaves the id null.
		_type = object.getClass().getSimpleName();
	}
	
	public SasObjectId(
		String id, 
		String type)
	{
		_id = id;
		_type = type;
	}
	
	public String getId()
	{
		return _id;
	}
	
	public String getType()
	{
		return _type;
	}
}
