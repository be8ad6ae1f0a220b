package MITI.bridges.sas.bi.Import.SasObjects;

/**
 * Repository of the metadata server; its metadata type is its public type.
 */
public class SasRepository extends SasPrimaryObjectBase
{
	public SasRepository(
		String id, 
		String name,
		String description, 
		String created, 
		String updated,
		String metadataType)
	{
		super(id, name, description, created, updated);
		// The metadata type given is stored as this repository's public type.
		setPublicType(metadataType);
	}
}
