// Stand-in for the host's reference profile link: from an object to an object it refers to.
package MITI.sdk.profiles;

public class ReferenceProfileLink extends ProfileLink
{
	private final MIRProfileLink profileLink;

	public ReferenceProfileLink(ProfiledObject source, ProfiledObject destination, MIRProfileLink profileLink)
	{
		super(source, destination, LINK_TYPE.REFERENCE);
		this.profileLink = profileLink;
	}

	public MIRProfileLink getProfileLink() { return profileLink; }
}
