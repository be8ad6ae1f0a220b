/*
 * A dashboard indicator that keeps only the id, name, description and timestamps passed to its
 * base class.
 */
package MITI.bridges.sas.bi.Import.SasObjects;

/**
 * Dashboard indicator.
 */
public class SasIndicator extends SasPrimaryObjectBase
{
	public SasIndicator(
		String id, 
		String name,
		String description, 
		String created, 
		String updated)
	{
		super(id, name, description, created, updated);
	}
}
