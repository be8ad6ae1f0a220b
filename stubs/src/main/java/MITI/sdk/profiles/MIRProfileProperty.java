// Stand-in for the host's profile property: a property a profile entity shows, with its path
// (@ and the property name, such as @NativeId).
package MITI.sdk.profiles;

public class MIRProfileProperty
{
	private final String name;
	private final String path;

	public MIRProfileProperty(String name, String path)
	{
		this.name = name;
		this.path = path;
	}

	public String getName() { return name; }

	public String getPath() { return path; }
}
