package MITI.bridges.cognos.repository.common;

import MITI.bridges.cognos.repository.common.properties.DBConnectionInfo;

/**
 * Class Reference represents a variety of reference types within the Cognos repository
 */
public class Reference {
	private String identifier = null;
	private CognosObject.Type type = null;
	private String storeId = null;
	private String searchPath = null;
	private String dataSourceName = null;
	private DBConnectionInfo dbInfo = null;


	/**
	 * Instantiates a new Reference object
	 *
	 * @param identifier the identifier for this reference
	 * @param type the type of reference
	 * @param storeId the store identifier for this reference
	 * @param searchPath the search path to this reference within the Cognos repository
	 * @param connectionName the name of the connection used by this reference, if any
	 */
	public Reference(String identifier, CognosObject.Type type, String storeId, String searchPath, String connectionName) {
		this.identifier = identifier;
		this.type = type;
		this.storeId = storeId;
		this.searchPath = searchPath;
		this.dataSourceName = connectionName;		
	}

	/**
	 * Gets the identifier for this reference.
	 * 
	 * @return String identifier
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * Gets the Type of this reference, e.g. PACKAGE.
	 * 
	 * @return Type
	 */
	public CognosObject.Type getType() {
		return type;
	}

	
	/**
	 * Gets the store identifier of this reference.
	 * @return String storeId
	 */
	public String getStoreId() {
		return storeId;
	}


	/**
	 * Gets the search path for this reference.
	 * 
	 * @return String searchPath
	 */
	public String getSearchPath() {
		return searchPath;
	}

	/**
	 * Sets connection information for this reference.
	 * 
	 * @param dbInfo The connection information of this reference.
	 */
	public void setDBConnectionInfo(DBConnectionInfo dbInfo) {
		this.dbInfo = dbInfo;	
	}
	
	
	/**
	 * Gets the connection information of this reference.
	 * 
	 * @return DBConnectionInfo The connection information field.
	 */
	public DBConnectionInfo getDBConnectionInfo() {
		return dbInfo;
	}
	
	
	/**
	 * Gets the name of the data source connection used by this reference.
	 * 
	 * @return String dataSourceName
	 */
	public String getDataSourceName() {
		return dataSourceName;
	}

	@Override
	public String toString() {
		// A null type throws NullPointerException here; the other fields print as "null".
		StringBuffer sb = new StringBuffer();
		sb.append(identifier);
		sb.append(":").append(type.toString());
		sb.append(":").append(storeId);
		sb.append(":").append(searchPath);
		sb.append(":").append(dataSourceName);
		return sb.toString();
	}
}
