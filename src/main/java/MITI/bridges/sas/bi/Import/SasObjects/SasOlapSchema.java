package MITI.bridges.sas.bi.Import.SasObjects;

/**
 * OLAP schema, a folder for the cubes that use it.
 */
public class SasOlapSchema extends SasPrimaryObjectBase
{
	public SasOlapSchema(
		String id, 
		String name,
		String description, 
		String created, 
		String updated)
	{
		// created and updated go to the base class as text.
		super(id, name, description, created, updated);
	}
}
