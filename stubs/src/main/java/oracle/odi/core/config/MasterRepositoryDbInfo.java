// Stand-in for the ODI SDK's MasterRepositoryDbInfo: how to reach the master repository. The
// stand-in's master repository is a data file, named by the URL (see standin.odi.OdiRepositoryFile).
package oracle.odi.core.config;

public class MasterRepositoryDbInfo
{
	private final String url;

	/**
	 * Keeps only the URL; the ODI SDK also uses the driver, user and password.
	 */
	public MasterRepositoryDbInfo(String url, String driverName, String user, char[] password, PoolingAttributes pooling)
	{
		this.url = url;
	}

	public String getJdbcUrl() { return url; }
}
