/*
 * A stored process report that, besides its base fields, records the ids of its source stored
 * processes in the order they are added.
 */
package MITI.bridges.sas.bi.Import.SasObjects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Report on the output of stored processes, kept by id.
 */
public class SasStoredProcessReport extends SasPrimaryObjectBase
{
	/**
	 * Holds ids, not objects; duplicate ids are kept because adding does not check for them.
	 */
	private final List<String> _sourceStoredProcesses = new ArrayList<String>();
	
	public SasStoredProcessReport(
		String id, 
		String name,
		String description, 
		String created, 
		String updated)
	{
		super(id, name, description, created, updated);
	}
	
	public void addSourceStoredProcess(
		String storedProcessId)
	{
		_sourceStoredProcesses.add(storedProcessId);
	}
	
	public Iterator<String> getSourceStoreProcesses()
	{
		// The iterator runs over the live list, so calling its remove changes the report's
		// sources.
		return _sourceStoredProcesses.iterator();
	}
}
