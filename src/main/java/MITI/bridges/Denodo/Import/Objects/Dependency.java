package MITI.bridges.Denodo.Import.Objects;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Column-level lineage entry that links one or more source columns to one destination column of a
 * destination view. The source may be a JDBC table, a delimited file or another view.
 */
public class Dependency extends DObject {

	/** The header for source database name */
	public static final String CSV_HEADER_SRC_DATABASE_NAME = "SrcDatabaseName";
	/** The header for data source name */
	public static final String CSV_HEADER_DATA_SOURCE_NAME = "DataSourceName";
	/** The header for dependency type */
	public static final String CSV_HEADER_DEPENDENCY_TYPE = "DependencyType";
	/** The header for having a source element */
	public static final String CSV_HEADER_IS_HAVE_SRC_ELEMENT = "IsHaveSrcElement";
	/** The header for jdbc database adapter */
	public static final String CSV_HEADER_SRC_JDBC_DATABASE_ADAPTER = "SrcJdbcDatabaseAdapter";
	/** The header for jdbc database version */
	public static final String CSV_HEADER_SRC_JDBC_DATABASE_VERSION = "SrcJdbcDatabaseVersion";
	/** The header for jdbc catalog name */
	public static final String CSV_HEADER_SRC_JDBC_CATALOG_NAME = "SrcJdbcCatalogName";
	/** The header for jdbc schema name */
	public static final String CSV_HEADER_SRC_JDBC_SCHEMA_NAME = "SrcJdbcSchemaName";
	/** The header for jdbc table name */
	public static final String CSV_HEADER_SRC_JDBC_TABLE_NAME = "SrcJdbcTableName";
	/** The header for jdbc database uri */
	public static final String CSV_HEADER_SRC_JDBC_DATABASE_URI = "SrcJdbcDatabaseURI";
	/** The header for Df file path */
	public static final String CSV_HEADER_SRC_DF_FILE_PATH = "SrcDfFilePath";
	/** The header for Df file column delimiter */
	public static final String CSV_HEADER_SRC_DF_COLUMN_DELIMITER = "Src_Df_Column_Delimiter";
	/** The header for Df file header */
	public static final String CSV_HEADER_SRC_DF_HEADER = "SrcDfHeader";
	/** The header for a view name */
	public static final String CSV_HEADER_SRC_VIEW_NAME = "SrcViewName";
	/** The header for view database name */
	public static final String CSV_HEADER_SRC_VIEW_DATABASE_NAME = "SrcViewDatabaseName";
	/** The header for column names */
	public static final String CSV_HEADER_SRC_COLUMN_NAMES = "SrcColumnNames";
	/** The header for destination column name */
	public static final String CSV_HEADER_DST_COLUMN_NAME = "DstColumnName";
	/** The header for destination view name */
	public static final String CSV_HEADER_DST_VIEW_NAME = "DstViewName";

	/** The CSV header */
	public final static String[] CSV_HEADER = 
	{ 
		CSV_HEADER_NAME, 
		CSV_HEADER_DESCRIPTION,
		CSV_HEADER_SRC_DATABASE_NAME,
		CSV_HEADER_DATA_SOURCE_NAME,
		CSV_HEADER_DEPENDENCY_TYPE,
		CSV_HEADER_IS_HAVE_SRC_ELEMENT, 
		CSV_HEADER_SRC_JDBC_DATABASE_ADAPTER, 
		CSV_HEADER_SRC_JDBC_DATABASE_VERSION, 
		CSV_HEADER_SRC_JDBC_CATALOG_NAME, 
		CSV_HEADER_SRC_JDBC_SCHEMA_NAME, 
		CSV_HEADER_SRC_JDBC_TABLE_NAME, 
		CSV_HEADER_SRC_JDBC_DATABASE_URI, 
		CSV_HEADER_SRC_DF_FILE_PATH, 
		CSV_HEADER_SRC_DF_COLUMN_DELIMITER, 
		CSV_HEADER_SRC_DF_HEADER, 
		CSV_HEADER_SRC_VIEW_NAME, 
		CSV_HEADER_SRC_VIEW_DATABASE_NAME, 
		CSV_HEADER_SRC_COLUMN_NAMES,
		CSV_HEADER_DST_COLUMN_NAME,
		CSV_HEADER_DST_VIEW_NAME
	};
	
	/** The dependency type */
	private String dependencyType;
	/** TRUE if the dependency have a src element */
	private boolean isHaveSrcElement;
	/** The source database name of the view */
	private String srcDatabaseName;
	/** The data source name */
	private String dataSourceName;
	/** The source jdbc database adapter */
	private String srcJdbcDatabaseAdapter;
	/** The sourcejdbc database version */
	private String srcJdbcDatabaseVersion;
	/** The source jdbc catalog name */
	private String srcJdbcCatalogName;
	/** The source jdbc schema name */
	private String srcJdbcSchemaName;
	/** The source jdbc table name */
	private String srcJdbcTableName;
	/** The source jdbc database uri */
	private String srcJdbcDatabaseURI;
	/** The source df file path */
	private String srcDfFilePath;
	/** The source df file column delimiter */
	private String srcDfColumnDelimiter;
	/** The source df file header exists ?*/
	private boolean srcDfHeader;
	/** The source view name */
	private String srcViewName;
	/** The source view database name */
	private String srcViewDatabaseName;
	/** The source column names */
	private ArrayList<String> scrColumnNames;
	/** The destination column name */
	private String destColumnName;
	/** The destination view name */
	private String destViewName;

	/**
	 * Constructor
	 * @param dstColumnName the destination column name
	 * @param dstViewName the destination view name
	 * @param dependencyType the dependency type
	 */
	public Dependency(String dstColumnName, String dstViewName, String dependencyType) {
		// Dependencies carry no name or description of their own, so both are passed up as empty
		// strings.
		super("", "");
		
		// By default empty name and description
		this.dependencyType = dependencyType;
		// By default no source dependency
		isHaveSrcElement = false;
		// Source fields start as empty strings so that callers reading them before any setter get
		// "" rather than null.
		srcDatabaseName = "";
		dataSourceName = "";
		srcJdbcDatabaseAdapter = "";
		srcJdbcDatabaseVersion = "";
		srcJdbcCatalogName = "";
		srcJdbcSchemaName = "";
		srcJdbcTableName = "";
		srcJdbcDatabaseURI = "";
		// The file path alone starts as null, not empty, so a null value here means no file source
		// was set.
		srcDfFilePath = null;
		srcDfColumnDelimiter = "";
		// A source file is assumed to have a header row unless setSrcDfHeader(false) is called.
		srcDfHeader = true;
		srcViewName = "";
		srcViewDatabaseName = "";
		// Create column names list
		scrColumnNames = new ArrayList<String>();
		// Set destination (link)
		this.destColumnName = dstColumnName;
		// The destination is fixed at construction. Only the column name can be changed later,
		// through setDstColumnName.
		this.destViewName = dstViewName;
	}
	
	/**
	 * @return the dependencyType
	 */
	public String getDependencyType() {
		return dependencyType;
	}

	/**
	 * Set the "has source element" flag
	 * @param isHaveSrcElement the isHaveSrcElement to set
	 */
	public void setHaveSrcElement(boolean isHaveSrcElement) {
		// This flag is set separately from the source fields. Filling in a source name does not
		// turn it on.
		this.isHaveSrcElement = isHaveSrcElement;
	}

	/**
	 * Indicate of this dependency has a source element
	 * @return the isHaveSrcElement
	 */
	public boolean isHaveSrcElement() {
		return isHaveSrcElement;
	}

	/**
	 * Set the source database name
	 * @param srcDatabaseName the srcDatabaseName to set
	 */
	public void setSrcDatabaseName(String srcDatabaseName) {
		this.srcDatabaseName = srcDatabaseName;
	}

	/**
	 * @return the srcDatabaseName
	 */
	public String getSrcDatabaseName() {
		return srcDatabaseName;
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
	 * Set the source jdbc database adapter
	 * @param srcJdbcDatabaseAdapter the srcJdbcDatabaseAdapter to set
	 */
	public void setSrcJdbcDatabaseAdapter(String srcJdbcDatabaseAdapter) {
		this.srcJdbcDatabaseAdapter = srcJdbcDatabaseAdapter;
	}

	/**
	 * @return the srcJdbcDatabaseAdapter
	 */
	public String getSrcJdbcDatabaseAdapter() {
		return srcJdbcDatabaseAdapter;
	}

	/**
	 * Set the source jdbc database version
	 * @param srcJdbcDatabaseVersion the srcJdbcDatabaseVersion to set
	 */
	public void setSrcJdbcDatabaseVersion(String srcJdbcDatabaseVersion) {
		this.srcJdbcDatabaseVersion = srcJdbcDatabaseVersion;
	}

	/**
	 * @return the srcJdbcDatabaseVersion
	 */
	public String getSrcJdbcDatabaseVersion() {
		return srcJdbcDatabaseVersion;
	}

	/**
	 * Set the source jdbc catalog name
	 * @param srcJdbcCatalogName the srcJdbcCatalogName to set
	 */
	public void setSrcJdbcCatalogName(String srcJdbcCatalogName) {
		this.srcJdbcCatalogName = srcJdbcCatalogName;
	}

	/**
	 * @return the srcJdbcCatalogName
	 */
	public String getSrcJdbcCatalogName() {
		return srcJdbcCatalogName;
	}

	/**
	 * Set the source jdbc schema name
	 * @param srcJdbcSchemaName the srcJdbcSchemaName to set
	 */
	public void setSrcJdbcSchemaName(String srcJdbcSchemaName) {
		this.srcJdbcSchemaName = srcJdbcSchemaName;
	}

	/**
	 * @return the srcJdbcSchemaName
	 */
	public String getSrcJdbcSchemaName() {
		return srcJdbcSchemaName;
	}
	
	/**
	 * @param srcJdbcTableName the srcJdbcTableName to set
	 */
	public void setSrcJdbcTableName(String srcJdbcTableName) {
		this.srcJdbcTableName = srcJdbcTableName;
	}

	/**
	 * @return the srcJdbcTableName
	 */
	public String getSrcJdbcTableName() {
		return srcJdbcTableName;
	}

	/**
	 * Set the source jdbc database URI
	 * @param srcJdbcDatabaseURI the srcJdbcDatabaseURI to set
	 */
	public void setSrcJdbcDatabaseURI(String srcJdbcDatabaseURI) {
		this.srcJdbcDatabaseURI = srcJdbcDatabaseURI;
	}

	/**
	 * @return the srcJdbcDatabaseURI
	 */
	public String getSrcJdbcDatabaseURI() {
		return srcJdbcDatabaseURI;
	}

	/**
	 * Set the source Df file path
	 * @param srcDfFilePath the srcDfFilePath to set
	 */
	public void setSrcDfFilePath(String srcDfFilePath) {
		this.srcDfFilePath = srcDfFilePath;
	}

	/**
	 * @return the srcDfFilePath
	 */
	public String getSrcDfFilePath() {
		// This may return null, since the path starts as null rather than empty.
		return srcDfFilePath;
	}
	
	/**
	 * @param srcDfColumnDelimiter the srcDfColumnDelimiter to set
	 */
	public void setSrcDfColumnDelimiter(String srcDfColumnDelimiter) {
		this.srcDfColumnDelimiter = srcDfColumnDelimiter;
	}

	/**
	 * @return the srcDfColumnDelimiter
	 */
	public String getSrcDfColumnDelimiter() {
		return srcDfColumnDelimiter;
	}

	/**
	 * @param srcDfHeader the srcDfHeader to set
	 */
	public void setSrcDfHeader(boolean srcDfHeader) {
		this.srcDfHeader = srcDfHeader;
	}

	/**
	 * @return the srcDfHeader
	 */
	public boolean isSrcDfHeader() {
		return srcDfHeader;
	}

	/**
	 * Set the source view name
	 * @param srcViewName the srcViewName to set
	 */
	public void setSrcViewName(String srcViewName) {
		this.srcViewName = srcViewName;
	}

	/**
	 * @return the srcViewName
	 */
	public String getSrcViewName() {
		return srcViewName;
	}

	/**
	 * Set the source view database name
	 * @param srcViewDatabaseName the srcViewDatabaseName to set
	 */
	public void setSrcViewDatabaseName(String srcViewDatabaseName) {
		this.srcViewDatabaseName = srcViewDatabaseName;
	}

	/**
	 * @return the srcViewDatabaseName
	 */
	public String getSrcViewDatabaseName() {
		return srcViewDatabaseName;
	}

	/**
	 * Add a list of source column names
	 * @param columnNames the comma separated column names to add
	 */
	public void addSrcColumnNames(String columnNames)
	{
		// Add some column names
		if ((columnNames != null) && (! columnNames.isEmpty()))
		{
			// Parse all column names
			scrColumnNames.addAll(Arrays.asList(columnNames.split(",")));
		}
	}
	
	/**
	 * @return the source column names to link to the destination
	 */
	public ArrayList<String> getSrcColumnNames()
	{
		// This returns the live internal list, so changes the caller makes to it change this
		// dependency.
		return scrColumnNames;
	}

	/**
	 * Set the destination column name
	 * @param dstColumnName the destination column name to set
	 */
	public void setDstColumnName(String dstColumnName) {
		this.destColumnName = dstColumnName;
	}

	/**
	 * @return the destColumnName
	 */
	public String getDstColumnName() {
		return destColumnName;
	}
	
	/**
	 * @return the destViewName
	 */
	public String getDstViewName() {
		return destViewName;
	}

}
