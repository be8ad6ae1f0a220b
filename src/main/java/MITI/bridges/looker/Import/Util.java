/*
 * Static helpers for the Looker import: parsing Looker timestamps, capitalizing names, formatting
 * connection strings and JDBC parameters, finding or creating schemas, tables, columns and base
 * types, attaching a metadata origin, and composing native ids. The find-or-create methods look an
 * element up by name first and build one only when none matches, so repeated calls reuse it.
 */
package MITI.bridges.looker.Import;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.looker.Import.Objects.DBConnection;
import MITI.bridges.looker.Import.Objects.Dashboard;
import MITI.bridges.looker.Import.Objects.DashboardLayout;
import MITI.bridges.looker.Import.Objects.DashboardLayoutComponent;
import MITI.bridges.looker.Import.Objects.FolderBase;
import MITI.bridges.looker.Import.Objects.Look;
import MITI.bridges.looker.Import.Objects.LookmlModel;
import MITI.bridges.looker.Import.Objects.LookmlModelExplore;
import MITI.bridges.looker.Import.Objects.LookmlModelExploreJoin;
import MITI.bridges.looker.Import.Objects.Project;
import MITI.bridges.looker.Import.Objects.Query;
import MITI.expression.analyzer.MIRExpressionAnalyzerHelper;
import MITI.expression.analyzer.engine.CollationMode;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStructuralFeature;
import MITI.sdk.MIRType;
import MITI.util.DateUtil;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;

public class Util {

	/**
	 * The X pattern letter reads a zone written as Z or as an offset.
	 */
	private final static String LOOKER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSX";
	
	/**
	 * Returns MIRDate.NONE for null or empty text and null when parsing fails, since parse with a
	 * ParsePosition returns null rather than throwing; a parsed value becomes a UTC calendar
	 * holding the same instant.
	 */
	public static MIRDate convertDate(String date) {
		if (date == null || date.isEmpty()) {
			return MIRDate.NONE;
		}
		
		DateFormat dateFormat = new SimpleDateFormat(LOOKER_DATE_FORMAT);
	    Date theDate = dateFormat.parse(date, new ParsePosition(0));
	    
	    if (theDate == null) {
	    	return null;
	    }
	    
	    Calendar cal = DateUtil.getUtcCalendar();
	    cal.setTimeInMillis(theDate.getTime());
	    return new MIRDate(cal);
	}
	
	/**
	 * Splits on each single whitespace character, so runs of spaces yield empty words that are
	 * skipped; only the first letter of each word is upper-cased and the rest is kept as is, so
	 * "mY dASH" becomes "MY DASH". Empty input gives an empty string.
	 */
	public static String capitalizeWords(String string) {
		StringBuilder sb = new StringBuilder();
		
		for (String word : string.split("\\s")) {
			if (word == null || word.length() == 0) {
				continue;
			}
			
			if (word.length() == 1) {
				// One-letter words are upper-cased, so "a b" becomes "A B"; all words are joined by
				// one space, e.g. "my big dash" becomes "My Big
				// Dash".
				sb.append(word.toUpperCase());
				sb.append(" ");
			} else if (word.length() > 1) {
				String initial = word.substring(0, 1);
				String remainder = word.substring(1);
				sb.append(initial.toUpperCase());
				sb.append(remainder);
				sb.append(" ");
			}
		}
		
		return sb.toString().trim();
	}

	/**
	 * Returns the full connection string.
	 */
	public static String getConnectionString(DBConnection connection) {
		// The result is host[:port][/database][?jdbcParameters], each optional part added only
		// when non-empty; host "db", port "5432", database "sales" and parameters "ssl=true" give
		// "db:5432/sales?ssl=true".
		String database = connection.getDatabase();
		String jdbcStr = connection.getJdbcParameters();
		
		StringBuilder sb = new StringBuilder();
		sb.append(getServer(connection));
		if (database != null && !database.isEmpty()) {
			sb.append("/");
			sb.append(database);
		}
		if (jdbcStr != null && !jdbcStr.isEmpty()) {
			sb.append("?");
			sb.append(jdbcStr);
		}
		return sb.toString();
	}

	public static String getServer(DBConnection connection) {
		String host = connection.getHost();
		String port = connection.getPort();
		
		StringBuilder sb = new StringBuilder();
		sb.append(host);
		if (port != null && !port.isEmpty()) {
			sb.append(":");
			sb.append(port);
		}
		return sb.toString();
	}

	/**
	 * Splits on "&" and each part at its first "=", so "a=1&&b&c=x=y" maps a to "1", b to null and
	 * c to "x=y", skipping the empty part; a repeated key keeps its last value, and null or empty
	 * parameters give an empty map.
	 */
	public static Map<String, String> getJdbcParams(DBConnection connection) {
		Map<String, String> params = new HashMap<>();
		String jdbcParams = connection.getJdbcParameters();
		if (jdbcParams == null || jdbcParams.isEmpty()) {
			return params;
		}
		for (String param : jdbcParams.split("&")) {
			if (param == null || param.isEmpty()) {
				continue;
			}
			String k = "";
			String v = null;
			int pos = param.indexOf("=");
			if (pos != -1) {
				k = param.substring(0, pos);
				v = param.substring(pos + 1);
			} else {
				k = param;
			}
			params.put(k, v);
		}
		return params;
	}
	
	/**
	 * Looks up the named type and creates and adds a base type only if absent, so repeated calls
	 * share one type per name.
	 */
	public static MIRBaseType getBaseType(String name, MIRStoreModel model) {
		MIRType type = MIRTypeLib.getType(model, name, (short) 4);
		if (type == null) {
			type = MIRTypeLib.createBaseType(name);
			model.addType(type);
		}
		return (MIRBaseType) type;
	}
	
	/**
	 * Returns the connection's package with this name, creating and attaching an empty one only
	 * when none exists.
	 */
	public static MIRConnectionPackage createSchema(MIRStoreConnection connection, String schemaName)
	{
		MIRConnectionPackage schema = connection.getConnectionPackage(schemaName);
		if (schema == null)
		{
			schema = new MIRConnectionPackage();
			schema.setName(schemaName);
			connection.addConnectionPackage(schema);
		}
		return schema;
	}

	/**
	 * An existing namespace element with the name is reused only if it is a classifier; otherwise
	 * a new table is built only for store type 0, while any other type logs a debug message and
	 * returns null.
	 */
	public static MIRClassifier createTable(MIRStoreConnection connection, MIRDataPackage schema, String tableName, boolean quoted, CollationMode mode)
	{
		MIRNamespaceElement result = schema.getNamespaceElement(tableName);
		if (result != null && result instanceof MIRClassifier) {
			return (MIRClassifier) result;
		}

		if (connection.getStoreType() == 0) {
			MIRClass table = new MIRClass();
			table.setCppPersistent(true);
			table.setCppClassType((byte) 0);
			MIRExpressionAnalyzerHelper.setCollationLineageOption(table,quoted,mode);
            ((MIRClassifier) table).setName(tableName);
			schema.addNamespaceElementUniqueName((MIRNamespaceElement) table);
			result = table;
		} else {
			BLIB.DBG_DEBUG.log(new Object[] { "StoreConnection type not supported: " + connection.getStoreType() });
			result = null;
		}

		return (MIRClassifier) result;
	}
	
	/**
	 * Matches existing features by exact physical name; otherwise adds an optional column of type
	 * "undefined", an attribute for classes and flat text files or a data attribute for data sets,
	 * and returns null for any other classifier.
	 */
	public static MIRFeature createColumn(MIRClassifier table, String columnName, boolean quoted, CollationMode mode)
	{
		MIRStoreModel model = (MIRStoreModel) table.getRootModel();
		MIRFeature column = null;
		SortedSet<MIRFeature> columns = table.getFeatures();
		for (MIRFeature it : columns) {
			if (MIRBridgeLib.getPhysicalName(it).equals(columnName)) {
				column = it;
				break;
			}
		}

		if (column == null) {
			if (table instanceof MIRClass || table instanceof MIRFlatTextFile) {
				column = new MIRAttribute();
				((MIRStructuralFeature) column).setOptional(true);
		        MIRExpressionAnalyzerHelper.setCollationLineageOption(column,quoted,mode);
			} else if (table instanceof MIRDataSet) {
				column = new MIRDataAttribute();
				((MIRStructuralFeature) column).setOptional(true);
			} else {
				return null;
			}
			column.setName(columnName);
			MIRBaseType columnType = getBaseType("undefined", model);
			column.addType(columnType);
			table.addFeature(column);
			// Set after adding, so the position is the new feature count: a table that had 3
			// features places the column at 4.
			column.setPosition((short) table.getFeatureCount());
		}
		
		
		return column;
	}
	
	/**
	 * Creates an origin for this import, attaches it to the model, then marks it UTF-8 and stores
	 * the profile id.
	 */
	public static MIRMetadataOrigin setMetadataOrigin(MIRModel model, int profileId)
	{
		MIRMetadataOrigin metadataOrigin = JavaBridge.generateMetadataOrigin(MIRLookerImport.class);
		model.addMetadataOrigin(metadataOrigin);
		metadataOrigin.setEncoding("UTF-8");
		metadataOrigin.setProfileId(profileId);
		return metadataOrigin;
	}
	
	/*
	 * Native ids for the Looker import have the format:
	 * <endpoint_name>/<identifier>
	 */
	public static String getNativeId(FolderBase folder) {
		return "folders/" + folder.getId();
	}
	
	public static String getNativeId(DBConnection connection) {
		return "connections/" + connection.getName();
	}
	
	public static String getNativeId(Project project) {
		return "projects/" + project.getId();
	}
	
	/**
	 * Models are identified by project name and model name rather than an id, so project "p" and
	 * model "m" give "projects/p/m".
	 */
	public static String getNativeId(LookmlModel model) {
		return "projects/" + model.getProjectName() + "/" + model.getName();
	}
	
	public static String getNativeId(Look look) {
		return "looks/" + look.getId();
	}
	
	public static String getNativeId(Dashboard dash) {
		return "dashboards/" + dash.getId();
	}
	
	public static String getNativeId(DashboardLayout layout) {
		return "layouts/" + layout.getId();
	}
	
	/**
	 * Nests the component under its layout: layout id 7 and component id 3 give "layouts/7/3".
	 */
	public static String getNativeId(DashboardLayout layout, DashboardLayoutComponent dashComponent) {
		return Util.getNativeId(layout) + "/" + dashComponent.getId();
	}
	
	public static String getNativeId(Query query) {
		return "queries/" + query.getId().toString();
	}
	
	public static String getNativeId(LookmlModelExplore explore) {
		return "explores/" + explore.getName();
	}
	
	/**
	 * Joins are nested under their explore, e.g. "explores/orders/users".
	 */
	public static String getNativeId(LookmlModelExplore explore, LookmlModelExploreJoin join) {
		return Util.getNativeId(explore) + "/" + join.getName();
	}
}
