// Stand-in for the host's profile path: the path of a profiled property or link, such as @name.
package MITI.sdk.profiles;

public final class MIRProfilePath
{
	private final String path;

	public MIRProfilePath(String path) { this.path = path; }

	public String toMPath() { return path; }

	@Override
	public String toString() { return path; }
}
