// Stand-in for the host's profile link: a link between two profiled objects that a profiler walks.
package MITI.sdk.profiles;

public abstract class ProfileLink
{
	public enum LINK_TYPE { AGGREGATION, REFERENCE, LINEAGE }

	private final ProfiledObject source;
	private final ProfiledObject destination;
	private final LINK_TYPE type;

	protected ProfileLink(ProfiledObject source, ProfiledObject destination, LINK_TYPE type)
	{
		this.source = source;
		this.destination = destination;
		this.type = type;
	}

	public ProfiledObject getSourceNode() { return source; }

	public ProfiledObject getDestinationNode() { return destination; }

	public LINK_TYPE getLinkType() { return type; }
}
