package MITI.bridges.bo.crystalreport.Import;

import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.MIRLogger;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <b>Helper for querying the BusinessObjects InfoStore.</b>
 */
public class BoInfoStoreUtil {

  private IInfoStore					iStore		= null;
  private MIRLogger					logger		= null;
  private static final String	BOKIND_CRYSTAL		= "CrystalReport";
  private static final String BOKIND_SERVER 		= "Server";
  private static final String BOKIND_UNIVERSE 	= "Universe";

  //-----------------------------------------------------------------------------
  // Constructors
  //-----------------------------------------------------------------------------
  /**
   * Construct the utility class with the Info store.
   *
   * @param iStore
   */
  public BoInfoStoreUtil(IInfoStore iStore, MIRLogger logger)
  {
    this.iStore = iStore;
    this.logger	= logger;
  }

  //-----------------------------------------------------------------------------
  // Private methods
  //-----------------------------------------------------------------------------
  /**
   * Execute the InfoStore query and return the result set as a list of objects.
   *
   * @param	query
   * @return	List of objects in the query result set
   */
  private List<IInfoObject>		rawQuery(String query)
  {
    IInfoObjects	objects				= null;

    try {
      objects	= (IInfoObjects)this.iStore.query(query);
    } catch (SDKException e) {
      BLIB.DBG_DEBUG.log(logger, e , "The InfoStore query failed: '"  + query + "'");
      // A failed query is logged at debug level only and returns null. This null differs from the
      // empty list that an empty result gives, so callers must test for null.
      return null;
    }

    return toList(objects);
  }

  /**
   * Execute an InfoStore query using the given parts of the query and return the
   * result set as a list of objects.
   *
   * @param columns - list of columns to retrieve
   * @param table - table in the CMS to retrieve the columns from
   * @param whereClause	- where clause to use (no WHERE keyword)
   * @return	List of objects in the query result set
   */
  private List<IInfoObject> rawQuery(String columns, String table, String whereClause)
  {
    String		query	= "SELECT " + columns + " FROM " + table;

    // An empty or null where clause leaves out the WHERE keyword completely, so the query selects
    // every row of the table.
    if (whereClause != null && whereClause.length() > 0) {
      query += " WHERE " + whereClause;
    }

    return rawQuery(query);
  }

  /**
   * Execute an InfoStore query using the given parts of the query and return the
   * first object in the result set.
   *
   * @param columns - list of columns to retrieve
   * @param table - table in the CMS to retrieve the columns from
   * @param whereClause	- where clause to use (no WHERE keyword)
   * @return	The first object in the result set, null if no objects are in the result set
   */
  private IInfoObject querySingleObject(String columns, String table, String whereClause)
  {
    List<IInfoObject> results = rawQuery(columns, table, whereClause);

    // The null check covers a failed query and the size check covers an empty result. Both give
    // null to the caller. When several rows match, only the first is kept, in whatever order the
    // InfoStore returns them.
    if (results != null && results.size() > 0) {
      return results.get(0);
    }

    return null;
  }

  /**
   * Quote a value as a string literal for use in an InfoStore query.
   *
   * @param value value to quote
   * @return value enclosed in single quotes, with embedded quotes doubled
   */
  private static String quoteLiteral(String value)
  {
    return "'" + String.valueOf(value).replace("'", "''") + "'";
  }

  /**
   * Get the value of a property in an info object.
   *
   * @param info	info object to extract the value from
   * @param propertyName name of the property in the object
   * @return property value, null if the property isn't found in the object
   */
  public Object getProperty(IInfoObject info, Object propertyName)
  {
    Object value = null;
    // info must not be null. A null property set gives null, the same as a missing property.
    IProperties proeprties = info.properties();

    if (proeprties != null) {
      value = getProperty(proeprties, propertyName);
    }

    return value;
  }

  /**
   * Get the value of a property in an info object.
   *
   * @param properties	A set of properties from some info object
   * @param propertyName name of the property in the object
   * @return property value, null if the property isn't found in the object
   */
  public Object getProperty(IProperties properties, Object propertyName)
  {
    IProperty	property	= properties.getProperty(propertyName);
    Object value	= null;

    if (property == null) {
      return value;
    }

    value	= property.getValue();
    return value;
  }

  /**
   * Convert a set of info objects to a list of info objects.
   *
   * @param objects info objects
   * @return list of the info objects that are in the set of info objects,
   * empty list if objects is null
   */
  private List<IInfoObject>		 toList(IInfoObjects objects)
  {
    List<IInfoObject> result = new ArrayList<IInfoObject>();

    // A null set gives an empty list, never null. This is why only rawQuery's failure path returns
    // null.
    if (objects == null) {
      return result;
    }

    for (Iterator<?> i = objects.iterator(); i.hasNext();) {
      IInfoObject object = (IInfoObject)i.next();
      result.add(object);
    }

    return result;
  }


  //-----------------------------------------------------------------------------
  // Public methods
  //-----------------------------------------------------------------------------
  /**
   * Retrieve a list of servers of the given kind. This uses an InfoStore query to
   * pull out all of the servers of a specific kind from the CMS.
   *
   * @param serverKind type of server to look for
   * @return list of servers in the CMS that are of the type
   */
  public List<IInfoObject>		 queryServers(String serverKind)
  {
    String columns	=		"SI_SERVER_KIND, SI_NAME, SI_FRIENDLY_NAME, SI_SERVER_NAME, SI_DISABLED" +
                ", SI_COMMUNICATION_PROTOCOL, SI_SERVER_IS_ALIVE";
    String table			= "CI_SYSTEMOBJECTS";
    // The server kind comes from the caller and goes through quoteLiteral. BOKIND_SERVER is a
    // fixed constant, so it is quoted inline.
    String whereClause		= "SI_KIND='" + BOKIND_SERVER + "' AND SI_SERVER_KIND=" + quoteLiteral(serverKind);

    return rawQuery(columns, table, whereClause);
  }

  /**
   * Retrieve the specified Crystal report.
   *
   * @param id Crystal report id
   * @return info objects representing the given report
   */
  public IInfoObject			queryCrystalReport(int id)
  {
    String columns	=			"SI_ID, SI_NAME, SI_PROCESSINFO, SI_REPORT_ENGINE_TYPE, SI_CRVERSION" +
                ", SI_DESCRIPTION, SI_KEYWORD, SI_OWNER, SI_AUTHOR";
    String table			= "CI_INFOOBJECTS";
    // The id is an int and is appended unquoted, so no text from outside reaches this clause.
    // SI_INSTANCE=0 keeps only the report object itself, not its scheduled instances.
    String whereClause		= "SI_ID=" + id
                  + " And SI_KIND='" + BOKIND_CRYSTAL + "'"
                  + " And SI_INSTANCE=0 ";

    return querySingleObject(columns, table, whereClause);
  }

  /**
   * Retrieve the first universe with the given CUID.
   *
   * @param uid Universe CUID
   * @return info objects representing the given universe
   */
  public IInfoObject			queryUniverseByCUID(String uid)
  {
    String columns	=			"SI_ID, SI_NAME, SI_CUID, SI_DESCRIPTION";
    String table			= "CI_APPOBJECTS";
    // The CUID comes from the caller and is quoted, because it ends up inside the query text.
    String whereClause		= "SI_CUID=" + quoteLiteral(uid)
                  + " AND SI_KIND='" + BOKIND_UNIVERSE + "' ";

    return querySingleObject(columns, table, whereClause);
  }


}
