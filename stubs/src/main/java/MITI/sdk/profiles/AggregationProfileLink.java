// Stand-in for the host's aggregation profile link: from an owner to an object it owns (from
// null to the root object).
package MITI.sdk.profiles;

public class AggregationProfileLink extends ProfileLink
{
	private final MIRProfileLink profileLink;

	public AggregationProfileLink(ProfiledObject owner, ProfiledObject owned, MIRProfileLink profileLink)
	{
		super(owner, owned, LINK_TYPE.AGGREGATION);
		this.profileLink = profileLink;
	}

	/** The owner's profile link the owned object is reached by, or null. */
	public MIRProfileLink getProfileLink() { return profileLink; }
}
