package MITI.bridges.sas.bi.Import.SasObjects;

/**
 * Folder; its parent folders are its trees.
 */
public class SasTree extends SasPrimaryObjectBase
{
	public SasTree(
		String id, 
		String name,
		String description, 
		String created, 
		String updated,
		String repositoryId)
	{
		super(id, name, description, created, updated);
		// Besides the common fields, records the repository that holds the folder.
		setRepositoryId(repositoryId);
	}
}
