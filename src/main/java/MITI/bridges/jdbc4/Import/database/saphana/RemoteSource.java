package MITI.bridges.jdbc4.Import.database.saphana;

import MITI.bridges.jdbc4.Import.database.objects.DbObject;

/**
 * Corresponds to the SAP HANA remote source object.
 *  
 */
public class RemoteSource extends DbObject
{
	/** Property. */
	public static final String REMOTE_SOURCE_NAME = "RemoteSourceName";
	/** Property. */
	public static final String ADAPTER_NAME = "AdapterName";
	/** Property. */
	public static final String CONNECTION_INFO = "ConnectionInfo";
	
	/** Remote source name. */
	private String remoteSourceName;
	/** Adapter name. */
	private String adapterName;
	/** Connection info. */
	private String connectionInfo;
	
	/**
	 * Creates remote source instance.
	 * 
	 * @param remoteSourceName remote source name, also used as the object name
	 * @param adapterName adapter name
	 * @param connectionInfo connection info
	 */
	public RemoteSource(String remoteSourceName, String adapterName, String connectionInfo)
	{
		// Only the object name is normalized; getRemoteSourceName returns the raw value passed in,
		// which may differ from getName.
		super(getNameString(remoteSourceName));
		this.remoteSourceName = remoteSourceName;
		this.adapterName = adapterName;
		this.connectionInfo = connectionInfo;
	}
	
	/**
	 * Gets remote source name.
	 * 
	 * @return remote source name
	 */
	public String getRemoteSourceName()
	{
		return this.remoteSourceName;
	}
	
	/**
	 * Gets adapter name.
	 * 
	 * @return adapter name
	 */
	public String getAdapterName()
	{
		return this.adapterName;
	}

	/**
	 * Connection info is returned exactly as given at construction.
	 */
	public String getConnectionInfo()
	{
		return this.connectionInfo;
	}

}
