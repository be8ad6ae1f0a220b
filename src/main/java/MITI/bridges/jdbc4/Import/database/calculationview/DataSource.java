/*
 * ClassifierNode describing a scenario input: a DataSourceType plus schema, object name and alias.
 * setType maps the type text ignoring case; null gives UNSPECIFIED_DATA_SOURCE, and unrecognized
 * text leaves the type unchanged. setResourceUri splits a URI into schema and object name for
 * calculation-view and table-function types only. It leaves both unchanged for any other type.
 */
package MITI.bridges.jdbc4.Import.database.calculationview;

public class DataSource extends ClassifierNode {

	public static enum DataSourceType {DATA_BASE_TABLE, DATA_BASE_VIEW, CALCULATION_VIEW, TABLE_FUNCTION, UNSPECIFIED_DATA_SOURCE}  

	private String schemaName;
	private String columnObjectName;
	private String alias;

	private DataSourceType type;

	public DataSource() {
	}

	/**
	 * The implicit ClassifierNode() still runs, so the column list and link maps exist.
	 */
	public DataSource(String id, String type) {
		setId(id);
		this.setType(type);
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setColumnObjectName(String columnObjectName) {
		this.columnObjectName = columnObjectName;
	}
	
	public String getColumnObjectName() {
		return columnObjectName;
	}
	
	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getAlias() {
		return alias;
	}
	
	public void setType(String typeString) {
		if (typeString == null) {
			type = DataSourceType.UNSPECIFIED_DATA_SOURCE;
			return;
		}
		else if (typeString.equalsIgnoreCase("DATA_BASE_VIEW")) {  
			type = DataSourceType.DATA_BASE_VIEW;
			return;
		} else if (typeString.equalsIgnoreCase("DATA_BASE_TABLE")) {  
			type = DataSourceType.DATA_BASE_TABLE;
			return;
		} else if (typeString.equalsIgnoreCase("CALCULATION_VIEW")) {  
			type = DataSourceType.CALCULATION_VIEW;
			return;
		} else if (typeString.equalsIgnoreCase("TABLE_FUNCTION")) {  
			type = DataSourceType.TABLE_FUNCTION;
			return;
		}
	}

	public DataSourceType getType() {
		return type;
	}

	private boolean isQuoted(String text)
	{
		if (text.startsWith("\"") && text.endsWith("\"")) {
			return true;
		}
		return false;
	}

	public void setResourceUri(String resourceUri, DataSourceType type) {
		if (type == DataSourceType.CALCULATION_VIEW) {
			// For a URI shaped '/s/x/name', the schema is the text between the first two slashes
			// and the object name is everything after the third. For example, '/s/x/v' gives
			// schema 's' and name 'v'.
			int dot = resourceUri.indexOf('/', 1);
			int slash = resourceUri.indexOf('/', dot + 1);
			this.schemaName = resourceUri.substring(1, dot);
			this.columnObjectName = resourceUri.substring(slash + 1);
		}
		else if (type == DataSourceType.TABLE_FUNCTION) {
			// Only a double-quoted prefix before the first dot becomes the schema, with its quotes
			// kept. For example, '"S".F' gives schema '"S"' and name 'F', while 'S.F' or 'F' keep
			// the whole text as the name with no schema.
			int dot = resourceUri.indexOf(".");
			if (dot == -1) {
				this.schemaName = null;
				this.columnObjectName = resourceUri;
			}
			else {
				String scheme = resourceUri.substring(0, dot);
				if (isQuoted(scheme)) {
					this.schemaName = scheme;
					this.columnObjectName = resourceUri.substring(dot+1);
				}
				else {
					this.schemaName = null;
					this.columnObjectName = resourceUri;
				}
			}
		}
	}
}
