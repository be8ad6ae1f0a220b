/*
 * A database connection node. It exposes the connection's raw properties, maps the raw database
 * type to a MIR type name and builds a display name by joining the non-empty connection parts with
 * spaces.
 */
package MITI.bridges.pentaho.di.objects.wrappers;

import MITI.bridges.pentaho.di.graphml.parser.objects.BaseNodeItem;
import MITI.messages.MIRModelBridge.BLIB;

public class DatabaseConnectionWrapper extends AbstractNodeWrapper {
	public DatabaseConnectionWrapper(BaseNodeItem item, WrapperFactory factory) {
		super(item, factory);
	}
	
	public String getDatabaseTypeRaw() {
		return item.getPropertyValue("databaseType");		
	}
	
	/**
	 * "mysql" and "Hypersonic" are matched ignoring case, and any other value is logged at debug
	 * level and mapped to "SQLBASE". The databaseType property must be present, because a null
	 * type throws NullPointerException at the first comparison.
	 */
	public String getDatabaseTypeMIR() {
		String type = getDatabaseTypeRaw();
		if (type.equalsIgnoreCase("mysql")) {
		  return "MYSQL";
		} else if (type.equalsIgnoreCase("Hypersonic")) {
	          return "MICROSOFT EXCEL.HYPERSONIC_SQL";	  
		} else {
		  BLIB.DBG_DEBUG.log(new Object[] {"DatabaseType '" + type + "' is not mapped to MIR"});
		  return "SQLBASE";
		}
	}
	
	public String getConnectionName() {
          return item.getPropertyValue("name");
        }

	public String getDatabaseName() {
          return item.getPropertyValue("databaseName");
        }

	public String getHostName() {
          return item.getPropertyValue("hostName");
        }
	
	public String getPort() {
          return item.getPropertyValue("port");
        }
	
	/**
	 * A space is added only between two non-empty parts, so null or empty values leave no double
	 * or leading spaces.
	 */
	private static String appendText(String source, String append) {
	  String result = source;
	  if (append != null  && ! append.isEmpty()) {
	    if (! result.isEmpty()) {
	      result += " ";
	    }
	    result += append;
	  }
	  return result;	  
	}

	/**
	 * Example: type "MySQL", host "db1", no port and database "sales" give "MySQL db1 sales".
	 */
	public String buildConnectionName() {
	  String result = "";
	  result = appendText(result, getDatabaseTypeRaw());
	  result = appendText(result, getHostName());
	  result = appendText(result, getPort());
	  result = appendText(result, getDatabaseName());	 	  
	  return result;
	}
	
}
