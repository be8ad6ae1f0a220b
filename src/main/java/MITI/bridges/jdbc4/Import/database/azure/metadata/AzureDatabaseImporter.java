package MITI.bridges.jdbc4.Import.database.azure.metadata;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.ImportBridge;
import MITI.bridges.jdbc4.Import.database.mimb.ImportOptions;
import MITI.bridges.jdbc4.Import.database.objects.Catalog;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.bridges.jdbc4.Import.database.objects.Schema;
import MITI.bridges.jdbc4.Import.database.sqlserver.metadata.SqlServerDatabaseImporter;
import MITI.messages.MIRModelBridge.BLIB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;

/**
 * Loads Azure database meta data into internal collections
 * 
 */
public class AzureDatabaseImporter extends SqlServerDatabaseImporter {
    
    /**
     * Metadata tables read from Azure SQL Database
     */
    protected static String[] metadataTables = {"sys.databases",
        "sys.extended_properties",
        "sys.database_principals",
        "sys.objects",
        "sys.types",
        "sys.columns",
        "sys.default_constraints",
        "sys.identity_columns",
        "sys.index_columns",
        "sys.key_constraints",
        "sys.foreign_key_columns",
        "sys.parameters",
        "sys.sql_modules",
            // fine filters
        "sys.all_objects",
    };

    
    /**
     * Create an instance of the object. Initializes data fields, sets options.
     * 
     * @param dbBridge - import bridge
     * @param dbOptions - database import options
     * @throws MIRException - if impossible to create DbEnvironment object.
     */
    public AzureDatabaseImporter(ImportBridge dbBridge, ImportOptions dbOptions) throws MIRException {
        super(dbBridge, dbOptions);
    }


    /**
     * Loads database properties like vendor name, host name, collation and database name.
     * 
     * @throws MIRException  
     * @see SqlServerDatabaseImporter#loadServerProperties()
     */
    @Override
    protected void loadServerProperties() throws MIRException {
        Statement stm = null;
        ResultSet rs = null;
        Connection conn = dbEnv.getDbConnection();

        // One row is expected; DB_NAME() reports the database the connection is currently bound
        // to.
        String sql = "SELECT SERVERPROPERTY('ServerName'), SERVERPROPERTY('COLLATION'), DB_NAME()";
    
        try {
            // Vendor is set before the query so it is present even if no row comes back.
            vendorName = "Microsoft Corporation";

            stm = createStatement(conn);
            rs = stm.executeQuery(sql);
            // If several rows came back, the last one wins; if none, host, collation and name keep
            // their previous values.
            while (rs.next()) {
                hostName = rs.getString(1);
                serverCollation = rs.getString(2);
                setDbName(rs.getString(3));
            }
            
        } catch (SQLException e) {
            // Resources are still closed by the finally block before the wrapped exception
            // propagates.
            throw prepareLoadDbObjectsException(sql, e);
        } finally {
            close(rs);
            close(stm);
        }
    }

    
	/**
	 * Method load metadata about the database. 
	 * 
	 * @param aConn - connection object
	 * @throws MIRException if any exception detected
     *
	 * @see SqlServerDatabaseImporter#loadProperties(Connection)
	 */	
	@Override
	public void loadProperties(Connection aConn) throws MIRException {
		Statement stm = null;
		ResultSet rs = null;
		// Class 0 with major_id and minor_id 0 selects the database-level description, not one
		// attached to an object or column.
		String sql = "SELECT CAST(value AS NVARCHAR(MAX)) " +
		             "FROM sys.extended_properties " +
	                 "WHERE name='MS_Description' AND major_id=0 AND minor_id=0 AND class=0";
		
		try {
		    stm = createStatement(aConn);
            rs = stm.executeQuery(sql);
            // The last row's value is kept if more than one matches; with no rows dbDescription is
            // left unchanged.
            while (rs.next()) {
            	dbDescription= rs.getString(1);
            }   

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(sql, e);
		} finally {
			close(rs); 
			close(stm);
		}
		
		// Order matters: database properties and catalogs are loaded before case sensitivity is
		// set.
		loadDatabaseProperties(aConn);
		loadCatalogs(aConn);
		setCaseSensitive();
	}


	@Override
	protected void setMetadataTables() {
		// Browse mode reads the reduced browse table list; otherwise subclasses choose their list
		// via setAzureMetadataTables.
		if (ImportBridge.IsBrowseMode) {
			setMetadataTables(metadataBrowseTables);
		} else {
			setAzureMetadataTables();
		}
	}

	/**
	 * Hook overridden by the Synapse importer to supply its own static table array.
	 */
	protected void setAzureMetadataTables() {
		setMetadataTables(metadataTables);
	}
	
	/** sys.triggers is not present in Azure database.
	 * 
	 * @see SqlServerDatabaseImporter#loadTriggers(Connection, Collection)
	 */
	@Override
	protected void loadTriggers(Connection aConn, Collection<Schema> schemas) throws MIRException {
		BLIB.DBG_DEBUG.log("Skip triggers loading ...");
	}
	
	/** sys.sequences is not present in Azure database.
	 * 
	 * @see SqlServerDatabaseImporter#loadSequences(Connection, Collection)
	 */
	@Override
	protected void loadSequences(Connection aConn, Collection<Schema> schemas) throws MIRException {
		BLIB.DBG_DEBUG.log("Skip sequences loading ...");
	}
	/**
	 * Creates SQL statement for metadata reading
	 * 
	 * @param aConn - a connection to database
	 * @return statement for SQL query
	 * @throws SQLException if any exception detected
	 */

	@Override
    protected Statement createStatement(Connection aConn) throws SQLException {
        // The connection is checked before each statement is created.
        testConnection(aConn);

        String sql = null;
        // Forward-only, read-only cursors match the single sequential pass every loader makes over
        // its result set.
        Statement statement = aConn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
                
        statement.setFetchSize(options.getFetchSize());
        
        return statement;
    }

	@Override
	protected void loadCatalogs(Connection aConn, ResultSet resultSet) throws SQLException {
		// Only column 1 is read; each row becomes one catalog, in result order.
		while(resultSet.next()) {				
			final String name = resultSet.getString(1);
			addCatalog(new Catalog(name));
		}
	}
	
	/**
	 * Method changes database's name
	 * 
	 * @param aCatalog target database's name
	 * @param aDbFileOpt database name option
     * @throws MIRException  
	 */
	@Override
	public void setCatalog(String aCatalog, String aDbFileOpt) throws MIRException {
		// Stored metadata is cleared first so nothing from the previous database mixes with the
		// new one.
		metadataStoresClear();
		options.addDriverOption(aDbFileOpt, aCatalog);
		// A new connection is opened so the changed database option takes effect.
		dbEnv.getNewDbConnection();		
	}
	
	/**
	 * @see AbstractDatabaseImporter#areExternalTableSupported()
	 */
	@Override
	protected boolean areExternalTableSupported() {
	    // External tables are loaded for Azure and, by inheritance, Synapse.
	    return true;
	}
	
	/**
	 * Load user-defined types from SYSTYPES table. Azure does not have this table.
	 */
	@Override
	protected void loadUserDefinedTypes(Connection conn, HashMap<Integer, Classifier> builtinTypesMap) throws MIRException {
		BLIB.DBG_DEBUG.log(
			"Skip user-defined types loading ...");
	}


    @Override
    protected void loadUserDefinedTypesFeatures(Connection aConn) throws MIRException {
        BLIB.DBG_DEBUG.log(
            "Skip user-defined types features loading ...");
    }
}
