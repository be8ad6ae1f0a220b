package MITI.bridges.Denodo.Import.Objects;

/**
 * Represent a view element
 */
public class View extends DObject 
{
	/** The database name constant field */
	public static final String DATABASE_NAME = "DatabaseName";
	/** The path constant */
	public static final String PATH = "Path";
	/** The view type constant */
	public static final String VIEW_TYPE = "ViewType";	
	/** The view type name constant */
	public static final String VIEW_TYPE_NAME = "ViewTypeName";
	/** The SQL definition header */
	public static final String SQL_TEXT =  "SqlText";
	/** The "CreateFromQuery" header */
	public static final String IS_CREATE_FROM_QUERY =  "IsCreateFromQuery";
	/** The data source name constant field */
	public static final String DATA_SOURCE_NAME = "DataSourceName";
	/** The JDBC database adapter field */
	public static final String JDBC_DATABASE_ADAPTER = "JdbcDatabaseAdapter";
	/** The JDBC database version constant field */
	public static final String JDBC_DATABASE_VERSION = "JdbcDatabaseVersion";
	/** The JDBC database URI constant field */
	public static final String JDBC_DATABASE_URI = "JdbcDatabaseURI";
	
	/** The view CSV header */
	public final static String[] CSV_HEADER =  	
		{ CSV_HEADER_NAME, 
		  CSV_HEADER_DESCRIPTION, 
		  DATABASE_NAME, 
		  PATH, 
		  VIEW_TYPE,
		  VIEW_TYPE_NAME, 
		  SQL_TEXT,
		  IS_CREATE_FROM_QUERY, 
		  DATA_SOURCE_NAME, 
		  JDBC_DATABASE_ADAPTER, 
		  JDBC_DATABASE_VERSION, 
		  JDBC_DATABASE_URI 
		};
	
	/** The view database name */
	private String databaseName;
	/** The path of this view */
	private String path;
	/** The folders in the path of this view */
	private String[] folders;
	/** The view type */
	private int viewType;
	/** The view type name */
	private String viewTypeName;
	/** The view SQL text */
	private String sqlText;
	/** True, if this view is defined from a creation query, otherwise false */
	private boolean isCreateFromQuery;
	/** The data source name */
	private String dataSourceName;
	/** The JDBC database adapter */
	private String jdbcDatabaseAdapter;
	/** The JDBC database version */
	private String jdbcDatabaseVersion;
	/** The JDBC database URI */
	private String jdbcDatabaseURI;
	
	/**
	 * Constructor 
	 * @param name the view name
	 * @param databaseName the database this view belong
	 */
	public View(String name, String description, String path, int viewType, String viewTypeName, String databaseName)
	{
		// Path may be null. In that case getFolders returns an empty array.
		super(name, description);
		// Save database name
		this.databaseName = databaseName;
		// Save path (Can be null)
		this.path = path;
		// Folders are computed from the path on first use. Since the path has no setter, the
		// cached result never goes stale.
		folders = null;
		// Save view type
		this.viewType = viewType;
		// Save view type name
		this.viewTypeName = viewTypeName;
		// Init some values
		sqlText = "";
		isCreateFromQuery = false;
		dataSourceName = "";
		jdbcDatabaseAdapter = "";
		jdbcDatabaseVersion = "";
		jdbcDatabaseURI = "";
	}
	
	@Override
	public short getElementType() 
	{
		// Type code 3 identifies a view.
		return 3;
	}

	/**
	 * @return the databaseName
	 */
	public String getDatabaseName() {
		return databaseName;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @return the folders of the path
	 */
	public String[] getFolders() {
		// The result is cached, so every call returns the same array instance and changes a caller
		// makes to it persist.
		if (folders == null) 
		{
			// The path is split on both backslash and forward slash. For example, "a/b\c" gives
			// ["a","b","c"], while "/a" gives ["","a"] because the leading separator produces an
			// empty first entry. An empty path gives a single empty entry.
			if (path == null) 
				folders = new String[0];
			else
				// Split path into separate folder name
				folders = path.split("[\\\\/]");
		}
		// Return folders
		return folders;
	}

	/**
	 * @return the viewType
	 */
	public int getViewType() {
		// The view type is kept as a number here. Its label is stored separately in viewTypeName.
		return viewType;
	}

	/**
	 * @return the viewTypeName
	 */
	public String getViewTypeName() {
		return viewTypeName;
	}

	/**
	 * @param sqlText the sqlText to set
	 */
	public void setSqlText(String sqlText) {
		this.sqlText = sqlText;
	}

	/**
	 * @return the sqlText
	 */
	public String getSqlText() {
		return sqlText;
	}

	/**
	 * @param isCreateFromQuery the isCreateFromQuery to set
	 */
	public void setCreateFromQuery(boolean isCreateFromQuery) {
		// By default a view is not created from a query. This setter is the only way to mark it as
		// such.
		this.isCreateFromQuery = isCreateFromQuery;
	}

	/**
	 * @return the isCreateFromQuery
	 */
	public boolean isCreateFromQuery() {
		return isCreateFromQuery;
	}

	/**
	 * @param dataSourceName the dataSourceName to set
	 */
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	/**
	 * @return the dataSourceName
	 */
	public String getDataSourceName() {
		return dataSourceName;
	}
	
	/**
	 * @param jdbcDatabaseAdapter the jdbcDatabaseAdapter to set
	 */
	public void setJdbcDatabaseAdapter(String jdbcDatabaseAdapter) {
		this.jdbcDatabaseAdapter = jdbcDatabaseAdapter;
	}

	/**
	 * @return the jdbcDatabaseAdapter
	 */
	public String getJdbcDatabaseAdapter() {
		return jdbcDatabaseAdapter;
	}
	
	/**
	 * @param jdbcDatabaseVersion the jdbcDatabaseVersion to set
	 */
	public void setJdbcDatabaseVersion(String jdbcDatabaseVersion) {
		this.jdbcDatabaseVersion = jdbcDatabaseVersion;
	}

	/**
	 * @return the jdbcDatabaseVersion
	 */
	public String getJdbcDatabaseVersion() {
		return jdbcDatabaseVersion;
	}
	
	/**
	 * @param jdbcDatabaseURI the jdbcDatabaseURI to set
	 */
	public void setJdbcDatabaseURI(String jdbcDatabaseURI) {
		this.jdbcDatabaseURI = jdbcDatabaseURI;
	}

	/**
	 * @return the jdbcDatabaseURI
	 */
	public String getJdbcDatabaseURI() {
		return jdbcDatabaseURI;
	}
}
