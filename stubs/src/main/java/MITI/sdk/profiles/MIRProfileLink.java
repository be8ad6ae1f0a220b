// Stand-in for the host's profile link definition: a role of a profile entity (such as Feature of
// Class), the entities it leads to, and whether it leads to owned (child) objects.
package MITI.sdk.profiles;

import java.util.ArrayList;
import java.util.List;

public class MIRProfileLink
{
	private final MIRProfileEntity owner;
	private final MIRProfileGroup group;
	private final String roleName;
	private final boolean child;
	private final List<MIRProfileEntity> children = new ArrayList<>();

	public MIRProfileLink(MIRProfileEntity owner, MIRProfileGroup group, String roleName, boolean child)
	{
		this.owner = owner;
		this.group = group;
		this.roleName = roleName;
		this.child = child;
	}

	public MIRProfileEntity getOwner() { return owner; }

	public MIRProfileGroup getOwnerGroup() { return group; }

	public String getGroupName() { return group == null ? "" : group.getName(); }

	public String getRoleName() { return roleName; }

	/** The path of the link: its role name. */
	public String getPath() { return roleName; }

	public boolean isChildLinkType() { return child; }

	public void addChild(MIRProfileEntity entity) { children.add(entity); }

	public MIRProfileEntity[] getChildren() { return children.toArray(new MIRProfileEntity[0]); }
}
