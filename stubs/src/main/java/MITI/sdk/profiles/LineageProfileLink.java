// Stand-in for the host's lineage profile link: from a source feature or classifier to the
// destination a feature or classifier map derives from it.
package MITI.sdk.profiles;

public class LineageProfileLink extends ProfileLink
{
	private final ProfiledObject databaseOperation;
	private final ProfiledObject transformation;

	public LineageProfileLink(ProfiledObject source, ProfiledObject destination, ProfiledObject databaseOperation, ProfiledObject transformation)
	{
		super(source, destination, LINK_TYPE.LINEAGE);
		this.databaseOperation = databaseOperation;
		this.transformation = transformation;
	}

	/** The stored procedure or similar operation the lineage runs through, or null. */
	public ProfiledObject getDatabaseOperation() { return databaseOperation; }

	/** The transformation the map belongs to, or null. */
	public ProfiledObject getTransformation() { return transformation; }
}
