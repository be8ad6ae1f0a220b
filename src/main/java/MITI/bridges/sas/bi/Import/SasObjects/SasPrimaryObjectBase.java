/*
 * Extends the shared SAS object base with two de-duplicating sets: one of tree names and one of
 * references to containing objects. Each set has an add method that returns false if the entry was
 * already present, and an iterator over its contents.
 */
package MITI.bridges.sas.bi.Import.SasObjects;

import MITI.bridges.sas.bi.Import.SasObjectTypes;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class SasPrimaryObjectBase extends SasObjectBase
{
	/**
	 * HashSet keeps no insertion order, so getTrees may return the names in any order.
	 */
	private final Set<String> _trees = new HashSet<String>();
	private final Set<SasReference> _ReferencedContainers = new HashSet<SasReference>();
	
	
	public SasPrimaryObjectBase(
		String id, 
		String name, 
		String description,
		String created, 
		String updated)
	{
		super(id, name, description, created, updated);
	}
	
	
	public boolean addTree(
		String tree)
	{
		return _trees.add(tree);
	}
	
	public Iterator<String> getTrees()
	{
		return _trees.iterator();
	}
	
	public boolean addReferencedContainers(
		SasReference reference)
	{
		return _ReferencedContainers.add(reference);
	}
	
	public Iterator<SasReference> getReferencedContainers()
	{
		return _ReferencedContainers.iterator();
	}
	
	/**
	 * Names a container by object type and id. It defines no equals or hashCode, so two references
	 * with the same type and id are both kept in the container set.
	 */
	public static class SasReference
	{
		private final SasObjectTypes _objType;
		private final String _objId;
		
		
		public SasReference(SasObjectTypes objType, String objId)
		{
			_objType = objType;
			_objId = objId;
		}
		
		public SasObjectTypes getObjectType()
		{
			return _objType;
		}
		
		public String getObjectId()
		{
			return _objId;
		}
	}
}
