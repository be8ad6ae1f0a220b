package MITI.bridges.cognos.common;

/**
 * A data source connection of the content store with its native connection string.
 */
public class CognosDataSourceConnection extends CognosObject {
	/**
	 * Null until set; the string is stored unparsed.
	 */
	private String connectionString;

	public String getConnectionString() {
		return connectionString;
	}

	public void setConnectionString(final String connectionString) {
		this.connectionString = connectionString;
	}
}
