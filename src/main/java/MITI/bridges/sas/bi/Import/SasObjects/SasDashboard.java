/*
 * A dashboard that adds no fields beyond those passed to its base class.
 */
package MITI.bridges.sas.bi.Import.SasObjects;

/**
 * Dashboard.
 */
public class SasDashboard extends SasPrimaryObjectBase
{
	public SasDashboard(
		String id, 
		String name,
		String description, 
		String created, 
		String updated)
	{
		super(id, name, description, created, updated);
	}
}
