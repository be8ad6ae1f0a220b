// Stand-in for the host's data store version: a data store type name (e.g. "ORACLE") and its
// major, minor and release version numbers.
package MITI.bridges.datatypelib;

public class MIRDataStoreVersion
{
	private final String dataStoreType;
	private final int majorVersion;
	private final int minorVersion;
	private final int releaseVersion;

	public MIRDataStoreVersion(String dataStoreType, int majorVersion, int minorVersion, int releaseVersion)
	{
		this.dataStoreType = dataStoreType == null ? "" : dataStoreType;
		this.majorVersion = majorVersion;
		this.minorVersion = minorVersion;
		this.releaseVersion = releaseVersion;
	}

	public String getDataStoreType() { return dataStoreType; }

	public int getMajorVersion() { return majorVersion; }

	public int getMinorVersion() { return minorVersion; }

	public int getReleaseVersion() { return releaseVersion; }

	@Override
	public String toString() { return dataStoreType + " " + majorVersion + "." + minorVersion + "." + releaseVersion; }
}
