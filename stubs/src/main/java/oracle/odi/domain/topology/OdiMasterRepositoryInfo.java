// Stand-in for the ODI SDK's OdiMasterRepositoryInfo: the master repository's internal version.
package oracle.odi.domain.topology;

import oracle.odi.domain.support.AbstractRepositoryEntity;

public class OdiMasterRepositoryInfo extends AbstractRepositoryEntity
{
	private final String version;

	public OdiMasterRepositoryInfo(String version)
	{
		this.version = version;
	}

	public String getVersion() { return version; }
}
