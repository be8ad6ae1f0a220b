// Stand-in for the host's profile group: a named group of profile links of an entity.
package MITI.sdk.profiles;

import java.util.ArrayList;
import java.util.List;

public class MIRProfileGroup
{
	private final String name;
	private final List<MIRProfileLink> links = new ArrayList<>();

	public MIRProfileGroup(String name) { this.name = name; }

	public String getName() { return name; }

	public void addProfileLink(MIRProfileLink link) { links.add(link); }

	public MIRProfileLink[] getProfileLinks() { return links.toArray(new MIRProfileLink[0]); }
}
