/*
 * The data of dashboard indicators, kept only as the id, name, description, created and updated
 * values given to the base class.
 */
package MITI.bridges.sas.bi.Import.SasObjects;

/**
 * Data model of dashboard indicators.
 */
public class SasIndicatorData extends SasPrimaryObjectBase
{
	public SasIndicatorData(
		String id, 
		String name,
		String description, 
		String created, 
		String updated)
	{
		super(id, name, description, created, updated);
	}
}
