// Stand-in for the ODI SDK's WorkRepositoryDbInfo: the name of the work repository to open.
package oracle.odi.core.config;

public class WorkRepositoryDbInfo
{
	private final String name;

	public WorkRepositoryDbInfo(String name, PoolingAttributes pooling)
	{
		this.name = name;
	}

	public String getName() { return name; }
}
