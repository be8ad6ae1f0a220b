package MITI.bridges.sas.bi.Import.SasObjects;

/**
 * Library, a folder for the tables it holds.
 */
public class SasLibrary extends SasPrimaryObjectBase
{
	public SasLibrary(
		String id, 
		String name,
		String description, 
		String created, 
		String updated,
		String repositoryId)
	{
		super(id, name, description, created, updated);
		// Besides the common fields, records the repository that holds the library.
		setRepositoryId(repositoryId);
	}
}
