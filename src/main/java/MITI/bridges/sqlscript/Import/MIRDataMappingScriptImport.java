/*
 * Imports a data-mapping SQL script into a MIRDiModel. processScript stores the whole script text
 * on a new classifier map and in a "Script" property, runs a DataMappingScriptParser over it, and
 * then rewrites condition features. The parser overrides the base parser's lookups so that
 * statements naming a mapping, a connection, tables and columns create or reuse store connections,
 * namespaces and query tables. During one parse it keeps connection aliases, database types and
 * table aliases in its own maps. processConditions turns JOIN, GROUP BY and ORDER BY features into
 * joins, groupings and sorts, and cleanupConditionalClassifiers prunes control classifiers and
 * empty maps.
 */
package MITI.bridges.sqlscript.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRConnectionManager;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.bridgelib.parsers.ParserBase;
import MITI.bridges.sqlscript.util.DirectoryTraversalBase;
import MITI.bridges.sqlscript.util.ScriptDirectoryTraversal;
import MITI.expression.analyzer.LookupOptions;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.expression.analyzer.MIRExpressionAnalyzerHelper;
import MITI.expression.analyzer.StatementMetaInfo;
import MITI.expression.analyzer.decoration.MIRDecorUtil;
import MITI.expression.analyzer.engine.MIRParserOptions;
import MITI.messages.MIRSqlScript.MBI_SQLSCRPT;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionDataPackage;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRConnectionNamespace;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDelimitedFileDescriptor;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRQueryColumn;
import MITI.sdk.MIRQueryFilter;
import MITI.sdk.MIRQueryGroupBy;
import MITI.sdk.MIRQueryJoin;
import MITI.sdk.MIRQuerySort;
import MITI.sdk.MIRQuerySortItem;
import MITI.sdk.MIRQueryTable;
import MITI.sdk.MIRSqlQuery;
import MITI.sdk.MIRStatementNode;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRSystemPackage;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRTransformationDataSet;
import MITI.util.MiscParams;
import MITI.util.StringUtil;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.stream.Collectors;

public class MIRDataMappingScriptImport extends MIRSqlScriptImportBase
{
    /**
     * Version of the cached extraction results
     */
    private static final int CACHE_VERSION = 11;

    /**
     * Misc parameters
     */
    boolean misc_internal;

    /**
     * class to traverse the directory hierarchy
     */
    private static class HierarchicalDirectoryTraversal extends ScriptDirectoryTraversal
    {
        public HierarchicalDirectoryTraversal(String name, String include, String exclude, MIRDirectoryStructureModel model)
        {
            super(name, include, exclude, model);
        }

        @Override
        protected void processDirectory(String directory)
        {
            // A backslash separator must be escaped for the regex, so "\" becomes the pattern
            // "\\\\"; a "/" separator is used as is.
            String[] names = directory.split(File.separator.equals("\\")? "\\\\" : File.separator);
            MIRFolder parent = null;

            for (int index = 0; index < names.length; index++)
            {
                // The first name is looked up among the model's top-level content and each later
                // name inside the folder found or created for the previous one.
                MIRFolderContent folder = parent == null ? model.getFolderContent(names[index]) : parent.getFolderContent(names[index]);
                if (folder instanceof MIRFolder)
                    this.folder = (MIRFolder) folder;
                else if (folder == null)
                {
                    // A missing level is created and attached, and folder is set to it so that the
                    // next name nests under it.
                    this.folder = new MIRFolder();
                    this.folder.setName(names[index]);
                    if (parent != null)
                        parent.addFolderContent(folder = this.folder);
                    else
                        model.addFolderContent(folder = this.folder);
                }
                else
                {
                    // The name matches content that is not a folder, so no folder is used for this
                    // level.
                    MBI_SQLSCRPT.WRN_FOLDER_NAME_COLLISION.log(StringUtil.join(names, File.separator));
                    folder = this.folder = null;
                }

                // After a collision this cast yields null, so parent becomes null for the next
                // name.
                parent = (MIRFolder) folder;
            }
        }
    }

    /**
     * Connection types supported by various database management systems engines
     */
    public enum ConnectionType
    {
        /** Default connection type */
        DEFAULT("RELATIONAL DATABASE", "ODBC"), TABLEAU("TABLEAU EXTRACT DATA SOURCE", "TABLEAU"), FILE("FILE SYSTEM", "FILE"),
        /** Google BigQuery connection type */
        BIGQUERY("BIGQUERY DATABASE", "GOOGLE BIGQUERY"), HIVE("HIVE DATABASE", "HIVE"), SPANNER("SPANNER DATABASE", "SPANNER"),
        ORACLE("ORACLE DATABASE", "ORACLE"), MESSAGING_SYSTEM("MESSAGING SYSTEM", "ODBC"), KAFKA("KAFKA", "ODBC"), MONGODB(
                "MONGODB", "MONGODB"), COSMOS_DB("COSMOS DB", "ODBC"), NOSQL("NOSQL DATABASE", "ODBC"), S3("AMAZON S3",
                        "FILE"), GOOGLE_CLOUD("GOOGLE CLOUD STORAGE", "ODBC");

        /**
         * Upper-case type name as written in a script, and the key under which
         * getConnectionTypeByName finds the constant.
         */
        private String name;

        /**
         * System type passed to MIRStoreConnection.setSystemType and to getExpressionDatabaseType;
         * several constants share "ODBC" or "FILE".
         */
        private String datastoreType;

        /**
         * Built once in the static block, after all constants exist, and wrapped unmodifiable so
         * lookups cannot change it.
         */
        private static final Map<String, ConnectionType> name2ConnectionType;
        static
        {
            name2ConnectionType = Collections.unmodifiableMap(initializeMappingName2ConnectionType());
        }

        private ConnectionType(String name, String datastoreType)
        {
            this.name = name;
            this.datastoreType = datastoreType;
        }

        /**
         * @return the name of the connection type
         */
        public String getName()
        {
            return this.name;
        }

        /**
         * @return the database management system datastore type
         */
        public String getDatastoreType()
        {
            return this.datastoreType;
        }

        /**
         * Keys the constants by getName(); the names in the constants are all distinct, so each
         * constant gets its own entry.
         */
        static Map<String, ConnectionType> initializeMappingName2ConnectionType()
        {
            Map<String, ConnectionType> map = new HashMap<String, ConnectionType>();
            for (ConnectionType type : ConnectionType.values())
            {
                map.put(type.getName(), type);
            }

            return map;
        }

        static ConnectionType getConnectionTypeByName(String name)
        {
            // Matching ignores case and surrounding spaces, so " hive database " finds HIVE; an
            // unknown name falls back to DEFAULT, so the result is never null. A null name would
            // fail in toUpperCase, which is why the caller passes "" instead.
            ConnectionType connectionType = name2ConnectionType.get(name.toUpperCase().trim());
            if (connectionType != null)
            {
                return connectionType;
            }

            return ConnectionType.DEFAULT;
        }
    }

    /**
     * Internal extension to the base parser class intended to
     * override functionality specific to data mapping script parsing which cannot be
     * specified as options.
     */
    private static class DataMappingScriptParser extends MIRSqlScriptImportBase.ScriptParser
    {

        /**
         * Maps the name a connection was declared with to its canonical name, filled only when the
         * two differ; getConnectionName consults it so later qualified references reach the same
         * connection.
         */
        private Map<String, String> aliases = new HashMap<String,String>();
        /**
         * Maps each declared connection name to the expression database type of its datastore;
         * getDataPackage reads it by catalog, then by server name.
         */
        private Map<String, Integer> types = new HashMap<String, Integer>();
        /**
         * Maps a table alias to the MIRQueryTable copy made for it, so repeated column lookups
         * through one alias reuse a single copy.
         */
        private Map<String, MIRClassifier> tableAliases = new HashMap<String, MIRClassifier>();

        /**
         * The three sets together cover every ConnectionType except TABLEAU, which getSrcElements
         * checks on its own.
         */
        private static final Set<ConnectionType> fileSystemStores = new HashSet<ConnectionType>(Arrays.asList(ConnectionType.FILE,
                ConnectionType.GOOGLE_CLOUD, ConnectionType.S3));

        private static final Set<ConnectionType> noSqlStores = new HashSet<ConnectionType>(Arrays.asList(ConnectionType.NOSQL,
                ConnectionType.COSMOS_DB, ConnectionType.MONGODB, ConnectionType.MESSAGING_SYSTEM, ConnectionType.KAFKA));

        private static final Set<ConnectionType> relationalStores = new HashSet<ConnectionType>(Arrays.asList(ConnectionType.ORACLE,
                ConnectionType.SPANNER, ConnectionType.HIVE, ConnectionType.BIGQUERY, ConnectionType.DEFAULT));

        public DataMappingScriptParser(MIRLogger logger, int toolType, int langType)
        {
            super(logger, toolType, langType, true, false);
        }

        @Override
        public boolean startStatement(MIRStatementNode node)
        {
            if (node.getStatementType() == 5)
            {
                String name = node.getName().toUpperCase();
                if (name.startsWith("SELECT"))
                {
                    MIRSqlQuery query = createTransformation(node, name);
                    queries.put(node, query);

                    StatementMetaInfo statementMetaInfo = getStatementMetaInfo(node);

                    MIRClassifierMap classifierMap = new MIRClassifierMap();
                    query.addClassifierMap(classifierMap);
                    classifierMap.setOperation(statementMetaInfo.getText());

                    MIRUdpLib.setPropertyValue(
                            MIRUdpLib.fetchPropertyType(model, (short) 318, "Location",
                                    (byte) 0, "", "", "SQL_VARCHAR", true), statementMetaInfo.getStrLocation(),
                            query);
                }
            }
            return super.startStatement(node);
        }

        @Override
        public void getSrcElements(LookupOptions options, Collection<MIRClassifier> classifiers, Collection<MIRElement> elements)
        {
            MIRElementNode node = options.getNode();
            // Canonical form of the looked-up name under its quoting and the database type; it is
            // used as the connection name for type 216.
            String name = MIRExpressionAnalyzerHelper.getCanonicalName(options.getName(), options.isQuoted(), getDatabaseType());

            if (options.getNode().getDestinationElementType() == 2)
            {
                String mappingName = options.getName();
                // Tries the given name first, then name_1, name_2 and so on, until neither setName
                // throws IllegalArgumentException. A second mapping called M therefore becomes
                // M_1, and the warning below reports the change.
                for (int i = 1;;)
                {
                    try
                    {
                        model.getContent().setName(mappingName);
                        model.setName(mappingName);
                        break;
                    }
                    catch (IllegalArgumentException ex)
                    {
                        mappingName = options.getName() + '_' + (i++);
                    }
                }

                if (!options.getName().equals(mappingName))
                    MBI_SQLSCRPT.WRN_MAPPINGNAME_NOTUNIQUE.log(options.getName(), mappingName);

                model.setDescription(options.getDescription());
                model.getContent().setDescription(options.getDescription());
            }
            else if (options.getNode().getDestinationElementType() == 216)
            {
                // Reuses an existing connection of the same canonical name, so declaring a
                // connection twice updates one object.
                MIRStoreConnection connection = model.getStoreConnection(name);
                if (connection == null)
                {
                    connection = new MIRStoreConnection();
                    connection.setName(name);

                    model.addStoreConnection(connection);
                    MIRConnectionManager.setConnectionName(connection, name);
                }

                // A missing data type becomes "", which resolves to DEFAULT and so to a relational
                // store.
                ConnectionType connectionType = ConnectionType.getConnectionTypeByName(
                        node.getDataType() != null ? node.getDataType() : "");

                // Store types set here are 5 for TABLEAU, 2 for file and NoSQL stores, and 0 for
                // relational ones; the value 2 is what getFileConnection and the flat-file checks
                // test for.
                if (ConnectionType.TABLEAU == connectionType)
                    connection.setStoreType((byte) 5);
                else if (fileSystemStores.contains(connectionType) || noSqlStores.contains(connectionType))
                    connection.setStoreType((byte) 2);
                else if (relationalStores.contains(connectionType))
                    connection.setStoreType((byte) 0);
                else
                {
                    MBI_SQLSCRPT.WRN_STORETYPE_NOTSUPPORTED.log(node.getDataType(), ConnectionType.DEFAULT.getName());
                }
                connection.setSystemType(connectionType.getDatastoreType());

                if (name != null)
                {
                    // An alias is recorded only when the canonical name differs from the declared
                    // one, while types is keyed by the declared name; getDataPackage relies on
                    // this order of lookups.
                    if (!name.equals(node.getName()))
                        aliases.put(node.getName(), name);
                    types.put(node.getName(), MIRExpressionAnalyzer.getExpressionDatabaseType(connectionType.getDatastoreType()));
                }

                ((Collection) elements).add(connection);

                // The connection declared last becomes the default catalog; getFileConnection
                // falls back to it for names without a known server part when it is a store of
                // type 2.
                defaultCatalog = connection;
            }
            else if (node.getDestinationElementType() == 77)
            {
                // For a qualified column whose table part matches none of the candidate
                // classifiers, the table part is treated as an alias, and the alias's table copy
                // replaces the candidates.
                if (node.getElementNamePartCount() > 1 && tableAliases != null)
                {
                    String tableName = MIRDecorUtil.getClassifierPart(node).getName();
                    if (!classifiers.stream().anyMatch(_cl -> tableName.equals(_cl.getName())))
                    {
                        MIRClassifier classifier = tableAliases.get(tableName);
                        // A copy is built once per alias, and only when there are candidates; the
                        // reference chain from the node supplies the table to copy.
                        if (classifier == null && !classifiers.isEmpty())
                        {
                            MIRElement element = getReference(node);
                            if (element instanceof MIRQueryTable)
                            {
                                // The copy gets a new delimited file descriptor when the original
                                // has a flat-file descriptor, and is added to the original's
                                // connection package when it has one.
                                classifier = new MIRQueryTable((MIRQueryTable) element);
                                if (((MIRQueryTable) element).getFlatFileDescriptor() != null)
                                {
                                    ((MIRQueryTable) classifier).addFlatFileDescriptor(new MIRDelimitedFileDescriptor());
                                }
                                classifier.setPhysicalName(element.getName());
                                // the copy keeps the referenced name as physical name and takes the alias as its name
                                classifier.setName(tableName);
                                MIRConnectionDataPackage namespace = ((MIRClassifier) element).getConnectionDataPackage();
                                if (namespace != null)
                                {
                                    namespace.addClassifier(classifier);
                                }
                            }

                            if (classifier != null)
                            {
                                tableAliases.put(tableName, classifier);
                            }
                        }

                        if (classifier != null)
                        {
                            // The candidates are narrowed to the alias table alone, so the base
                            // lookup searches only it.
                            classifiers.clear();
                            classifiers.add(classifier);
                        }
                    }
                }

                // Scans the candidates for one whose connection package belongs to a store of type
                // 2 and stops at the first. Otherwise flatConnection holds the store of the last
                // candidate that has a package.
                MIRStoreConnection flatConnection = null;
                boolean flatFile = false;
                for (MIRClassifier src : classifiers)
                {
                    MIRConnectionDataPackage connectionCatalog = src.getConnectionDataPackage();
                    // A candidate with no connection data package may sit directly in one as its
                    // namespace.
                    if (connectionCatalog == null && src.getNamespace() instanceof MIRConnectionDataPackage)
                        connectionCatalog = (MIRConnectionDataPackage) src.getNamespace();

                    if (connectionCatalog != null)
                    {
                        flatConnection = MIRBridgeLib.getStoreConnection(connectionCatalog);
                        if (flatConnection != null && flatConnection.getStoreType() == 2)
                        {
                            flatFile = true;
                            break;
                        }
                    }
                }

                if (flatFile)
                {
                    // For a file store the lookup name is rebuilt from the part returned by
                    // getFirstNotQualifiedPart to the end, joined with dots. For parts srv, path,
                    // col, where that part is path, the name becomes "path.col".
                    List<String> parts = new LinkedList<String>();
                    MIRElementNamePart classifierPart = MIRDecorUtil.getFirstNotQualifiedPart(node);
                    for (MIRElementNamePart part : (List<MIRElementNamePart>) (List) node.getElementNamePartByPosition())
                    {
                        if (parts.isEmpty() && classifierPart != part)
                            continue;
                        parts.add(part.getName());
                    }

                    options = new LookupOptions(node, StringUtil.join(parts, "."), options.getDataType(),
                            options.getDescription(), options.getPosition(), options.isPositionBased(), options.isQuoted(),
                            options.hasStar(), options.isAmbiguous(), options.isAlias());
                }
                else if (flatConnection != null)
                {
                    // For other stores the lookup is rebuilt so that hierarchy support follows the
                    // parser options for that store's system type.
                    MIRParserOptions parserOptions = new MIRParserOptions(
                            28,
                            MIRExpressionAnalyzer.getExpressionDatabaseType(flatConnection.getSystemType()));

                    options = new LookupOptions(node, options.isPositionBased(), options.hasStar(),
                            parserOptions.supportHierarchies());
                }

                super.getSrcElements(options, classifiers, elements);
            }
            else if (node.getDestinationElementType() == 75)
            {
                // For type 75 the table's store comes from getFileConnection, which may already
                // have rewritten the node's name to the path under the store.
                MIRSystemPackage fileConnection = getFileConnection(node);
                if (fileConnection != null)
                {
                    if (2 == ((MIRStoreConnection) fileConnection).getStoreType())
                    {
                        // In a store of type 2, the table becomes type 209 and is looked up by the
                        // node's whole name.
                        node.setDestinationElementType((short) 209);

                        options = new LookupOptions(node, node.getName(), options.getDataType(), options.getDescription(),
                                options.getPosition(), options.isPositionBased(), options.isQuoted(), options.hasStar(),
                                options.isAmbiguous(), options.isAlias());
                    }
                    else if (5 == ((MIRStoreConnection) fileConnection).getStoreType())
                    {
                        // A TABLEAU store finds or creates the table in the data source namespace.
                        // An existing classifier there is preferred, then a fully defined table
                        // from that same namespace, and failing both a new "Input" connection
                        // dataset named by the last name part.
                        MIRConnectionNamespace connectionNamespace = getTableauDsNamespace(((MIRStoreConnection) fileConnection),
                                node);

                        if (connectionNamespace != null)
                        {
                            String classifierName = ((MIRElementNamePart) node.getElementNamePartByPosition()
                                    .get(node.getElementNamePartCount() - 1)).getName();
                            MIRObject classifier = getClassifier(classifierName, options.isQuoted(),
                                    connectionNamespace);

                            if (classifier == null)
                            {
                                MIRClassifier item = (MIRClassifier) getItem(classifierName, options.isQuoted(), fullyDefinedTables);

                                if (item != null && item.getConnectionDataPackage() == connectionNamespace)
                                    classifier = item;
                            }
                            if (connectionNamespace != null && classifier == null)
                            {
                                MIRConnectionDataSet dataset = new MIRConnectionDataSet();
                                dataset.setName(classifierName);
                                dataset.setNativeType("Input");

                                connectionNamespace.addNamespaceElement(dataset);

                                setCollationLineageOption(dataset, options.isQuoted());

                                classifier = dataset;
                            }

                            ((Collection) elements).add(classifier);
                        }
                        // The store is added as a source of the mapping only once, and the base
                        // lookup is skipped for this store type.
                        if (((MIRStoreConnection) fileConnection).getSourceOfMappingModel() == null)
                            model.addSourceStoreConnection(((MIRStoreConnection) fileConnection));
                        return;
                    }
                }
                // Reached for stores of type 2 with the rebuilt options, for other non-TABLEAU
                // stores, and when no store was found.
                super.getSrcElements(options, classifiers, elements);
            }
        }

        private MIRElement getReference(MIRElementNode node)
        {
            MIRObject ret = node;
            while (ret instanceof MIRElementNode)
            {
                ret = MIRDecorUtil.getReference((MIRElementNode) ret, (short) 75);
            }
            return (MIRElement) ret;
        }

        @Override
        public MIRFeature getDstFeature(MIRClassifier classifier, LookupOptions options)
        {
            Collection<String> attributeParts = options.getNode().getElementNameParts().stream().map(p -> p.getName())
                    .collect(Collectors.toList());

            options = new LookupOptions(options.getNode(), StringUtil.join(attributeParts, "."), options.getDataType(),
                    options.getDescription(), options.getPosition(), options.isPositionBased(), options.isQuoted(),
                    options.hasStar(), options.isAmbiguous(), options.isAlias());

            MIRFeature feature = super.getDstFeature(classifier, options);
            if (feature != null && options.getDescription() != null)
                feature.setDescription(options.getDescription());
            return feature;
        }

        @Override
        protected MIRClassifier getDstClassifier(MIRElementNode node)
        {
            fullyDefinedTables.clear();
            fullyDefinedOutputTables.clear();

            MIRSystemPackage fileConnection = getFileConnection(node);
            if (fileConnection instanceof MIRStoreConnection
                    && ((MIRStoreConnection) fileConnection).getDestinationOfMappingModel() == null)
            {
                model.addDestinationStoreConnection(((MIRStoreConnection) fileConnection));
            }

            if (fileConnection instanceof MIRStoreConnection)
            {
                if (node.getDestinationElementType() == 75
                        && 2 == ((MIRStoreConnection) fileConnection).getStoreType())
                    node.setDestinationElementType((short) 209);
                else if (5 == ((MIRStoreConnection) fileConnection).getStoreType())
                {
                    MIRConnectionNamespace connectionNamespace = getTableauDsNamespace(((MIRStoreConnection) fileConnection),
                            node);

                    MIRClassifier classifier = null;
                    if (connectionNamespace != null)
                    {
                        String classifierName = ((MIRElementNamePart) node.getElementNamePartByPosition()
                                .get(node.getElementNamePartCount() - 1)).getName();

                        classifier = new MIRQueryTable();
                        classifier.setName(classifierName);
                        classifier.setNativeType("Output");

                        connectionNamespace.addClassifier(classifier);
                    }

                    return classifier;
                }
                else
                {
                    List<MIRElementNamePart> parts = node.getElementNamePartByPosition();
                    MIRElementNamePart catalogPart = parts.get(0);

                    if (parts.size() > 2 && catalogPart.getName().startsWith("@"))
                        catalogPart.setName(catalogPart.getName().substring(1));
                }
            }

            return super.getDstClassifier(node);
        }

        @Override
        MIRSystemPackage getFileConnection(MIRElementNode node)
        {
            MIRStoreConnection connection = null;

            Iterator<MIRElementNamePart> iter = node.getElementNamePartByPosition().iterator();

            MIRElementNamePart part = node.getElementNamePartCount() > 1 ? iter.next() : null;
            String serverName = null;
            if (part != null)
            {
                serverName = getConnectionName(part.getName());
                connection = model.getStoreConnection(serverName);
            }

            if (connection == null && (part == null || !part.getName().startsWith("@")))
            {
                if (defaultCatalog instanceof MIRStoreConnection
                        && 2 == ((MIRStoreConnection) defaultCatalog).getStoreType())
                    connection = (MIRStoreConnection) defaultCatalog;
            }

            if (connection != null && 2 != connection.getStoreType())
                return connection;

            List<String> parts = new LinkedList<String>();
            // With a single part nothing was consumed, so that part alone becomes the path.
            while (iter.hasNext())
                parts.add(iter.next().getName());
            String fullname = StringUtil.join(parts, ".");

            // Leading slashes and backslashes are stripped, so "/bucket/f.csv" is read as
            // "bucket/f.csv".
            while (fullname.startsWith("/") || fullname.startsWith("\\"))
                fullname = fullname.substring(1);

            StringBuilder protocol = new StringBuilder();
            StringBuilder location = new StringBuilder();
            String serviceSystemName = MIRBridgeLib.getFileConnectionName(fullname, protocol, location,
                    new MIRBridgeLib.FileConnectionOptions());

            if (serviceSystemName == null || serviceSystemName.isEmpty())
            {
                // When MIRBridgeLib derives no service name, the text before the first separator
                // is used: "bucket/dir/f.csv" gives service "bucket" and path "dir/f.csv", and a
                // backslash counts when it comes before the first slash.
                int slashPos = fullname.indexOf('/');
                int backslashPos = fullname.indexOf('\\');

                if (slashPos == -1 || (backslashPos > 0 && backslashPos < slashPos))
                    slashPos = backslashPos; // no '/' or '\' comes before '/'
                if (slashPos > 0)
                {
                    serviceSystemName = fullname.substring(0, slashPos);
                    if (fullname.length() > slashPos)
                        fullname = fullname.substring(slashPos + 1);
                }
            }

            if (serviceSystemName != null && !serviceSystemName.isEmpty())
            {
                // A store found earlier keeps its identity and only gets the service name as its
                // stereotype when it has none.
                if (connection == null)
                    connection = model.getStoreConnection(serviceSystemName);
                else if (connection.getStereotype().isEmpty())
                    connection.setStereotype(serviceSystemName);
            }

            // Only a store named by the server part renames the node to the path, which
            // getSrcElements then uses as the table name.
            if (connection != null && connection.getName().equals(serverName))
            {
                node.setName(fullname);
            }
            return connection;
        }

        @Override
        public MIRFeature getDstCondition(MIRClassifier classifier, String type)
        {
            MIRFeature condition = type == null ? (MIRFeature) classifier.getFeature("SQL CONDITION") : null;
            if (condition == null || !condition.isInstanceOf((short) 333))
            {
                condition = type != null && "JOIN".equals(type.toUpperCase()) ? new MIRQueryJoin() : new MIRQueryFilter();
                condition.setName(type == null ? "SQL CONDITION" : type);
                classifier.addFeatureUniqueName(condition, '_');

                // Gets the largest short position and lineage option 128.
                condition.setPosition((short) 32767);
                condition.setLineageOption(128);
            }
            return condition;
        }

        @Override
        MIRClassifier createClassifier(String name, MIRConnectionDataPackage namespace)
        {
            MIRQueryTable classifier = new MIRQueryTable();
            classifier.setName(name);
            namespace.addClassifier(classifier);

            return classifier;
        }

        @Override
        protected MIRDataPackage getDataPackage(ParserBase.QualifiedName fullname, boolean addServer)
        {
            // A "@" prefix marks a literal name and is stripped from the server.
            String serverName = fullname.getServer() != null && fullname.getServer().startsWith("@")
                    ? fullname.getServer().substring(1) : fullname.getServer();

            String dbname = fullname.getCatalog() != null && fullname.getCatalog().startsWith("@")
                    ? fullname.getCatalog().substring(1) : fullname.getCatalog();

            String schemaName = null;
            if (fullname.getSchema() != null && fullname.getSchema().startsWith("@"))
            {
                if ((serverName == null || serverName.isEmpty()) && (dbname == null || dbname.isEmpty()))
                {
                    dbname = fullname.getSchema().substring(1);
                    schemaName = "";
                }
                else
                    schemaName = fullname.getSchema().substring(1);
            }
            else
                schemaName = fullname.getSchema();

            // types is keyed by declared names, so it is read before getConnectionName swaps in
            // canonical names.
            Integer dbtype = types.get(dbname);
            if (dbtype == null)
                dbtype = types.get(serverName);

            serverName = getConnectionName(serverName);
            dbname = getConnectionName(dbname);

            if (dbtype != null && isSchemaBasedDatabase(dbtype))
            {
                serverName = dbname;
                dbname = null;
            }

            MIRDataPackage dataPackage = super.getDataPackage(new ParserBase.QualifiedName(serverName, fullname.isServerQuoted(), dbname,
                    fullname.isCatalogQuoted(), schemaName, fullname.isSchemaQuoted()), addServer);

            if (dataPackage instanceof MIRConnectionPackage && dbtype != null)
                setSystemType(dbtype, ((MIRConnectionPackage) dataPackage).getStoreConnection());
            return dataPackage;
        }

        @Override
        String getConnectionName(String name)
        {
            // The base mapping is applied first and the alias table second, so a declared name
            // resolves to the connection created for it.
            name = super.getConnectionName(name);
            String alias = aliases.get(name);
            return alias != null ? alias : name;
        }

        @Override
        void setPosition(MIRFeature feature, LookupOptions options)
        {
            // Every feature gets lineage option 8192 and position 0, whatever position the lookup
            // carries.
            feature.setLineageOption(8192);
            feature.setPosition((short) 0);
        }

        public boolean supportRecursiveLinks()
        {
            return true;
        }

        /**
         * Retrieves the Tableau data source {@link MIRConnectionNamespace} for the node,
         * creating the schema namespace and the data source namespace when missing.
         * 
         * @param connection
         *            Tableau store connection
         * @param node
         *            element node naming the table
         * @return the data source namespace, or null if the name has fewer than three parts
         */
        private MIRConnectionNamespace getTableauDsNamespace(MIRStoreConnection connection, MIRElementNode node)
        {
            if (node.getElementNamePartCount() < 3)
            {
                String fullName = StringUtil.join(node.getElementNamePartByPosition(), ".");
                MBI_SQLSCRPT.WRN_TABLEAU_TABLENAME_INVALID.log(fullName);
                return null;
            }

            List<MIRElementNamePart> parts = node.getElementNamePartByPosition();
            // Reads the name from its end: the last part is skipped, the next is the data source
            // and the one before it is the schema, so schema.ds.table yields namespace ds inside
            // schema.
            Collections.reverse(parts);
            Iterator<MIRElementNamePart> iter = parts.iterator();
            iter.next();
            String classifierName = iter.next().getName();
            String schemaName = iter.next().getName();

            // Reuses the schema namespace when the store already has it, so tables of one schema
            // share a single namespace.
            MIRConnectionNamespace namespace = connection.getConnectionNamespace(schemaName);
            if (namespace == null)
            {
                namespace = new MIRConnectionNamespace();
                namespace.setNativeId(schemaName);
                namespace.setName(schemaName);
                connection.addConnectionNamespace(namespace);
            }

            // An element found under the data source name is cast to MIRConnectionNamespace;
            // otherwise a new one is created.
            MIRConnectionNamespace dsNamespace = (MIRConnectionNamespace) namespace.getNamespaceElement(classifierName);
            if (dsNamespace == null)
            {
                dsNamespace = new MIRConnectionNamespace();
                dsNamespace.setName(classifierName);
                namespace.addNamespaceElement(dsNamespace);
            }
            return dsNamespace;
        }

    }

    @Override
    protected int getCacheVersion()
    {
        // The base importer reads this value to decide whether cached extraction results can be
        // reused.
        return CACHE_VERSION;
    }

    @Override
    public int getLangType()
    {
        // The parser built in processScript receives this same language type.
        return 9;
    }

    @Override
    public int getToolType()
    {
        // The parser built in processScript receives this same tool type, and getSrcElements also
        // uses 28 for its parser options.
        return 28;
    }

    @Override
    protected boolean processScript(MIRDiModel model, byte[] data) throws UnsupportedEncodingException, MIRException
    {
        MIRClassifierMap classifierMap = new MIRClassifierMap();

        String scriptText = new String(data, misc_charset);
        classifierMap.setOperation(scriptText);

        model.addClassifierMap(classifierMap);

        MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(model, model.getElementType(), "Script",
                (byte) 0, "", "", "SQL_VARCHAR", true), scriptText, model);

        MIRSqlScriptImportBase.ScriptParser scriptParser = new DataMappingScriptParser(
                MIRLogger.getLogger(), getToolType(), getLangType());
        // init must precede parse so that the parser works on this model.
        scriptParser.init(model, null);
        boolean ret = scriptParser.parse(classifierMap);

        processConditions(model);

        return ret;
    }

    /**
     * Process conditions for {@link MIRDiModel} model
     * 
     * @param model
     *            {@link MIRDiModel} model
     */
    private void processConditions(MIRDiModel model)
    {
        // Every transformation is cast to MIRSqlQuery, as created by startStatement.
        for (MIRTransformation transformation : (SortedSet<MIRTransformation>) (SortedSet) model.getTransformations())
        {
            MIRSqlQuery query = (MIRSqlQuery) transformation;

            for (MIRTransformationDataSet dataset : (SortedSet<MIRTransformationDataSet>) (SortedSet) query.getOutputTransformationDataSets())
            {
                // Iterates a copy because features are deleted inside the loop.
                Collection<MIRFeature> features = new LinkedList<MIRFeature>(dataset.getFeatures());

                MIRQueryJoin join = null;
                for (MIRFeature feature : features)
                {
                    boolean removable = false;

                    if (feature instanceof MIRQueryJoin)
                    {
                        // Each join is chained to the previous one in the dataset and replaces the
                        // query's top join, so the last join processed ends as the top.
                        if (processJoin((MIRQueryJoin) feature, join))
                        {
                            query.removeTopQueryJoin();
                            query.addTopQueryJoin((MIRQueryJoin) feature);
                            removable = true;
                        }

                        join = (MIRQueryJoin) feature;
                    }
                    // Filters named GROUP BY or ORDER BY are converted by the helpers and then
                    // deleted together with the feature map that feeds them.
                    removable = feature instanceof MIRQueryFilter && (processGroupBy(feature) || processOrderBy(feature));

                    if (removable)
                    {
                        if (feature.getDestinationOfFeatureMap() != null)
                            feature.getDestinationOfFeatureMap().delete();

                        feature.delete();
                    }
                }
            }
        }
    }

    /**
     * Process MIRQueryJoin join and previousJoin
     * 
     * @param join
     *            MIRQueryJoin for processing
     * @param previousJoin
     *            previousJoin for processing
     * @return false if no join is given, else true
     */
    private boolean processJoin(MIRQueryJoin join, MIRQueryJoin previousJoin)
    {
        if (join == null)
            return false;

        // Only a join fed by a feature map with sources gets sides; a join without sources is left
        // as it is.
        if (join.getDestinationOfFeatureMap() != null && join.getDestinationOfFeatureMap().getSourceFeatureCount() > 0)
        {
            // Collects, in source order and without duplicates, the tables feeding the join that
            // are not yet on either side of a join.
            Set<MIRClassifier> tables = new LinkedHashSet<MIRClassifier>();
            for (MIRFeature feature : (SortedSet<MIRFeature>) (SortedSet) join.getDestinationOfFeatureMap().getSourceFeatures())
            {
                MIRQueryTable table = (MIRQueryTable) feature.getClassifier();

                if (table.getLeftOfQueryJoin() == null && table.getRightOfQueryJoin() == null)
                    tables.add(feature.getClassifier());
            }

            Iterator<MIRClassifier> it = tables.iterator();

            // With a previous join, that join becomes the left side and the first free table the
            // right. Otherwise two or more tables give A left and B right, and a single table goes
            // to the right. A later join with C then gets the earlier join on the left and C on
            // the right.
            if (previousJoin != null)
            {
                join.addLeftQueryJoin(previousJoin);
            }
            else if (tables.size() > 1)
            {
                join.addLeftQueryTable((MIRQueryTable) it.next());
            }

            if (it.hasNext())
                join.addRightQueryTable((MIRQueryTable) it.next());
        }
        return true;
    }

    /**
     * Process MIRFeature feature - ORDER BY
     * 
     * @param feature
     *            feature to process
     * @return true if the feature is an ORDER BY condition, else false
     */
    private boolean processOrderBy(MIRFeature feature)
    {
        // The name is compared upper-cased, so "order by" also matches.
        if (!"ORDER BY".equals(feature.getName().toUpperCase()))
            return false;

        if (feature.getDestinationOfFeatureMap() != null && feature.getDestinationOfFeatureMap().getSourceFeatureCount() > 0)
        {
            // Builds one sort with an item per source column in the map's source order and
            // attaches it to the feature's table. A matching name returns true even without
            // sources, so an empty condition is still deleted.
            MIRQuerySort orderby = new MIRQuerySort();
            for (MIRFeature f1 : (SortedSet<MIRFeature>) (SortedSet) feature.getDestinationOfFeatureMap().getSourceFeatures())
            {
                MIRQuerySortItem item = new MIRQuerySortItem();
                item.addQueryColumn((MIRQueryColumn) f1);
                orderby.addQuerySortItem(item);
            }
            ((MIRQueryTable) feature.getClassifier()).addQuerySort(orderby);
        }

        return true;
    }

    /**
     * Process MIRFeature feature - GROUP BY
     * 
     * @param feature
     *            feature to process
     * @return true if the feature is a GROUP BY condition, else false
     */
    private boolean processGroupBy(MIRFeature feature)
    {
        if (!"GROUP BY".equals(feature.getName().toUpperCase()))
            return false;

        if (feature.getDestinationOfFeatureMap() != null && feature.getDestinationOfFeatureMap().getSourceFeatureCount() > 0)
        {
            // Collects the source columns into one grouping on the feature's table; as with ORDER
            // BY, a matching name returns true even when nothing is grouped.
            MIRQueryGroupBy groupby = new MIRQueryGroupBy();
            for (MIRFeature f1 : (SortedSet<MIRFeature>) (SortedSet) feature.getDestinationOfFeatureMap().getSourceFeatures())
            {
                groupby.addQueryColumn((MIRQueryColumn) f1);
            }

            ((MIRQueryTable) feature.getClassifier()).addQueryGroupBy(groupby);
        }

        return true;
    }

    /** Process misc parameters */
    @Override
    void processMiscellaneous() throws MIRException
    {
        super.processMiscellaneous();

        // misc_internal keeps its current value when no misc options are given.
        if (options.misc != null && !options.misc.isEmpty())
        {
            misc_internal = MiscParams.parse(options.misc).contains("-internal");
        }
    }

    @Override
    protected DirectoryTraversalBase getDirectoryTraversal(String name, MIRDirectoryStructureModel folder)
    {
        // Uses the hierarchical traversal so that scripts land in nested folders mirroring their
        // directories, filtered by the include and exclude options.
        return new HierarchicalDirectoryTraversal(name, options.includeFilter, options.excludeFilter, folder);
    }

    @Override
    protected void cleanupConditionalClassifiers(MIRDiModel model)
    {
        List<MIRObject> cleanup = new ArrayList<MIRObject>();

        for (MIRTransformation transformation : (SortedSet<MIRTransformation>) (SortedSet) model.getTransformations())
        {
            for (MIRClassifierMap classifierMap : (SortedSet<MIRClassifierMap>) (SortedSet) transformation.getClassifierMaps())
            {
                // A copy, so that removing classifiers from it leaves the map's own set intact
                // until removeControlClassifier runs.
                Set<MIRClassifier> classifiers = new HashSet<MIRClassifier>(classifierMap.getControlClassifiers());
                for (MIRFeatureMap featureMap : (SortedSet<MIRFeatureMap>) (SortedSet) classifierMap.getFeatureMaps())
                {
                    for (MIRFeature feature : (SortedSet<MIRFeature>) (SortedSet) featureMap.getControlFeatures())
                        classifiers.remove(feature.getClassifier());
                    for (MIRFeature feature : (SortedSet<MIRFeature>) (SortedSet) featureMap.getSourceFeatures())
                        classifiers.remove(feature.getClassifier());
                }

                for (MIRClassifier classifier : classifiers)
                    classifierMap.removeControlClassifier(classifier);
                if (classifierMap.getSourceClassifierCount() == 0 && classifierMap.getControlClassifierCount() == 0
                        && classifierMap.getDestinationClassifier() == null)
                    cleanup.add(classifierMap);
            }

            if (transformation.getClassifierMapCount() == 0)
                cleanup.add(transformation);
        }

        // Deletes the collected maps in the order collected, and the transformations with them.
        for (MIRObject m : cleanup)
            m.delete();
    }

}
