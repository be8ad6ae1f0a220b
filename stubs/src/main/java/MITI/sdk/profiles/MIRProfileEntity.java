// Stand-in for the host's profile entity: how a profile shows one element type, with the
// properties and links of its model class (read from the class's getX/setX and addX methods).
package MITI.sdk.profiles;

import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRElementType;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRModel;

import java.util.ArrayList;
import java.util.List;

public class MIRProfileEntity
{
	private final MIRProfile profile;
	private final short elementType;
	private final Class<?> type;
	private final List<MIRProfileProperty> properties = new ArrayList<>();
	private final List<MIRProfileLink> links = new ArrayList<>();
	private final List<MIRProfileGroup> groups = new ArrayList<>();

	public MIRProfileEntity(MIRProfile profile, short elementType)
	{
		this.profile = profile;
		this.elementType = elementType;
		this.type = MIRElementType.classOf(elementType);
	}

	public MIRProfile getProfile() { return profile; }

	public int getId() { return elementType; }

	public short getElementType() { return elementType; }

	public Class<?> getType() { return type; }

	public String getName() { return MIRElementType.getName(elementType); }

	/** The entity's icon name; empty, so that callers use the element type's. */
	public String getIcon() { return ""; }

	/** The condition an object must meet to be shown as this entity; none here. */
	public MIRProfilePath getCondition() { return null; }

	/** The id of the profile that shows the model of an object of this entity; none here. */
	public Integer getContentProfile() { return null; }

	public boolean isRoot() { return MIRModel.class.isAssignableFrom(type); }

	public boolean isClassifier() { return MIRClassifier.class.isAssignableFrom(type); }

	public boolean isFeature() { return MIRFeature.class.isAssignableFrom(type); }

	public boolean isDataPackage() { return MIRDataPackage.class.isAssignableFrom(type); }

	public void addProfileAttribute(MIRProfileProperty property) { properties.add(property); }

	public MIRProfileProperty[] getProfileAttributes() { return properties.toArray(new MIRProfileProperty[0]); }

	public void addProfileLink(MIRProfileLink link) { links.add(link); }

	public MIRProfileLink[] getProfileLinks() { return links.toArray(new MIRProfileLink[0]); }

	/** The link of this entity with the role, or null. */
	public MIRProfileLink getProfileLink(String role)
	{
		for (MIRProfileLink l : links)
			if (l.getRoleName().equals(role))
				return l;
		return null;
	}

	public MIRProfileGroup[] getProfileGroups() { return groups.toArray(new MIRProfileGroup[0]); }
}
