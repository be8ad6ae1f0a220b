// Stand-in for the ODI SDK's OdiInstanceConfig: the master and (optional) work repository to open.
package oracle.odi.core.config;

public class OdiInstanceConfig
{
	private final MasterRepositoryDbInfo master;
	private final WorkRepositoryDbInfo work;

	public OdiInstanceConfig(MasterRepositoryDbInfo master, WorkRepositoryDbInfo work)
	{
		this.master = master;
		this.work = work;
	}

	public MasterRepositoryDbInfo getMasterRepositoryDbInfo() { return master; }

	public WorkRepositoryDbInfo getWorkRepositoryDbInfo() { return work; }
}
