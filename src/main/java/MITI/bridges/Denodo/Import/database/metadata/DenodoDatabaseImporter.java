/*
 * Imports metadata over JDBC: views, their columns, column-level lineage, source-datasource
 * details and associations, one database at a time. The constructor loads the driver, opens the
 * main connection, fills the database list from the options or the server, reads the server
 * version and probes version 6 servers. subLoader then clears the per-database stores, sets
 * currentDatabase and runs the queries on the main connection, while a background SqlThread
 * streams columns through a bounded queue that ends with a marker object. Callers drain each store
 * through the getNext methods, which consume as they return, and call close when done.
 */
package MITI.bridges.Denodo.Import.database.metadata;

import MITI.MIRException;
import MITI.bridges.Denodo.Import.ImportOptions;
import MITI.bridges.Denodo.Import.Objects.Association;
import MITI.bridges.Denodo.Import.Objects.DObject;
import MITI.bridges.Denodo.Import.Objects.Database;
import MITI.bridges.Denodo.Import.Objects.Dependency;
import MITI.bridges.Denodo.Import.Objects.Feature;
import MITI.bridges.Denodo.Import.Objects.View;
import MITI.bridges.Denodo.Import.database.metadata.connection.DenodoConnectionHelper;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.messages.MIRDenodo.MBI_DENODO;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDate;
import MITI.util.log.MIRLogger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * One instance serves every database: subLoader refills the same stores and returns this, so a
 * caller must drain one database before asking for the next.
 */
public class DenodoDatabaseImporter implements DenodoStreamingLoader {

    /**
     * Characters of names that can be used in VQL statements without quotes.
     */
    private final List<Character> insensitiveCharacters = Arrays.asList('a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '_');

    /**
     * Supplies driver class, connection settings, the database list and the view filter text that
     * is appended to most queries.
     */
    private ImportOptions importOptions = null;

    /**
     * Main connection, used for everything except the column query, which runs on its own
     * connection in SqlThread.
     */
    private Connection connection;

    /**
     * Read from the driver, with 6 as the fallback; it picks the column names in
     * loadSourceDependencies, decides whether checkVersion probes the server, and decides whether
     * column positions come from the server (8 and above) or are counted.
     */
    private int databaseMajorVersion;

    /**
     * Read from the driver, with 0 as the fallback; only reported through the getter and the info
     * log.
     */
    private int databaseMinorVersion;

    /**
     * Denodo database which is processing now.
     */
    private Database currentDatabase;

    /**
     * Set to true by checkVersion and cleared only when the version 6 probe fails with error code
     * 50025.
     */
    private boolean isDenodoUpdated;

    /**
     * List of databases to load.
     */
    private LinkedList<Database> databases;

    /**
     * List of view on Database server.
     */
    private ArrayList<View> views;

    /**
     * List of associations.
     */
    private ArrayList<Association> associations;

    /**
     * List of dependencies.
     */
    private ArrayList<Dependency> dependencies;

    /**
     * Marks the end of the feature queue.
     */
    private static final Feature NULL_FEATURE = new Feature("", "", "");

    /**
     * Queue for loading columns in one thread.
     */
    private LinkedBlockingDeque<Feature> features;

    /**
     * Cache from a raw name to the form used in VQL text, quoted or not, filled by
     * getNameCaseSensitive and kept across databases because the result depends only on the name.
     */
    private HashMap<String, String> namesCaseSensitive;

    /**
     * Number of columns for each view.
     */
    private HashMap<String, Short> numberOfViewFeatures;

    /**
     * Constructor with defined options.
     */
    public DenodoDatabaseImporter(ImportOptions importOptions) throws MIRException {
        this.importOptions = importOptions;
        views = new ArrayList<>(5);
        associations = new ArrayList<>();
        dependencies = new ArrayList<>();
        databases = new LinkedList<>();
        // Capacity 500: once 500 columns are waiting, the loader thread blocks in put until
        // getNextFeature takes some, so the consumer must keep draining.
        features = new LinkedBlockingDeque<>(500);
        namesCaseSensitive = new HashMap<>();
        numberOfViewFeatures = new HashMap<>();

        // Stays null until subLoader; anything that calls buildDatabaseCondition before then would
        // dereference null, which is why the constructor's steps avoid it.
        currentDatabase = null;

        // The driver class has to be loaded before the helper opens the first connection.
        init();

        // If opening the connection throws, nothing is assigned, so there is nothing to close.
        connection = DenodoConnectionHelper.getNewDatabaseConnectionInstance(importOptions);

        // Any failure after the connection is open closes it before rethrowing, so a failed
        // constructor leaves no open connection.
        try {
            // Must run before checkVersion, which takes the first database name from this list.
            getDatabases();

            // Must run before checkVersion, which branches on the major version read here.
            loadDenodoVersion();

            checkVersion();
        } catch (MIRException | RuntimeException ex) {
            close();
            throw ex;
        }
    }

    private void init() throws MIRException {
        // Class.forName registers the driver class with DriverManager through its static
        // initializer.
        try {
            Class.forName(importOptions.getDriverClassName());
        } catch (ClassNotFoundException cls_ex) {
            throw new MIRException(MBI_DENODO.MSG_LOAD_DRIVER_FAILED.getMessage(importOptions.getDriverClassName()));
        } catch (NoClassDefFoundError cls_ex) {
            throw new MIRException(MBI_DENODO.MSG_LOAD_DRIVER_FAILED.getMessage(importOptions.getDriverClassName()));
        }
        BLIB.DBG_DEBUG.log(String.format("Loaded JDBC driver (%s)", importOptions.getDriverClassName()));
    }

    private void loadDenodoVersion() throws MIRException {
        DatabaseMetaData dmd;
        String productName = "", productVersion = "";
        // Failing to get the metadata object or the product name aborts the import; the later
        // reads fall back to defaults instead.
        try {
            dmd = connection.getMetaData();
        } catch (SQLException ex) {
            throw new MIRException(ex.getMessage(), ex);
        }
        try {
            productName = dmd.getDatabaseProductName();
        } catch (SQLException ex) {
            throw new MIRException(ex);
        }
        try {
            String driverName = dmd.getDriverName(), driverVersion = dmd.getDriverVersion();
            int driverMajor = dmd.getDriverMajorVersion(), driverMinor = dmd.getDriverMinorVersion();
            MBI_DENODO.MSG_DRIVER_INFO.log(driverName, driverVersion, driverMajor, driverMinor);
        } catch (Throwable ex) {
            BLIB.DBG_DEBUG.log("Can't load driver info");
        }

        try {
            databaseMajorVersion = dmd.getDatabaseMajorVersion();
        } catch (Throwable ex) {
            // With the fallback 6 the version 6 paths are taken: checkVersion probes the server,
            // loadSourceDependencies uses view_database_name, and column positions are counted in
            // loadViewFeatures.
            databaseMajorVersion = 6;
            BLIB.DBG_DEBUG.log("Can't determine driver major verion");
        }
        try {
            databaseMinorVersion = dmd.getDatabaseMinorVersion();
        } catch (Throwable ex) {
            databaseMinorVersion = 0;
            BLIB.DBG_DEBUG.log("Can't determine driver minor verion");
        }
        try {
            productVersion = dmd.getDatabaseProductVersion();
        } catch (Throwable ex) {
            productVersion = "";
            BLIB.DBG_DEBUG.log("Can't determine database verion");
        }

        MBI_DENODO.MSG_DENODO_INFO.log(productName, productVersion, databaseMajorVersion, databaseMinorVersion);
    }

    /**
     * Needs currentDatabase, so it is reached only through subLoader.
     */
    public void loadMetadata() throws MIRException {
        MBI_DENODO.MSG_LOADING_METADATA_FROM_DENODO.log(currentDatabase.getName());
        BLIB.DBG_DEBUG.log("Importing metadata via live database connection ...");
        importFromDatabase();
    }

    /**
     * Thread to load Denodo objects from database server in the background.
     */
    private abstract class SqlThread extends Thread {

        /**
         * Connection for thread.
         */
        protected Connection threadConnection;

        /**
         * MIRLogger for thread.
         */
        private MIRLogger logger = MIRLogger.getLogger();

        /**
         * MIRException thrown in the thread.
         */
        private MIRException e;

        /**
         * @param logThreadName thread name
         */
        public SqlThread(String logThreadName) {
            // The name given here becomes the Java thread name, such as "features".
            super(logThreadName);
            // Stays null until run opens the connection, so the finally block can tell whether a
            // connection was made.
            threadConnection = null;
        }

        /**
         * Called on the consumer's thread after it takes the end marker; the marker is queued
         * after e is written, and the queue hand-off makes that write visible there.
         */
        private void handleException() throws MIRException {
            if (e != null) {
                throw new MIRException(e.getMessage(), e);
            }
        }

        /**
         * Code to executed in the thread.
         */
        public abstract void load() throws MIRException;

        /**
         * The thread opens its own connection so the column query can run while the main thread
         * keeps using the main connection for the lineage queries.
         */
        @Override
        public void run() {
            try {
                // The logger field was captured on the thread that built this object, so messages
                // from this thread go to the same log.
                MIRLogger.setLogger(logger);
                threadConnection = DenodoConnectionHelper.getNewDatabaseConnectionInstance(importOptions);
                load();
            } catch (MIRException e) {
                // The error is only stored; the consumer sees it through handleException once
                // getNextFeature reaches the end marker.
                this.e = e;
            } finally {
                try {
                    if (threadConnection != null) {
                        threadConnection.close();
                        BLIB.DBG_DEBUG.log("Connection closed");
                    } else {
                        BLIB.DBG_DEBUG.log("Connection is lost");
                    }
                } catch (SQLException sql_ex) {
                }
            }
        }
    }

    /**
     * Replaced for each database by importFromDatabase; getNextFeature reads it to rethrow the
     * loader's error.
     */
    private SqlThread loadFeatures = null;

    /**
     * Order matters: views must be loaded before loadSqlTexts and before the getView lookups in
     * the lineage steps, and loadSourceDependencies runs after loadSqlTexts so a source query can
     * replace the text taken from DESC VQL.
     */
    private void importFromDatabase() throws MIRException {
        // Only the main connection switches catalog; the thread's query filters by database name
        // in its WHERE clause instead.
        setCatalog(connection, currentDatabase.getName());
        loadTimeProperties();
        loadViews();
        loadSqlTexts();
        loadFeatures = new SqlThread("features") {

            @Override
            public void load() throws MIRException {
                loadViewFeatures(threadConnection);
            }

            @Override
            public void run() {
                try {
                    super.run();
                } finally {
                    // The end marker is queued in finally, after any error has been recorded, so
                    // that getNextFeature always unblocks, even when connecting or loading fails;
                    // without it the consumer would wait forever on take().
                    addViewFeature(NULL_FEATURE);
                }
            }
        };
        // From here columns are streamed while the main thread goes on with lineage and
        // associations.
        loadFeatures.start();
        // Adds JDBC-source lineage to dependencies first; loadDependencies then appends
        // view-to-view and delimited-file lineage to the same list.
        loadSourceDependencies();
        loadDependencies();
        loadAssociations();
    }

    /**
     * Change database.
     */
    private void setCatalog(Connection connection, String databaseName) throws MIRException {
        try {
            // Any failure here aborts the import of this database; only the driver's message is
            // kept in the new exception.
            connection.setCatalog(databaseName);
        } catch (SQLException ex) {
            BLIB.DBG_DEBUG.log("Can not switch to the database '" + databaseName + "'.");
            throw new MIRException(ex.getMessage());
        }
    }

    /**
     * Load time properties.
     */
    private void loadTimeProperties() throws MIRException {
        Statement stmt = null;
        ResultSet rs = null;
        // Takes the earliest creation date and the latest modification date over the filtered
        // views and all datasources of the current database.
        String sql = new StringBuilder().append("SElECT MIN(create_date), MAX(last_modification_date) ").append("FROM GET_ELEMENTS() ").append("WHERE 1=1")
                .append(buildDatabaseCondition("input_database_name")).append(" AND ((type='").append("view").append("'").append(buildViewCondition("name")).append(") OR type='")
                .append("datasource").append("')").toString();
        try {
            stmt = connection.createStatement();
            rs = stmt.executeQuery(sql);
            // The aggregate query yields a single row, so the dates are set once.
            while (rs.next()) {
                MIRDate creationDate = new MIRDate(rs.getDate(1));
                MIRDate modificationDate = new MIRDate(rs.getDate(2));
                currentDatabase.setCreationDate(creationDate.toString());
                currentDatabase.setModificationDate(modificationDate.toString());
            }
        } catch (SQLException ex) {
            throw prepareLoadDenodoObjectsException(sql, ex);
        } finally {
            close(rs);
            close(stmt);
        }
    }

    /**
     * Load views from GET_VIEWS().
     */
    private void loadViews() throws MIRException {
        Statement stmt = null;
        ResultSet rs = null;
        // Joins each view with its direct, non-public-hidden dependencies; views whose dependency
        // type is Flatten are dropped, and base views (type 0) are kept only when fed by a JDBC or
        // delimited-file datasource or when no dependency row matched. The outer GROUP BY folds
        // the duplicate rows that several dependency rows would produce.
        String sql = new StringBuilder().append("SELECT v.database_name, v.name, v.view_type, v.description, v.folder, b.viewTypeName ")
                .append("FROM GET_VIEWS() v LEFT JOIN ( ").append("SELECT d.view_name, d.view_type AS viewTypeName, d.dependency_type ").append("FROM VIEW_DEPENDENCIES() d ")
                .append("WHERE depth=1 AND private_view=false ").append(buildDatabaseCondition("d.view_database_name")).append(buildViewCondition("d.view_name"))
                .append(" GROUP BY d.view_name, d.view_type, dependency_type ").append(") b ON v.name = b.view_name ").append("WHERE (b.viewTypeName<>'")
                .append("Flatten").append("' OR b.viewTypeName IS NULL) ").append("AND (v.view_type<>").append(0).append(" OR ")
                .append("(v.view_type=").append(0).append(" AND b.dependency_type IN ('").append("Jdbc Datasource").append("', '")
                .append("Df Datasource").append("') OR b.dependency_type IS NULL) ) ")
                .append(buildDatabaseCondition("v.input_database_name")).append(buildViewCondition("v.name"))
                .append(" GROUP BY v.name, v.database_name, v.view_type, v.description, v.folder, b.viewTypeName")
                .toString();
        try {
            stmt = connection.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                // The counter follows the order of the SELECT list: database, name, type,
                // description, folder, dependency view type.
                int pos = 1;
                String databaseName = rs.getString(pos++);
                String name = rs.getString(pos++);
                int viewType = rs.getInt(pos++);
                String description = rs.getString(pos++);
                String folder = rs.getString(pos++);
                String denodoDepType = rs.getString(pos++);
                // The dependency view type from the join is kept on the view; it is null when no
                // dependency row matched.
                View view = new View(name, description, folder, viewType, denodoDepType, databaseName);
                views.add(view);
            }
        } catch (SQLException ex) {
            throw prepareLoadDenodoObjectsException(sql, ex);
        } finally {
            close(rs);
            close(stmt);
        }
    }

    private void loadSqlTexts() throws MIRException {
        // One DESC VQL VIEW statement per view; its result can hold the statements of other
        // elements too, so only the CREATE statement of this view is cut out.
        for (View view : views) {
            Statement stmt = null;
            ResultSet rs = null;
            String viewName = view.getName();
            // Both names go through getNameCaseSensitive so names with capitals or other
            // characters are quoted.
            String sql = "DESC VQL VIEW " + getNameCaseSensitive(currentDatabase.getName()) + "." + getNameCaseSensitive(viewName);
            try {
                stmt = connection.createStatement();
                rs = stmt.executeQuery(sql);
                while (rs.next()) {
                    String result = rs.getString("result");
                    int beginCreateTable = -1;
                    int endCreateTable = -1;
                    // View types 0 to 3 each map to their CREATE keyword; any other type leaves
                    // beginCreateTable at -1 and the view gets no text.
                    if (view.getViewType() == 0) {
                        //CREATE TABLE MEMORY.DISCOUNTS_MEM
                        beginCreateTable = result.indexOf("CREATE TABLE " + getNameCaseSensitive(viewName));
                    } else if (view.getViewType() == 1) {
                        //CREATE VIEW VIEW1
                        beginCreateTable = result.indexOf("CREATE VIEW " + getNameCaseSensitive(viewName));
                    } else if (view.getViewType() == 2) {
                        //CREATE INTERFACE VIEW WS_WEATHER
                        beginCreateTable = result.indexOf("CREATE INTERFACE VIEW " + getNameCaseSensitive(viewName));
                    } else if (view.getViewType() == 3) {
                        //CREATE MATERIALIZED TABLE AAA
                        beginCreateTable = result.indexOf("CREATE MATERIALIZED TABLE " + getNameCaseSensitive(viewName));
                    }
                    if (beginCreateTable > -1) {
                        // The statement is taken to run up to the first semicolon after its start;
                        // for example "x; CREATE VIEW view1 AS SELECT * FROM t; y" gives "CREATE
                        // VIEW view1 AS SELECT * FROM t;".
                        endCreateTable = result.indexOf(";", beginCreateTable);
                    }

                    if (beginCreateTable != -1 && endCreateTable != -1 && beginCreateTable < endCreateTable) {
                        // endCreateTable + 1 keeps the closing semicolon in the stored text.
                        String createTable = result.substring(beginCreateTable, endCreateTable + 1);
                        if (!createTable.isEmpty()) {
                            view.setSqlText(createTable.trim());
                        }
                    }

                }
            } catch (SQLException ex) {
                // A failure with error code 20100 leaves this view without text and moves to the
                // next view; the finally block still closes the statement before continue takes
                // effect.
                if (ex.getErrorCode() == 20100) {
                    continue;
                }
                throw prepareLoadDenodoObjectsException(sql, ex);
            } finally {
                close(rs);
                close(stmt);
            }
        }
    }

    /**
     * Runs on the SqlThread, with that thread's connection passed in; each row becomes a Feature
     * and is queued as soon as it is read.
     */
    private void loadViewFeatures(Connection connection) throws MIRException {
        Statement stmt = null;
        ResultSet rs = null;
        String sql = "SELECT mv.view_name, mv.column_name, mv.column_description, mv.column_vdp_type_name, mv.column_type_precision, mv.column_type_scale, vc.column_is_nullable ";
        // From major version 8 the server supplies the ordinal position as an eighth column; older
        // servers get positions counted below.
        if (databaseMajorVersion >= 8) {
            sql += ", vc.ordinal_position ";
        }
        sql += "FROM CATALOG_VDP_METADATA_VIEWS() mv LEFT JOIN GET_VIEW_COLUMNS() vc ON mv.view_name=vc.input_view_name AND mv.column_name=vc.column_name "
                + "WHERE 1=1 "
                + buildDatabaseCondition("mv.input_database_name")
                + buildDatabaseCondition("vc.input_database_name")
                + buildViewCondition("mv.view_name")
                + buildViewCondition("vc.input_view_name");
        try {
            stmt = connection.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                int pos = 1;
                String viewName = rs.getString(pos++);
                String name = rs.getString(pos++);
                String description = rs.getString(pos++);
                String typeName = rs.getString(pos++);
                // JDBC getInt returns 0 for SQL NULL, so a missing precision or scale becomes 0,
                // and getBoolean below turns a NULL nullability into false.
                int length = rs.getInt(pos++);
                int scale = rs.getInt(pos++);
                boolean isNullable = rs.getBoolean(pos++);

                short position = 0;
                if (databaseMajorVersion >= 8) {
                    position = rs.getShort(pos++);
                } else {
                    // Positions are counted per view in the order rows arrive, starting at 1; rows
                    // a, b, c of view V get 1, 2 and 3. The map is emptied by metadataStoresClear
                    // before each database.
                    Short prevPosition = numberOfViewFeatures.get(viewName);
                    if (prevPosition == null) {
                        position = 1;
                    } else {
                        position = (short) (prevPosition + 1);
                    }
                    numberOfViewFeatures.put(viewName, position);
                }

                Feature column = new Feature(name, description, viewName);
                column.setNullable(isNullable);
                column.setTypeName(typeName);
                column.setPosition(position);
                column.setLength(length);
                column.setScale(scale);
                // Blocks while the queue is full, so this query advances only as fast as
                // getNextFeature consumes.
                addViewFeature(column);
            }
        } catch (SQLException ex) {
            throw prepareLoadDenodoObjectsException(sql, ex);
        } finally {
            close(rs);
            close(stmt);    
        }
    }

    private void addViewFeature(Feature feature) {
        // A null feature is ignored; the end marker is a real object, so it is always queued.
        if (feature != null) {
            try {
                // If the waiting thread is interrupted, this feature is not queued and the method
                // returns.
                features.put(feature);
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * Works in three phases: read direct JDBC-datasource lineage of base views, resolve the
     * datasource name of rows that lack one from their view's VQL, then describe each JDBC
     * datasource once to copy its URI, adapter and version onto the lineage and its target view.
     */
    private void loadSourceDependencies() throws MIRException {
        ArrayList<Dependency> dependenciesInternal = new ArrayList<>();

        Statement stmt = null;
        ResultSet rs = null;

        String viewDatabaseColumn;
        // Version 6 names the view database column view_database_name; every other version uses
        // input_view_database_name.
        if (databaseMajorVersion == 6) {
            viewDatabaseColumn = "vd.view_database_name";
        } else {
            viewDatabaseColumn = "vd.input_view_database_name";
        }
        // The joins reach from each direct JDBC dependency to the view's columns, their source
        // columns and the view's source table; all four sources are filtered to the current
        // database and the view filter.
        String sql = "SELECT sc.view_name, sc.column_name, vd.dependency_database_name, vd.dependency_name, "
                + "sc.source_catalog_name, sc.source_schema_name, sc.source_table_name, sc.source_column_name, "
                + "st.sqlsentence "
                + "FROM VIEW_DEPENDENCIES() vd "
                + "LEFT JOIN CATALOG_VDP_METADATA_VIEWS() mv ON vd.view_name=mv.input_view_name "
                + "LEFT JOIN GET_SOURCE_COLUMNS() sc ON mv.view_name=sc.input_view_name AND mv.column_name=sc.column_name "
                + "LEFT JOIN GET_SOURCE_TABLE() st ON mv.view_name=st.input_view_name "
                + "WHERE mv.view_type=" + 0
                + " AND vd.depth=1 AND vd.private_view='false' "
                + "AND vd.dependency_type IN ('" + "Jdbc Datasource" + "') "
                + buildDatabaseCondition(viewDatabaseColumn)
                + buildDatabaseCondition("mv.input_database_name")
                + buildDatabaseCondition("sc.input_database_name")
                + buildDatabaseCondition("st.input_database_name")
                + buildViewCondition("vd.view_name")
                + buildViewCondition("mv.input_view_name")
                + buildViewCondition("sc.input_view_name")
                + buildViewCondition("st.input_view_name");
        try {
            stmt = connection.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                int pos = 1;
                String viewName = rs.getString(pos++);
                String columnName = rs.getString(pos++);
                String dependencyDatabase = rs.getString(pos++);
                String dependencyName = rs.getString(pos++);
                String sourceCatalog = rs.getString(pos++);
                String sourceSchema = rs.getString(pos++);
                String sourceTable = rs.getString(pos++);
                String sourceColumnName = rs.getString(pos++);
                String sqlText = rs.getString(pos++);

                Dependency dependency = new Dependency(columnName, viewName, "Jdbc Datasource");
                if (dependencyDatabase != null && !dependencyDatabase.isEmpty()) {
                    dependency.setSrcDatabaseName(dependencyDatabase);
                }
                dependency.setDataSourceName(dependencyName);

                // The deepest level present decides what is set: with a catalog, catalog, schema
                // and table are set; with only a schema, schema and table; otherwise only the
                // table.
                if (sourceCatalog != null && !sourceCatalog.isEmpty()) {
                    dependency.setSrcJdbcCatalogName(sourceCatalog);
                    dependency.setSrcJdbcSchemaName(sourceSchema);
                    dependency.setSrcJdbcTableName(sourceTable);
                } else if (sourceSchema != null && !sourceSchema.isEmpty()) {
                    dependency.setSrcJdbcSchemaName(sourceSchema);
                    dependency.setSrcJdbcTableName(sourceTable);
                } else {
                    dependency.setSrcJdbcTableName(sourceTable);
                }
                dependency.addSrcColumnNames(sourceColumnName);
                dependency.setHaveSrcElement(true);

                // Rows without a datasource name wait for phase two; the others go straight into
                // dependencies.
                if (dependencyName == null || dependencyName.isEmpty()) {
                    dependenciesInternal.add(dependency);
                } else if (sqlText == null || sqlText.isEmpty()) {
                    dependencies.add(dependency);
                } else {
                    dependencies.add(dependency);
                    View view = getView(viewName);
                    // Only the first row with a source query sets the view's text, marks it as
                    // built from a query and records the datasource, so later rows of the same
                    // view keep that first query.
                    if (view != null && !view.isCreateFromQuery()) {
                        view.setSqlText(sqlText);
                        view.setCreateFromQuery(true);
                        view.setDataSourceName(dependencyName);
                    }
                }
            }
        } catch (SQLException ex) {
            throw prepareLoadDenodoObjectsException(sql, ex);
        } finally {
            close(rs);
            close(stmt);
        }

        // Cache from database.view to datasource name, so each view is described only once in this
        // phase.
        HashMap<String, String> hashMapDataSources = new HashMap<String, String>();
        for (Dependency dependencyInternal : dependenciesInternal) {
            String viewName = dependencyInternal.getDstViewName();
            String key = currentDatabase.getName() + "." + viewName;
            String dsInternal = hashMapDataSources.get(key);
            // A cached name is reused without asking the server again.
            if (dsInternal != null) {
                dependencyInternal.setDataSourceName(dsInternal);
                dependencies.add(dependencyInternal);
                continue;
            }
            sql = "DESC VQL VIEW " + getNameCaseSensitive(currentDatabase.getName()) + "." + getNameCaseSensitive(viewName);
            try {
                stmt = connection.createStatement();
                rs = stmt.executeQuery(sql);
                // Only the first result row is read.
                if (rs.next()) {
                    String result = rs.getString("result");
                    String dataSourceName = getValue(result, "DATASOURCENAME");
                    // When the VQL has no DATASOURCENAME value the dependency is dropped, since it
                    // is never added to dependencies.
                    if (!dataSourceName.isEmpty()) {
                        dependencyInternal.setDataSourceName(dataSourceName);
                        dependencies.add(dependencyInternal);
                        hashMapDataSources.put(key, dataSourceName);
                    }
                }
            } catch (SQLException ex) {
                throw prepareLoadDenodoObjectsException(sql, ex);
            } finally {
                close(rs);
                close(stmt);
            }
        }
        // Phase two is done; the temporary lists are emptied.
        hashMapDataSources.clear();
        dependenciesInternal.clear();

        // Cache from database.datasource to the first dependency whose datasource was described;
        // at this point dependencies holds only the JDBC lineage added above.
        HashMap<String, Dependency> hashMapInternal = new HashMap<>();
        for (Dependency dependency : dependencies) {
            String dependencyDatabase = dependency.getSrcDatabaseName();
            String dependencyName = dependency.getDataSourceName();
            // Only lineage with both a source database and a datasource name can be described.
            if (dependencyDatabase != null && !dependencyDatabase.isEmpty() && dependencyName != null && !dependencyName.isEmpty()) {
                View view = null;
                String dstName = dependency.getDstViewName();
                if (dstName != null && !dstName.isEmpty()) {
                    view = getView(dstName);
                }
                String key = dependencyDatabase + "." + dependencyName;
                Dependency data = hashMapInternal.get(key);
                // A datasource already described copies its values onto this dependency and its
                // view; values that were empty then stay null or unset.
                if (data != null) {
                    dependency.setSrcJdbcDatabaseURI(data.getSrcJdbcDatabaseURI());
                    dependency.setSrcJdbcDatabaseAdapter(data.getSrcJdbcDatabaseAdapter());
                    dependency.setSrcJdbcDatabaseVersion(data.getSrcJdbcDatabaseVersion());
                    if (view != null) {
                        view.setJdbcDatabaseURI(data.getSrcJdbcDatabaseURI());
                        view.setJdbcDatabaseAdapter(data.getSrcJdbcDatabaseAdapter());
                        view.setJdbcDatabaseVersion(data.getSrcJdbcDatabaseVersion());
                    }
                    continue;
                }
                // Datasource and database names are quoted if needed, as for views.
                sql = "DESC VQL DATASOURCE JDBC " + getNameCaseSensitive(dependencyDatabase) + "." + getNameCaseSensitive(dependencyName);
                try {
                    stmt = connection.createStatement();
                    rs = stmt.executeQuery(sql);
                    if (rs.next()) {
                        String result = rs.getString("result");
                        // getValue returns an empty string when the key is absent, so a missing
                        // entry leaves the field unset.
                        String jdbcUri = MIRBridgeLib.removeQuotes(getValue(result, "DATABASEURI"));
                        if (!jdbcUri.isEmpty()) {
                            dependency.setSrcJdbcDatabaseURI(jdbcUri);
                            if (view != null) {
                                view.setJdbcDatabaseURI(jdbcUri);
                            }
                        }
                        String jdbcAdapter = MIRBridgeLib.removeQuotes(getValue(result, "DATABASENAME"));
                        if (!jdbcAdapter.isEmpty()) {
                            dependency.setSrcJdbcDatabaseAdapter(jdbcAdapter);
                            if (view != null) {
                                view.setJdbcDatabaseAdapter(jdbcAdapter);
                            }
                        }
                        String jdbcVersion = MIRBridgeLib.removeQuotes(getValue(result, "DATABASEVERSION"));
                        if (!jdbcVersion.isEmpty()) {
                            dependency.setSrcJdbcDatabaseVersion(jdbcVersion);
                            if (view != null) {
                                view.setJdbcDatabaseVersion(jdbcVersion);
                            }
                        }
                        // Cached even when some values were empty, so the datasource is not
                        // described again.
                        hashMapInternal.put(key, dependency);
                    }
                } catch (SQLException ex) {
                    throw prepareLoadDenodoObjectsException(sql, ex);
                } finally {
                    close(rs);
                    close(stmt);
                }
            }
        }
        hashMapInternal.clear();
    }

    /**
     * Returns the trimmed text after "=" on the line of the VQL result that contains the key.
     */
    private String getValue(String result, String key) {
        String data = "";
        // The first occurrence of the key anywhere in the text is used.
        int pos = result.indexOf(key);
        if (pos > -1) {
            // The line runs to the next newline, or to the end of the result when the key sits on
            // the last line without one.
            int lineEndPos = result.indexOf("\n", pos);
            // For "  DATABASEURI = 'a'\nX" and key DATABASEURI the line is "DATABASEURI = 'a'".
            String line = result.substring(pos, lineEndPos == -1 ? result.length() : lineEndPos);
            int keyEndPos = line.indexOf("=");
            if (keyEndPos == -1) {
                // With no "=", keyEndPos becomes key.length - 1, so the value is the text after
                // the key: "HEADER true" gives "true".
                keyEndPos += key.length();
            }
            int valueEndPos = line.length();
            // If "=" or the key ends the line, substring starts at the line's end and the value is
            // empty.
            if (keyEndPos < valueEndPos) {
                data = line.substring(keyEndPos + 1, valueEndPos).trim();
            }
        }
        return data;
    }

    /**
     * Load list of names of elements.
     */
    private ArrayList<String> getElementsNames(String type, String subtype) throws MIRException {
        ArrayList<String> names = new ArrayList<>();
        Statement stmt = null;
        ResultSet rs = null;
        // The type and subtype are placed in the query as given; the database name goes through
        // toVqlLiteral.
        String sql = "SELECT name FROM GET_ELEMENTS() WHERE type='" + type + "' AND subtype='" + subtype + "'" + buildDatabaseCondition("input_database_name");
        // The view filter is applied only to base views; for datasources it would name columns
        // that do not apply.
        if (type.equals("view") && subtype.equals("base")) {
            sql += buildViewCondition("name");
        }
        try {
            stmt = connection.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                int pos = 1;
                names.add(rs.getString(pos++));
            }
        } catch (SQLException ex) {
            throw prepareLoadDenodoObjectsException(sql, ex);
        } finally {
            close(rs);
            close(stmt);
        }
        return names;
    }

    /**
     * Reads column lineage from COLUMN_DEPENDENCIES for filtered views of the current database:
     * direct dependencies, and every depth for Intersect and Minus views, limited to the listed
     * non-private dependency types. Each row becomes a delimited-file, same-database or
     * other-database dependency.
     */
    private void loadDependencies() throws MIRException {
        // Cache from delimited-file datasource name to the first dependency that got a file path,
        // shared with loadDelimitedFileSource.
        HashMap<String, Dependency> hashMapDependenciesDf = new HashMap<>();

        // Names of the delimited-file datasources in the current database; only these are
        // described below.
        ArrayList<String> dataSources = getElementsNames("datasource", "df");

        Statement stmt = null;
        ResultSet rs = null;
        String sql = new StringBuilder().append("SELECT cd.view_name, cd.column_name, cd.dependency_database_name, ")
                .append("cd.dependency_name, cd.dependency_column_name, cd.dependency_type ").append("FROM COLUMN_DEPENDENCIES() cd JOIN ")
                .append("( SELECT database_name, name FROM GET_ELEMENTS() WHERE type='").append("view").append("' ")
                .append(buildDatabaseCondition("input_database_name")).append(buildViewCondition("name")).append(") a ON cd.input_view_name=a.name ")
                .append("WHERE ( (cd.depth=1) OR (cd.view_type IN('").append("Intersect").append("', '").append("Minus").append("')) ) ")
                .append("AND cd.private_view='false' ").append("AND cd.dependency_type IN ('").append("Base View").append("', '")
                .append("Full Outer Any Any Join").append("', '").append("Inner Any Any Join").append("', '")
                .append("Left Outer Any Any Join").append("', '").append("RIGHT Outer Any Any Join").append("', '")
                .append("Union").append("', '").append("Minus").append("', '")
                .append("Intersect").append("', '").append("Select").append("', '")
                .append("Interface").append("', '").append("Df Datasource").append("') ")
                .append(buildDatabaseCondition("cd.input_view_database_name"))
                .append(buildDatabaseCondition("a.database_name"))
                .append(buildViewCondition("cd.input_view_name"))
                .append(buildViewCondition("a.name"))
                .toString();
        try {
            stmt = connection.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                int pos = 1;
                String viewName = rs.getString(pos++);
                String columnName = rs.getString(pos++);
                String dependencyDatabase = rs.getString(pos++);
                String dependencyName = rs.getString(pos++);
                String dependencyColumnName = rs.getString(pos++);
                String denodoDepType = rs.getString(pos++);

                // For a delimited-file source the source column is the view's own column name, and
                // the dependency is kept only if the datasource is known and a file path was
                // found.
                if (denodoDepType.equals("Df Datasource")) {
                    Dependency dependency = new Dependency(columnName, viewName, denodoDepType);
                    dependency.setDataSourceName(dependencyName);
                    dependency.addSrcColumnNames(columnName);

                    if (!dependencyName.isEmpty() && dataSources.contains(dependencyName)) {
                        if (loadDelimitedFileSource(dependency, dependencyName, hashMapDependenciesDf)) {
                            dependencies.add(dependency);
                        }
                    }
                } else if (currentDatabase.getName().equals(dependencyDatabase)) {
                    if (getView(dependencyName) != null) {
                        Dependency dependency = new Dependency(columnName, viewName, denodoDepType);
                        dependency.addSrcColumnNames(dependencyColumnName);
                        dependency.setSrcViewName(dependencyName);
                        dependencies.add(dependency);
                    }
                } else {
                    // Lineage from another database is kept as is, with that database recorded as
                    // the source view database.
                    Dependency dependency = new Dependency(columnName, viewName, denodoDepType);
                    dependency.addSrcColumnNames(dependencyColumnName);
                    dependency.setSrcViewName(dependencyName);
                    dependency.setSrcViewDatabaseName(dependencyDatabase);
                    dependencies.add(dependency);
                }
            }
        } catch (SQLException ex) {
            throw prepareLoadDenodoObjectsException(sql, ex);
        } finally {
            close(rs);
            close(stmt);
        }
        dataSources.clear();
        hashMapDependenciesDf.clear();
    }

    /**
     * Load Delimited File.
     */
    private boolean loadDelimitedFileSource(Dependency dependency, String dataSourceName, HashMap<String, Dependency> hashMapDependenciesDf) throws MIRException {
        // A datasource already described copies its path, delimiter and header flag, and counts as
        // found.
        Dependency data = hashMapDependenciesDf.get(dataSourceName);
        if (data != null) {
            dependency.setSrcDfFilePath(data.getSrcDfFilePath());
            dependency.setSrcDfColumnDelimiter(data.getSrcDfColumnDelimiter());
            dependency.setSrcDfHeader(data.isSrcDfHeader());
            return true;
        }
        boolean isSetFilePath = false;
        Statement stmt = null;
        ResultSet rs = null;
        String sql = "DESC VQL DATASOURCE DF " + getNameCaseSensitive(currentDatabase.getName()) + "." + getNameCaseSensitive(dataSourceName);
        try {
            stmt = connection.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                String result = rs.getString("result");
                String filePath = "";
                // The path follows the 'LocalConnection' token on the ROUTE LOCAL line; for "ROUTE
                // LOCAL 'LocalConnection' 'x.csv'" the text "'x.csv'" is passed to removeQuotes.
                String routeLocal = getValue(result, "ROUTE LOCAL");
                if (!routeLocal.isEmpty()) {
                    int indexLocalConnection = routeLocal.indexOf("'LocalConnection'");
                    if (indexLocalConnection > -1) {
                        routeLocal = routeLocal.substring(indexLocalConnection + "'LocalConnection'".length(), routeLocal.length()).trim();
                        if (!routeLocal.isEmpty()) {
                            filePath = MIRBridgeLib.removeQuotes(routeLocal);
                        }
                    }
                }
                String delimiter = "";
                String delimiterString = getValue(result, "COLUMNDELIMITER");
                if (!delimiterString.isEmpty()) {
                    delimiter = MIRBridgeLib.removeQuotes(delimiterString);
                }
                // Without a HEADER entry the file counts as having a header; otherwise any value
                // starting with TRUE, in any case, sets it.
                boolean header = true;
                String headerString = getValue(result, "HEADER");
                if (!headerString.isEmpty()) {
                    header = headerString.toUpperCase().startsWith("TRUE");
                }

                // Rows without a file path are skipped; if no row has one the method returns false
                // and the caller drops the dependency.
                if (filePath.isEmpty()) {
                    continue;
                }
                dependency.setSrcDfFilePath(filePath);
                dependency.setSrcDfColumnDelimiter(delimiter);
                dependency.setSrcDfHeader(header);
                // This dependency becomes the cached template for later columns of the same
                // datasource.
                hashMapDependenciesDf.put(dataSourceName, dependency);
                isSetFilePath = true;
            }
        } catch (SQLException ex) {
            throw prepareLoadDenodoObjectsException(sql, ex);
        } finally {
            close(rs);
            close(stmt);
        }
        return isSetFilePath;
    }

    /**
     * Load associations.
     */
    private void loadAssociations() throws MIRException {
        Statement stmt = null;
        ResultSet rs = null;
        // Reads the associations defined on views of the current database; the view filter is not
        // applied here.
        String sql = new StringBuilder().append("SElECT a.association_name, a.association_description, a.mappings, a.left_view_name, a.left_view_database, ")
                .append("       a.left_role, a.left_multiplicity, a.right_view_name, a.right_view_database, a.right_role, a.right_multiplicity ")
                .append("FROM GET_ASSOCIATIONS() a ")
                .append("WHERE 1=1")
                .append(buildDatabaseCondition("input_database_name")).append(" AND input_type='views'")
                .toString();
        try {
            stmt = connection.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                int pos = 1;
                String name = rs.getString(pos++);
                String description = rs.getString(pos++);
                String conditionMappings = rs.getString(pos++);
                String leftView = rs.getString(pos++);
                String lefttViewDatabase = rs.getString(pos++);
                String leftRole = rs.getString(pos++);
                String leftMultiplicity = rs.getString(pos++);
                String rightView = rs.getString(pos++);
                String rightViewDatabase = rs.getString(pos++);
                String rightRole = rs.getString(pos++);
                String rightMultiplicity = rs.getString(pos++);

                Association association = new Association(name, description);
                association.setConditionMappings(conditionMappings);
                association.setLeftViewName(leftView);
                association.setLeftViewDatabase(lefttViewDatabase);
                association.setLeftRoleName(leftRole);
                association.setLeftMultiplicity(leftMultiplicity);
                association.setRightViewName(rightView);
                association.setRightViewDatabase(rightViewDatabase);
                association.setRightRoleName(rightRole);
                association.setRightMultiplicity(rightMultiplicity);
                associations.add(association);
            }
        } catch (SQLException ex) {
            throw prepareLoadDenodoObjectsException(sql, ex);
        } finally {
            close(rs);
            close(stmt);
        }

        for (Association association : associations) {
            String leftViewDatabase = association.getLeftViewDatabase();
            String rightViewDatabase = association.getRightViewDatabase();
            if (!leftViewDatabase.equals(currentDatabase.getName())) {
            }
            if (!rightViewDatabase.equals(currentDatabase.getName())) {
            }
        }
    }

    /**
     * Probes only version 6 servers: it runs one GET_ELEMENTS query and treats error code 50025 as
     * an unsupported server, logging that and clearing isDenodoUpdated. Any other SQL error is
     * ignored and the flag stays true; the result set is never read.
     */
    private void checkVersion() throws MIRException {
        isDenodoUpdated = true;
        if (databaseMajorVersion == 6) {
            Statement stmt = null;
            ResultSet rs = null;
            String sql = "SELECT name FROM GET_ELEMENTS()";
            String dbName = null;
            if (databases.size() != 0) {
                // currentDatabase is still null during construction, so the first listed database
                // is quoted directly with toVqlLiteral instead of buildDatabaseCondition.
                dbName = databases.iterator().next().getName();
            }
            if (dbName != null && !dbName.isEmpty()) {
                sql += " WHERE input_database_name=" + toVqlLiteral(dbName);
            }
            try {
                stmt = connection.createStatement();
                rs = stmt.executeQuery(sql);
            } catch (SQLException ex) {
                if (ex.getErrorCode() == 50025) {
                    MBI_DENODO.ERR_UNSUPPORTED_VERSION.log();
                    isDenodoUpdated = false;
                }
            } finally {
                close(rs);
                close(stmt);
            }
        }
    }

    private LinkedList<Database> getDatabases() throws MIRException {
        // Names from the options come first; the server's list is read only when the options give
        // none.
        if (databases.isEmpty()) {
            for (String dbName : importOptions.getDatabases()) {
                addDatabase(new Database(dbName, ""));
            }
        }
        if (databases.isEmpty()) {
            for (String dbName : loadAllDatabases()) {
                addDatabase(new Database(dbName, ""));
            }
        }
        return databases;
    }

    /**
     * Load list of databases from database server.
     */
    public Set<String> loadAllDatabases() throws MIRException {
        // A LinkedHashSet keeps the server's order and drops repeated names.
        Set<String> databaseNames = new LinkedHashSet<>();
        Statement stmt = null;
        ResultSet rs = null;

        String sql = "LIST DATABASES";
        try {
            stmt = connection.createStatement();
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                String dbName = rs.getString(1);
                databaseNames.add(dbName);
            }
        } catch (SQLException ex) {
            throw prepareLoadDenodoObjectsException(sql, ex);
        } finally {
            close(rs);
            close(stmt);
        }
        return databaseNames;
    }

    private void addDatabase(Database database) {
        // Appends to the end, while getNext removes from the end, so databases come back in
        // reverse order: options A, B yield B first.
        databases.add(database);
    }

    private void metadataStoresClear() {
        // The database list is emptied too, so after subLoader it holds only the database just
        // loaded, for getNextDatabase.
        databases.clear();
        views.clear();
        dependencies.clear();
        features.clear();
        numberOfViewFeatures.clear();
    }

    private String buildDatabaseCondition(String param) {
        // Yields, for a database named a'b and parameter x, the text " AND x='a''b'".
        return " AND " + param + "=" + toVqlLiteral(currentDatabase.getName());
    }

    /**
     * Returns the value as a quoted VQL string literal.
     */
    private String toVqlLiteral(String value) {
        // Single quotes are doubled and null becomes an empty literal ''.
        return "'" + (value == null ? "" : value.replace("'", "''")) + "'";
    }

    private String buildViewCondition(String param) {
        // The filter text from the options is appended verbatim after the other conditions.
        return importOptions.getViewFilter(param);
    }

    private MIRException prepareLoadDenodoObjectsException(String sql, SQLException ex) {
        // The message carries both the driver's message and the failed SQL text, and the
        // SQLException stays the cause.
        return new MIRException(MBI_DENODO.ERR_SQL_QUERY_FAILED.generateLogEvent(null, new Object[]{ex.getMessage(), sql}).getText(), ex);
    }

    /**
     * Closes the main connection; the caller calls it once the import is done with this loader.
     */
    public void close() {
        try {
            // Errors on close are ignored; the constructor also calls this when its setup fails.
            connection.close();
        } catch (SQLException ex) {
        }
    }

    private void close(ResultSet rs) {
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException ex) {
            }
        }
    }

    private void close(Statement stmt) {
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException ex) {
            }
        }
    }

    private String getNameCaseSensitive(String name) {
        // Cached results are reused; an empty cached value is treated as a miss and recomputed.
        String sensitive = namesCaseSensitive.get(name);
        if (sensitive != null && !sensitive.isEmpty()) {
            return sensitive;
        }
        String nameQuot;
        if (isCaseSensitive(name)) {
            // Embedded double quotes are doubled inside the quoted name: Sales becomes "Sales",
            // and sales_1 stays as it is.
            nameQuot = "\"" + name.replace("\"", "\"\"") + "\"";
        } else {
            nameQuot = name;
        }
        namesCaseSensitive.put(name, nameQuot);
        return nameQuot;
    }

    private boolean isCaseSensitive(String name) {
        boolean isCaseSensitive = false;
        for (int j = 0; j < name.length(); j++) {
            char c = name.charAt(j);
            // Any character outside lowercase letters, digits and underscore, including capitals
            // and spaces, means the name must be quoted.
            if (!insensitiveCharacters.contains(c)) {
                isCaseSensitive = true;
                break;
            }
        }
        return isCaseSensitive;
    }

    private View getView(String viewName) {
        // Exact, case-sensitive match on the view name; the first match wins and null is returned
        // when none of the loaded views matches.
        return views.stream()
                .filter(view -> view.getName().equals(viewName))
                .findFirst()
                .orElse(null);
    }

    @Override
    public DenodoStreamingLoader subLoader(Database database) throws MIRException {
        // Clears the previous database's stores before currentDatabase changes, since the load
        // steps only append.
        metadataStoresClear();
        currentDatabase = database;
        // The name is also registered in the import options.
        importOptions.addDatabases(currentDatabase.getName());
        loadMetadata();
        // Added after loading, so getNextDatabase returns the database whose metadata is now in
        // the stores.
        addDatabase(currentDatabase);
        return this;
    }

    @Override
    public boolean isDenodoUpdated() {
        return isDenodoUpdated;
    }

    @Override
    public int getDatabaseMajorVersion() {
        return databaseMajorVersion;
    }

    @Override
    public int getDatabaseMinorVersion() {
        return databaseMinorVersion;
    }

    @Override
    public Database getNextDatabase() throws MIRException {
        return getNext(databases);
    }

    @Override
    public View getNextView() throws MIRException {
        return getNext(views);
    }

    @Override
    public Feature getNextFeature() throws MIRException {
        Feature column = null;
        try {
            // Blocks until the loader thread queues a column or the end marker; on interruption
            // column stays null and the method returns null.
            column = features.take();
        } catch (InterruptedException ex) {
        }
        // The marker is recognised by identity, so a real column with equal fields is never
        // mistaken for it. Each database yields the marker once, so after the first null the
        // caller must not call again until the next subLoader, or take would wait forever.
        if (column == NULL_FEATURE) {
            column = null;
            if (loadFeatures != null) {
                // A load error recorded on the thread is rethrown here, after all columns read
                // before it were returned.
                loadFeatures.handleException();
            }
        }
        return column;
    }

    @Override
    public Dependency getNextDependency() throws MIRException {
        return getNext(dependencies);
    }

    @Override
    public Association getNextAssociation() throws MIRException {
        return getNext(associations);
    }

    private <T extends DObject> T getNext(List<T> elements) {
        if (!elements.isEmpty()) {
            // Removes and returns the last element, so each element is handed out once, in reverse
            // load order, and the list is empty once null is returned.
            return (T) elements.remove(elements.size() - 1);
        }
        return null;
    }

}
