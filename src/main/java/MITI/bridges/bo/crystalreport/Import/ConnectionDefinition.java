package MITI.bridges.bo.crystalreport.Import;

import MITI.bridges.bridgelib.MIRConnectionManager;
import MITI.messages.MIRBoCrystalReportCommon.MBI_BOCRST;

import com.crystaldecisions.sdk.occa.report.data.ConnectionInfoKind;
import com.crystaldecisions.sdk.occa.report.data.IConnectionInfo;
import com.crystaldecisions.sdk.occa.report.lib.IStrings;
import com.crystaldecisions.sdk.occa.report.lib.PropertyBag;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * <b>Definition of a Crystal report connection.</b>
 */
public class ConnectionDefinition {

  public static final String DB_TYPE_UNIVERSE	 = "Universes";
  public static final String DB_TYPE_OLAP	 = "Olap";
  public static final String DB_TYPE_XML_V115  = "XML";
  public static final String DB_TYPE_XML_V120  = "XML and Web Services";
  public static final String DB_TYPE_ODBC      = "ODBC (RDO)";

  private IConnectionInfo	connectionInfo	= null;

  private ConnectionInfoKind kind;
  private Map<String, String> properties    = new LinkedHashMap<String, String>();
  private String		connectionName	= "";
  private String		databaseName	= "";
  private String		databaseType	= "";
  private String		serverType	= "";
  private String		serverName	= "";
  private String		driver	= "";
  private String 		provider	= "";
  private String        dsn             = "";
  private String 		displayName	= "";
  private String		connectionUID	= "";
  private String		universeUID	= "";

  private byte		  storeType	= 1;
  private String	  systemType	= null;

  //TODO: session-scope memory leak, need to be reset when the bridge ends.
  static private Set<String> unknownDSNs = new HashSet<String>();

  /**
   * Constructor.
   *
   * @param connectionInfo object containing Crystal report connection information
   */
  public ConnectionDefinition(IConnectionInfo connectionInfo)
  {
    this.connectionInfo = connectionInfo ;

    kind = connectionInfo.getKind();

    PropertyBag bag = connectionInfo.getAttributes() ;
    properties.put("Kind",kind.toString());
    readProperties(bag,"");

    //interpret properties if we know how
    databaseName	= getProperty(bag, "QE_DatabaseName");
    databaseType	= getProperty(bag, "QE_DatabaseType");
    connectionName	= getProperty(bag, "QE_ServerDescription");
    serverName		= this.getProperty(bag, "Server Name");
    // This getProperty never returns null, so toLowerCase is safe here. The driver and provider
    // are lowercased so the name checks below can match exactly.
    driver			= this.getProperty(bag, "Database DLL").toLowerCase();
    provider  = "";
    PropertyBag logonBag = ((PropertyBag) bag.get("QE_LogonProperties")) ;
    if(logonBag!=null)
     provider = this.getProperty(logonBag, "Provider").toLowerCase();


    // storeType starts at 1 and stays 1 only for OLAP connections and CRQE connections whose
    // database type is Olap or Universes. Every other kind listed here sets it to 0. A kind not
    // listed keeps 1.
    if (kind == ConnectionInfoKind.unknown) {
    	storeType		= 0;
    }
    else if (kind == ConnectionInfoKind.SQL) {
      displayName = serverName;
      storeType		= 0;
    }
    else if (kind == ConnectionInfoKind.query) {
      storeType		= 0;
    }
    else if (kind == ConnectionInfoKind.metaData) {
    	storeType	= 0;
    }
    else if (kind == ConnectionInfoKind.DBFile) {
    	storeType	= 0;
    }
    else if (kind == ConnectionInfoKind.CRQE) {
      displayName = connectionName;
      if (databaseType.equals(DB_TYPE_OLAP)) {
        storeType = 1;
      }
      else if (databaseType.equals(DB_TYPE_XML_V115) || databaseType.equals(DB_TYPE_XML_V120)) {
        storeType = 0;
      }
      else if (databaseType.equals(DB_TYPE_UNIVERSE)) {
        if(logonBag!=null)
          universeUID = this.getProperty(logonBag,"InfoID") ;
      }
      else {
      	storeType		= 0;
      }
    }
    else if (kind == ConnectionInfoKind.OLAP) {
      storeType = 1;
    }


    //System type
    if (driver.equals("crdb_oracle.dll")) {
    	systemType = "ORACLE";
    }
    else if (driver.equals("crdb_db2.dll")) {
    	systemType = "DB2/UDB";
    }
    else if (driver.equals("crdb_ado.dll")|| driver.equals("crdb_adoplus.dll") || driver.equals("crdb_dao.dll")) {
    	if (provider.startsWith("ibm")) {
    		systemType = "DB2/UDB";
       }
    	else if (provider.startsWith("msdaora") || provider.startsWith("oraoledb.oracle")) {
    		systemType = "ORACLE";
       }
       else if (provider.startsWith("sqloledb")) {
          systemType = "MICROSOFT SQL SERVER";
       }
       else {
       systemType = "MICROSOFT SQL SERVER";
       }
    }
    else if (driver.equals("crdb_xml.dll")) {
      systemType = "XML ODBC" ;
    }
    else if (driver.equals("crdb_odbc.dll")) {
      // connection to generic ODBC fronted by DSN; the actual database engine needs to be retrieved from DSN 
      systemType = "ODBC" ;
      // The ODBC type is used only as a fallback. When the connection manager knows the DSN, it
      // replaces the type with the real engine. When it does not, the type stays "ODBC" and the
      // missing DSN is reported.
      dsn = logonBag != null ? this.getProperty(logonBag, "DSN") : "";
      if (dsn == null || dsn.isEmpty())
        dsn = "";
      else {
        systemType = MIRConnectionManager.getInstance().getType(dsn, systemType);
        if (systemType.equals("ODBC"))
          complainUnknownDSN(connectionName, dsn); 
      }
    }
    else if (driver.equals("crdb_businessview.dll")) {
      // no system type is assigned for business views
    }
  }
  
  /**
   * Each DSN is reported at most once per JVM, because the static set is never cleared. An unknown
   * DSN seen in a later run stays silent.
   */
  public static void complainUnknownDSN(String connectionName, String dsn)
  {
    if (!unknownDSNs.contains(dsn)) {
      unknownDSNs.add(dsn);
      //do not clean the set, just mute complaints...
      
      MBI_BOCRST.ODBC_CONNECTION.log(connectionName, dsn);
    }
  }

  /**
   * Check if this connection declered by the provided connections.
   *
   * @param otherConnection objet containing the definition of a Crystal report connection
   * @return true if this connection matches, false otherwise
   */
  public boolean isMatch(ConnectionDefinition otherConnection)
  {
    return  connectionInfo.isMatch(otherConnection.getConnectionInfo(), true);
  }

  /**
   * Put properties found in the Crystal Repository into key value pairs
   *
   * @param props - the collection of properties to put into the map
   * @param prefix - prefix of a property key that reflects its hierarchy
   */
  private void readProperties(PropertyBag props, String prefix) {
    // Nested bags are flattened into dotted keys. For example, Provider inside QE_LogonProperties
    // is stored as "QE_LogonProperties.Provider". Keys that are null or empty are skipped.
    IStrings k = props.getPropertyIDs() ;
    for(int i = 0 ;  i < k.size(); i++) {
      String key = k.getString(i) ;
      if(key==null || key.length()==0)  
        continue ; // ignore
      Object propVal = props.get(key) ;
      if(propVal instanceof PropertyBag) {
        PropertyBag childPb = (PropertyBag) propVal ;
        String childPrefix = prefix.isEmpty() ? key : prefix + "." + key;
        readProperties(childPb, childPrefix) ;
      }
      else {
        String val = props.getStringValue(key) ;
        String k2 = prefix.isEmpty() ?  key : prefix + "." + key ;
        // The map keeps insertion order, so "Kind" stays first. A key that comes again overwrites
        // the earlier value in its original place.
        properties.put(k2,val) ; // we have a property
      }
    }
  }


  private String getProperty(PropertyBag bag, String propName) {
    String sVal = bag.getStringValue(propName) ;

    if (sVal==null){
      return "" ;
    }
    else {
      return sVal ;
    }

  }

  public String getConnectionName() {
    return connectionName;
  }

  public String getDatabaseName() {
    return databaseName;
  }

  public String getDatabaseType() {
    return databaseType;
  }

  public String getServerType() {
    return serverType;
  }

  public String getServerName() {
    return serverName;
  }

  public String getDriver() {
    return driver;
  }

  public String getProvider() {
    return provider;
  }

  /**
   * Returns the Universe UID.
   */
  public String getUniverseUID() {
    return universeUID;
  }

  public String getConnectionUID() {
    return connectionUID;
  }

  public String getSystemType() {
    return systemType;
  }

  public byte getStoreType() {
    return storeType;
  }

  public ConnectionInfoKind getKind() {
    return kind;
  }

  public String getDSN() {
    return dsn;
  }
  
  /**
   * @return Returns the properties.
   */
  public Map<String, String> getProperties() {
    return properties;
  }

  /**
   * @return Returns the Connection Info.
   */
  public IConnectionInfo getConnectionInfo() {
    return connectionInfo;
  }
  
  public String getDisplayName() {
    return displayName;
  }

}
