/*
 * A primary SAS object for a report. It adds a SasObjectId pointing to a source object and a notes
 * string to the shared id, name, description and timestamps.
 */
package MITI.bridges.sas.bi.Import.SasObjects;

import MITI.MIRException;

public class SasReport extends SasPrimaryObjectBase
{
	private final SasObjectId _sourceObject;	
	private final String _notes;
	
	public SasReport(
		String id, 
		String name, 
		String description,
		String created, 
		String updated, 
		SasObjectId sourceObject,
		String notes)
		throws MIRException
	{
		super(id, name, description, created, updated);

		_sourceObject = sourceObject;
		_notes = notes;
	}
	
	public SasObjectId getSourceObject()
	{
		return _sourceObject;
	}
	
	public String getNotes()
	{
		return _notes;
	}
}
