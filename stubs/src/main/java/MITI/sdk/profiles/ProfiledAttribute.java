// Stand-in for the host's profiled attribute: one property value of a profiled object.
package MITI.sdk.profiles;

public class ProfiledAttribute
{
	private final String displayName;
	private final MIRProfilePath id;
	private final String value;

	public ProfiledAttribute(String displayName, MIRProfilePath id, String value)
	{
		this.displayName = displayName;
		this.id = id;
		this.value = value;
	}

	public String getDisplayName() { return displayName; }

	public MIRProfilePath getId() { return id; }

	public String getValue() { return value; }
}
