// Stand-in for the host's Maven artifact name (group, artifact, version) of a library a bridge needs.
package MITI.bridges.maven;

public class ArtifactId
{
	private final String group;
	private final String name;
	private final String version;

	public ArtifactId(String group, String name, String version)
	{
		this.group = group;
		this.name = name;
		this.version = version;
	}

	public String getGroup() { return group; }

	public String getName() { return name; }

	public String getVersion() { return version == null ? "" : version; }

	@Override
	public String toString() { return group + ":" + name + ":" + getVersion(); }
}
