/*
 * Collects SAP HANA metadata from a streaming loader and uses it to extend a MIR store model that
 * a ModelProcessor builds. init must run first: it fills in-memory lists and maps of packages,
 * virtual columns, schema mappings, remote sources, virtual tables grouped by remote object, table
 * function columns, shared dimensions and CDS views. setModel must supply the model before any
 * classifier creation or model processing. Calculation views become view entities in a _SYS_BIC
 * schema, and virtual tables are linked to remote classes through classifier and feature maps. The
 * expected model pass is preProcessCalculationViews, then processCalculationViews, then
 * postProcessModel with the list that preProcessCalculationViews returned.
 */
package MITI.bridges.jdbc4.Import.database.saphana.mir;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRConnectionManager;
import MITI.bridges.database.filtering.FilterParameterParser;
import MITI.bridges.jdbc4.Import.database.calculationview.CalculationViewHierarchy;
import MITI.bridges.jdbc4.Import.database.calculationview.CalculationViewParser;
import MITI.bridges.jdbc4.Import.database.mir.ModelProcessor;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.bridges.jdbc4.Import.database.objects.Classifier.ClassifierType;
import MITI.bridges.jdbc4.Import.database.objects.Feature;
import MITI.bridges.jdbc4.Import.database.objects.Procedure;
import MITI.bridges.jdbc4.Import.database.objects.SqlText;
import MITI.bridges.jdbc4.Import.database.objects.Type;
import MITI.bridges.jdbc4.Import.database.saphana.CalcViewFeature;
import MITI.bridges.jdbc4.Import.database.saphana.CalcViewSqlText;
import MITI.bridges.jdbc4.Import.database.saphana.CdsView;
import MITI.bridges.jdbc4.Import.database.saphana.Package;
import MITI.bridges.jdbc4.Import.database.saphana.RemoteSource;
import MITI.bridges.jdbc4.Import.database.saphana.SchemaMapping;
import MITI.bridges.jdbc4.Import.database.saphana.SharedDimension;
import MITI.bridges.jdbc4.Import.database.saphana.TableFunctionColumn;
import MITI.bridges.jdbc4.Import.database.saphana.VirtualColumn;
import MITI.bridges.jdbc4.Import.database.saphana.VirtualTable;
import MITI.bridges.jdbc4.Import.database.saphana.metadata.SapHanaStreamingLoader;
import MITI.messages.MIRJdbcSAPHana.MBI_JDBC4HANA;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRExpression;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This class handles any SAP HANA specific MIR stuff
 */
public class SapHanaHelper
{
  /**
   * Used to look up existing MIR classifiers and schemas, to create or reuse types, and to run the
   * default filter checks.
   */
  protected ModelProcessor modelProcessor;
  private ArrayList<Package> packages = new ArrayList<Package>();
  private ArrayList<VirtualColumn> virtualColumns = new ArrayList<VirtualColumn>();
  /**
   * A later row with the same schema name replaces the earlier one, while the map keeps the
   * position of the first insertion.
   */
  private Map<String, SchemaMapping> schemaMappings = new LinkedHashMap<String, SchemaMapping>(); // schema name -> schema mapping
  private Map<String, RemoteSource> remoteSources = new LinkedHashMap<String, RemoteSource>(); // remote source name -> remote source
  /**
   * Each key is a classifier built in init from one remote object's database, owner and object
   * names; its set holds every local virtual table row that points at that remote object.
   */
  private Map<Classifier, Set<VirtualTable>> virtualTables = new LinkedHashMap<Classifier, Set<VirtualTable>>();
  private Map<String, Set<TableFunctionColumn>> tableFunctionFeatures = new LinkedHashMap<String, Set<TableFunctionColumn>>(); // function name -> columns
  private ArrayList<SharedDimension> sharedDimensions = new ArrayList<SharedDimension>();
  private Map<String, CdsView> cdsViews = new LinkedHashMap<String, CdsView>();
  /**
   * Filled by createClassifier and read by getClassifier; keyed by physical name, not by the
   * possibly uniquified model name.
   */
  Map<String, MIRClassifier> calculationViews = new LinkedHashMap<String, MIRClassifier>(); // physical name -> calculation view

  /**
   * Null until setModel runs; createClassifier, createSysBicSchema and all the model processing
   * methods dereference it.
   */
  private MIRStoreModel model;

  public SapHanaHelper(ModelProcessor modelProcessor)
  {
    this.modelProcessor = modelProcessor;
  }

  void setModel(MIRStoreModel model)
  {
    this.model = model;
  }

  /**
   * Returns the field itself, so callers see and can change the helper's live mapping state.
   */
  public Map<String, SchemaMapping> getSchemaMappings()
  {
    return schemaMappings;
  }

  /**
   * Ensures that every virtual table pointing at the same remote object shares one classifier key
   * in virtualTables; for example, remote database HDB, owner SYS and object T give the key
   * "HDB.SYS.T".
   */
  private Map<String, Classifier> remoteSourceClassifiers = new LinkedHashMap<String, Classifier>();

  /**
   * Drains each loader stream in a fixed order, and each loop stops at the first null row; this
   * must run before createClassifier, createFeature, createProcedure or postProcessModel can find
   * any HANA rows.
   */
  public void init(SapHanaStreamingLoader sapHanaLoader) throws MIRException
  {
    {
      Package row = null;
      while ((row = sapHanaLoader.getNextPackage()) != null)
      {
        packages.add(row);
      }
    }
    {
      VirtualColumn row = null;
      while ((row = sapHanaLoader.getNextVirtualColumn()) != null)
      {
        virtualColumns.add(row);
      }
    }
    {
      SchemaMapping row = null;
      while ((row = sapHanaLoader.getNextSchemaMapping()) != null)
      {
        schemaMappings.put(row.getName(), row);
      }
    }
    {
      RemoteSource row = null;
      while ((row = sapHanaLoader.getNextRemoteSource()) != null)
      {
        remoteSources.put(row.getName(), row);
      }
    }
    {
      VirtualTable row = null;
      while ((row = sapHanaLoader.getNextVirtualTable()) != null)
      {
        String remoteDBName = row.getRemoteDBName();
        String remoteOwnerName = row.getRemoteOwnerName();
        String remoteObjectName = row.getRemoteObjectName();
        // String concatenation turns a null part into the text "null", so rows with null parts
        // still group consistently under one key.
        String key = remoteDBName + "." + remoteOwnerName + "." + remoteObjectName;
        Classifier classifier = remoteSourceClassifiers.get(key);
        if (classifier == null)
        {
          classifier = new Classifier(remoteDBName, remoteOwnerName, remoteObjectName);
          classifier.setMIRType(ClassifierType.VIRTUAL_TABLE);
          remoteSourceClassifiers.put(key, classifier);
        }

        Set<VirtualTable> virtualTableRows = virtualTables.get(classifier);
        if (virtualTableRows == null)
        {
          virtualTableRows = new LinkedHashSet<VirtualTable>();
          virtualTables.put(classifier, virtualTableRows);
        }
        // Duplicate rows are dropped only if VirtualTable equality treats them as equal; insertion
        // order is kept.
        virtualTableRows.add(row);
      }
    }
    {
      TableFunctionColumn row = null;
      while ((row = sapHanaLoader.getNextTableFunctionColumn()) != null)
      {
        // Grouped by function name; createProcedure later looks rows up by the stored procedure's
        // MIR name, so the two names must match exactly.
        Set<TableFunctionColumn> tableFunctionRows = tableFunctionFeatures.get(row.getFunctionName());
        if (tableFunctionRows == null)
        {
          tableFunctionRows = new LinkedHashSet<TableFunctionColumn>();
          tableFunctionFeatures.put(row.getFunctionName(), tableFunctionRows);
        }
        tableFunctionRows.add(row);
      }
    }
    {
      SharedDimension row = null;
      while ((row = sapHanaLoader.getNextSharedDimension()) != null)
      {
        SharedDimension sharedDimension = new SharedDimension(row.getCatalogName(), row.getSchemaName(), row.getClassifierName(), row.getName(),
            row.getName(), row.getSharedDimensionCalalogName(), row.getSharedDimensionName());
        sharedDimension.setTypeName(row.getTypeName());
        sharedDimension.setTypeDisplayName(row.getTypeName());
        sharedDimension.setNullable(row.isNullable());
        sharedDimension.setComment(row.getComment());
        sharedDimension.setPosition(row.getPosition());

        // The loaded row is what is stored, and getSharedDimension later matches against its
        // catalog, schema, classifier and column names.
        sharedDimensions.add(row);
      }
    }
    {
      CdsView row = null;
      while ((row = sapHanaLoader.getNextCdsView()) != null)
      {
        // Keyed by view name only; postProcessModel matches model elements by simple name against
        // these keys.
        cdsViews.put(row.getName(), row);
      }
    }
  }

  /**
   * Keeps the debug dump of all remote sources to once per helper instance, however many remote
   * sources are missing.
   */
  private boolean remoteSourcesPrinted = false;

  /**
   * Returns null for any classifier it does not handle: calculation views outside _SYS_BIC, other
   * types, and virtual tables with no loaded rows or with a missing local table.
   */
  public MIRClassifier createClassifier(Classifier classifier) throws MIRException
  {
    if (classifier.getMIRType() == ClassifierType.CALCULATION_VIEW)
    {
      // createSysBicSchema must have run before; otherwise a package-style name yields null, which
      // equals the still-null mirSysBicSchema, and the add below would throw.
      MIRDataPackage schema = getCalculationViewSchema(classifier);
      if (schema == mirSysBicSchema)
      {
        MIRClassifier mirClassifier = new MIRSQLViewEntity();
        if (classifier.getQuotedIdentifier())
        {
        }
        mirClassifier.setName(classifier.getName());
        mirClassifier.setComment(classifier.getComment());
        mirClassifier.setNativeType(classifier.getMIRType().toString());
        mirClassifier.setNativeId(classifier.getNativeId());
        mirClassifier.setPhysicalName(classifier.getPhysicalName());
        if (classifier.getCaseSensitive())
        {
          mirClassifier.setLineageOption(4096);
        }
        // A name clash raises IllegalArgumentException and falls back to a uniquified name, yet
        // the view is still registered under its physical name, so getClassifier finds it either
        // way.
        try
        {
          schema.addNamespaceElement(mirClassifier);
          calculationViews.put(mirClassifier.getPhysicalName(), mirClassifier);
        }
        catch (IllegalArgumentException e)
        {
          schema.addNamespaceElementUniqueName(mirClassifier);
          calculationViews.put(mirClassifier.getPhysicalName(), mirClassifier);
        }
        return mirClassifier;
      }
    }
    else if (classifier.getMIRType() == ClassifierType.VIRTUAL_TABLE)
    {
      Set<VirtualTable> virtualTableRows = getVirtualTable(classifier);
      if (virtualTableRows != null)
      {
        MIRClassifier remoteObjectToReturn = null;
        // Each row is one local virtual table that reads from the same remote object.
        for (VirtualTable row : virtualTableRows)
        {
          String destinationDBName = row.getSchemaName();
          String destinationOwnerName = row.getTableName();
          // The local table is looked up by schema and table name with no catalog; if any row's
          // table is missing, the method returns null at once, even when earlier rows already got
          // classifier maps.
          Classifier destinationClassifier =  new Classifier(null, destinationDBName, destinationOwnerName);
          MIRClassifier destinationObject = modelProcessor.getClassifier(destinationClassifier);
          if (destinationObject == null)
          {
            MBI_JDBC4HANA.WRN_VIRTUAL_TABLE_NOT_CREATED.log(new Object[] {destinationDBName, destinationOwnerName});
            return null;
          }
          else if (remoteObjectToReturn == null) // first row: find or create the remote store connection, package and class
          {
            String remoteDBName = row.getRemoteDBName();
            String remoteOwnerName = row.getRemoteOwnerName();
            String remoteObjectName = row.getRemoteObjectName();
            String remoteSourceName = row.getRemoteSourceName();
            // For source RS1, database DB and owner OWN, the connection is named "RS1(DB).OWN", so
            // each remote owner gets its own store connection.
            String remoteConnectionName = remoteSourceName + "(" + remoteDBName + ")" + "." + remoteOwnerName;
            MIRStoreConnection mirStoreConnection = model.getStoreConnection(remoteConnectionName);
            if (mirStoreConnection == null)
            {
              mirStoreConnection = new MIRStoreConnection();
              mirStoreConnection.setName(remoteConnectionName);

              // A remote source whose adapter matches none of the names below leaves the system
              // type unset.
              RemoteSource remoteSource = remoteSources.get(remoteSourceName);
              if (remoteSource != null)
              {
                String adapterName = remoteSource.getAdapterName();
                if (adapterName.equals("hanaodbc"))
                {
                  mirStoreConnection.setSystemType("SAP HANA");
                }
                else if (adapterName.equals("oracle"))
                {
                  mirStoreConnection.setSystemType("ORACLE");
                }
                else if (adapterName.equals("mssql"))
                {
                  mirStoreConnection.setSystemType("MICROSOFT SQL SERVER");
                }
                else if (adapterName.equals("netezza"))
                {
                  mirStoreConnection.setSystemType("NETEZZA");
                }
                else if (adapterName.equals("tdodbc"))
                {
                  mirStoreConnection.setSystemType("TERADATA");
                }
                else if (adapterName.equals("db2"))
                {
                  mirStoreConnection.setSystemType("DB2/UDB");
                }
                else if (adapterName.equals("aseodbc"))
                {
                  mirStoreConnection.setSystemType("SYBASE AS ENTERPRISE");
                }
                else if (adapterName.equals("hiveodbc"))
                {
                  mirStoreConnection.setSystemType("HIVE");
                }
              }
              else
              {
                // An unknown remote source falls back to the ODBC system type and logs a warning
                // for each connection created this way.
                mirStoreConnection.setSystemType("ODBC");
                MBI_JDBC4HANA.WRN_REMOTE_SOURCE_NOT_FOUND.log(new Object[] {remoteSourceName});
                if (this.remoteSourcesPrinted == false)
                {
                  for (RemoteSource rawRemoteSource : this.remoteSources.values())
                  {
                    BLIB.DBG_DEBUG.log(new Object[] {"Remote source name: " + rawRemoteSource.getRemoteSourceName() + ", adapter name: "
                        + rawRemoteSource.getAdapterName() + ", connection info: " + rawRemoteSource.getConnectionInfo()});
                  }
                  this.remoteSourcesPrinted = true;
                }
              }

              model.addStoreConnection(mirStoreConnection);
              // With the values above, the catalog is set to "RS1(DB)" and the schema to "OWN".
              MIRConnectionManager.setCatalogName(mirStoreConnection, remoteSourceName + "(" + remoteDBName + ")");
              MIRConnectionManager.setSchemaName(mirStoreConnection, remoteOwnerName);
            }
            MIRConnectionPackage mirConnectionPackage = mirStoreConnection.getConnectionPackage(remoteOwnerName);
            if (mirConnectionPackage == null)
            {
              mirConnectionPackage = new MIRConnectionPackage();
              mirConnectionPackage.setName(remoteOwnerName);
              mirStoreConnection.addConnectionPackage(mirConnectionPackage);
            }
            // TODO: name is not unique if catalog is different; maybe add another part to the package (catalog)?
            remoteObjectToReturn = (MIRClassifier) mirConnectionPackage.getNamespaceElement(remoteObjectName);
            if (remoteObjectToReturn == null)
            {
              remoteObjectToReturn = new MIRClass();
              remoteObjectToReturn.setName(remoteObjectName);
              mirConnectionPackage.addNamespaceElement(remoteObjectToReturn);
            }
          } // end of if case
          MIRClassifierMap mirClassifierMap;
          // A new map is built only when the local table has none; an existing map is left as it
          // is, and the remote class is not added to it.
          if (destinationObject.getClassifierMap() == null) // no classifier map is created yet in this virtual object, we need a new classifier map
          {
            mirClassifierMap = new MIRClassifierMap();
            mirClassifierMap.addSourceClassifier(remoteObjectToReturn);
            mirClassifierMap.addDestinationClassifier(destinationObject);
            destinationObject.addClassifierMap(mirClassifierMap);
          }
        } // end of for each
        // Returns the remote class found or created for the first row, not the local virtual
        // table.
        return remoteObjectToReturn;
      }
    }
    return null;
  }

  /**
   * Returns a registered calculation view only when its physical name holds a '/' and the text
   * before the first '/' names a loaded package; for example, "sap.demo/CV_SALES" needs a package
   * "sap.demo".
   */
  public MIRClassifier getClassifier(Classifier classifier)
  {
    if (classifier.getMIRType() == ClassifierType.CALCULATION_VIEW)
    {
      String physCalcViewName = classifier.getPhysicalName();
      if (physCalcViewName != null)
      {
        MIRClassifier calculationView = calculationViews.get(physCalcViewName);
        int delimiter = physCalcViewName.indexOf('/');
        if (delimiter != -1)
        {
          // the part of the physical name before the first '/' is the package name
          String packageName = physCalcViewName.substring(0, delimiter);
          if (calculationView != null && isContainPackage(packageName))
          {
            return calculationView;
          }
        }
      }
    }
    return null;
  }

  /**
   * This method checks whether a package with the given name has been loaded.
   */
  protected boolean isContainPackage(String packageName)
  {
    // Linear scan; names are compared ignoring case.
    for (Package row : packages)
    {
      if (row.getName().equalsIgnoreCase(packageName))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Matches on type and name, and on catalog and schema when both sides are null or both are
   * equal; a null name never matches, and the first match wins.
   */
  private Set<VirtualTable> getVirtualTable(Classifier classifier)
  {
    Set<VirtualTable> foundVirtualTableRows = null;

    if (virtualTables.size() == 0)
    {
      return foundVirtualTableRows;
    }

    for (Entry<Classifier, Set<VirtualTable>> virtualTableRow : virtualTables.entrySet())
    {
      Classifier myRow = virtualTableRow.getKey();

      if (classifier.getMIRType() == myRow.getMIRType() && // same classifier type
          classifier.getName() != null && myRow.getName() != null && classifier.getName().equals(myRow.getName()) && // classifier name match
          ((classifier.getCatalogName() == null && myRow.getCatalogName() == null) // catalog names unknown
          || (classifier.getCatalogName() != null && myRow.getCatalogName() != null && classifier.getCatalogName().equals(myRow.getCatalogName()))) && // catalog
                                                                                                                                                      // names
                                                                                                                                                      // match
          ((classifier.getSchemaName() == null && myRow.getSchemaName() == null) // schema names unknown
          || (classifier.getSchemaName() != null && myRow.getSchemaName() != null && classifier.getSchemaName().equals(myRow.getSchemaName())))) // schema
      // names
      // match
      {
        foundVirtualTableRows = virtualTableRow.getValue();
        break;
      }
    }

    return foundVirtualTableRows;
  }

  /**
   * Returns the _SYS_BIC schema if the physical name contains a package path that does not start with "/",
   * otherwise the schema of the classifier.
   * 
   * @param classifier
   * @return
   */
  protected MIRDataPackage getCalculationViewSchema(Classifier classifier)
  {
    // For example, "pkg/CV_A" gives _SYS_BIC, while "CV_A" or "/CV_A" fall through to the
    // classifier's own schema.
    if (classifier.getPhysicalName() != null && !classifier.getPhysicalName().isEmpty() && classifier.getPhysicalName().contains("/")
        && !classifier.getPhysicalName().startsWith("/"))
    {
      return mirSysBicSchema;
    }

    return modelProcessor.getSchema(classifier.getSchema());
  }

  /**
   * Stays null until createSysBicSchema runs; until then getCalcView finds nothing and
   * package-style calculation views are not created.
   */
  MIRDataPackage mirSysBicSchema = null;

  /**
   * Creates the schema at most once per helper and adds it to the model, so setModel must have
   * been called first.
   */
  protected MIRDataPackage createSysBicSchema()
  {
    if (mirSysBicSchema == null)
    {
      mirSysBicSchema = new MIRDatabaseSchema();
      mirSysBicSchema.setName("_SYS_BIC");
      model.addDataPackage(mirSysBicSchema);
    }
    return mirSysBicSchema;
  }

  /**
   * We save here the MIRFeatures with a shared dimension and the calculation view they come from, to build lineage later
   */
  private Map<MIRFeature, MIRClassifier> mirSharedDimensions = new LinkedHashMap<MIRFeature, MIRClassifier>();

  private static final String CDS_VIEW = "CDS VIEW";
  private static final String PUBLIC_SCHEMA = "PUBLIC";

  /**
   * Returns the live map that buildLineageToSharedDim walks.
   */
  public Map<MIRFeature, MIRClassifier> getSharedDimensions()
  {
    return mirSharedDimensions;
  }

  private void buildSharedDimensions(Feature feature, MIRFeature mirFeature)
  {
    SharedDimension sharedDimension = getSharedDimension(feature);
    if (sharedDimension != null)
    {
      MIRClassifier calcView = getCalcView(sharedDimension);
      // Nothing is recorded when the MIR feature is null or its shared dimension view is not in
      // _SYS_BIC yet, so the view must be created before its features.
      if (mirFeature != null && calcView != null)
      {
        mirSharedDimensions.put(mirFeature, calcView);
      }
    }
  }

  private MIRClassifier getCalcView(SharedDimension sharedDimension)
  {
    MIRClassifier foundCalcView = null;
    if (mirSysBicSchema == null)
    {
      return null;
    }

    String sharedDimensionCalalogName = sharedDimension.getSharedDimensionCalalogName();
    String sharedDimensionName = sharedDimension.getSharedDimensionName();
    // Catalog "sap.dims" and name "DIM_TIME" give "sap.dims/DIM_TIME", looked up by model name in
    // _SYS_BIC; a view stored under a uniquified name is not found.
    String calcviewName = sharedDimensionCalalogName + "/" + sharedDimensionName;
    foundCalcView = (MIRClassifier) mirSysBicSchema.getNamespaceElement(calcviewName);
    return foundCalcView;
  }

  /**
   * Returns a SharedDimension object based on supplied feature
   * 
   * @param feature feature to search for
   * @return SharedDimension object if found, null otherwise
   */
  public SharedDimension getSharedDimension(Feature feature)
  {
    SharedDimension foundSharedDimension = null;

    if (sharedDimensions.size() == 0)
    {
      return foundSharedDimension;
    }

    for (SharedDimension sharedDimensionRow : sharedDimensions)
    {
      // Feature name and classifier name must both be non-null and equal; catalog and schema match
      // when both are null or both are equal, and the first matching row wins.
      if (feature.getName() != null && sharedDimensionRow.getName() != null && feature.getName().equals(sharedDimensionRow.getName()) && // shared
                                                                                                                                        // dimension
                                                                                                                                        // name
                                                                                                                                        // match
          feature.getClassifierName() != null && sharedDimensionRow.getClassifierName() != null
          && feature.getClassifierName().equals(sharedDimensionRow.getClassifierName()) && // classifier
                                                                                           // name
          // match
          ((feature.getCatalogName() == null && sharedDimensionRow.getCatalogName() == null) // catalog names unknown
          || (feature.getCatalogName() != null && sharedDimensionRow.getCatalogName() != null && feature.getCatalogName().equals(
              sharedDimensionRow.getCatalogName()))) && // catalog names match
          ((feature.getSchemaName() == null && sharedDimensionRow.getSchemaName() == null) // schema names unknown
          || (feature.getSchemaName() != null && sharedDimensionRow.getSchemaName() != null && feature.getSchemaName().equals(
              sharedDimensionRow.getSchemaName())))) // schema names match
      {
        foundSharedDimension = sharedDimensionRow;
        break;
      }
    }

    return foundSharedDimension;
  }

  /**
   * Returns mirFeature unchanged unless its owning classifier is the destination of a classifier
   * map; in that case it returns the matching remote column, or null when no virtual column row
   * matches.
   */
  public MIRFeature createFeature(Feature feature, MIRFeature mirFeature) throws MIRException
  {
    // Shared dimension lineage is recorded before the virtual column check, whatever the result of
    // that check.
    buildSharedDimensions(feature, mirFeature);
    // if virtual column, create the remote column and link it to mirFeature using a feature map
    Classifier classifier = feature.getClassifier();
    MIRClassifier mirClassifier = modelProcessor.getClassifier(classifier);
    if (mirClassifier != null)
    {
      MIRClassifierMap mirClassifierMap = mirClassifier.getDestinationOfClassifierMap();
      if (mirClassifierMap != null)
      {
        MIRFeature sourceMirFeature = null;
        for (VirtualColumn row : virtualColumns)
        {
          String schemaName = row.getSchemaName();
          String tableName = row.getTableName();
          String columnName = row.getColumnName();
          // A row matches on schema, local table and column name; only the first matching row is
          // used because of the break below.
          if (schemaName.equals(feature.getSchemaName()) && tableName.equals(classifier.getName()) && columnName.equals(feature.getName()))
          {
            String typeName = row.getRemoteDataTypeName();
            int size = row.getRemoteLength();
            int scale = row.getRemoteScale();

            // The first source classifier is the remote class that createClassifier attached to
            // the map.
            MIRClassifier sourceMirClassifier = (MIRClassifier) mirClassifierMap.getSourceClassifiers().first();//TODO just only 1 possible? for SAP HANA!?
            sourceMirFeature = sourceMirClassifier.getFeature(columnName);
            // A new remote column takes the remote type, length and scale from the row, but its
            // position comes from the local feature.
            if (sourceMirFeature == null)
            {
              sourceMirFeature = new MIRAttribute();
              sourceMirFeature.setName(columnName);
              Type type = new Type(null, schemaName, typeName, typeName);
              type.setSize(size);
              type.setScale(scale);
              sourceMirFeature.addType(modelProcessor.createTypeOrReuse(type, false));
              sourceMirFeature.setPosition(mirFeature.getPosition());
              sourceMirClassifier.addFeature(sourceMirFeature);
            }

            // Each matching call adds one more feature map from the remote column to the local
            // feature.
            MIRFeatureMap mirFeatureMap = new MIRFeatureMap();
            mirFeatureMap.addSourceFeature(sourceMirFeature);
            mirFeatureMap.addDestinationFeature(mirFeature);
            mirClassifierMap.addFeatureMap(mirFeatureMap);
            break;
          }
        }
        return sourceMirFeature;
      }
    }

    return mirFeature;
  }

  /**
   * Adds one data attribute to the result data set for each table function column row whose
   * function name equals the procedure's name; a null procedure returns null.
   */
  public MIRStoredProcedure createProcedure(Procedure procedure, MIRStoredProcedure mirStoredProcedure)
  {
    if (mirStoredProcedure == null)
    {
      return null;
    }
    MIRDataSet mirResultDataSet = mirStoredProcedure.getResultDataSet();
    Set<TableFunctionColumn> tableFunctionRows = tableFunctionFeatures.get(mirStoredProcedure.getName());
    if (tableFunctionRows != null)
    {
      for (TableFunctionColumn row : tableFunctionRows)
      {
        String iname = row.getName();
        // The cast to short keeps only the low 16 bits, so positions above 32767 wrap to negative
        // values.
        short iposition = (short) row.getPosition();
        Type type = row.getType();
        MIRDerivedType mirDerivedType = modelProcessor.createTypeOrReuse(type, false);
        MIRDataAttribute mirDataAttribute = new MIRDataAttribute();
        mirDataAttribute.setName(iname);
        mirDataAttribute.setPosition(iposition);
        mirDataAttribute.addType(mirDerivedType);
        mirResultDataSet.addFeature(mirDataAttribute);
      }
    }
    return mirStoredProcedure;
  }

  /**
   * This function pre processes the model in order to add calculation view lineage
   * @return All MIRCLassifierMaps of calculation views.
   */
  public List<MIRClassifierMap> preProcessCalculationViews()
  {
    // The returned list must be kept and handed to postProcessModel, which deletes these maps
    // again.
    List<MIRClassifierMap> rvCalcViews = new LinkedList<MIRClassifierMap>();
    Iterator<MIRDataPackage> it = this.model.getDataPackages().iterator();

    while (it.hasNext()) // for all packages
    {
      // get the namespace elements
      SortedSet<MIRNamespaceElement> elementSet = (SortedSet<MIRNamespaceElement>) (SortedSet) it.next().getNamespaceElements();

      // for all elements in the package
      for (MIRNamespaceElement element : elementSet)
      {
        if (element.getElementType() == 25) // SQL view entity
        {
          MIRSQLViewEntity sqlViewEntity = (MIRSQLViewEntity) element;
          // Matches the native type string that createClassifier stores for calculation views.
          if (sqlViewEntity.getNativeType().equalsIgnoreCase(ClassifierType.CALCULATION_VIEW.toString()) == true)
          {
            // we need a classifier map
            MIRClassifierMap classMap = MIRBridgeLib.getDestinationOfClassifierMap(sqlViewEntity, true);

            // add an empty expression; it is removed again in postProcessModel
            classMap.addExpression(new MIRExpression());

            // record the new classifier map in the return list
            rvCalcViews.add(classMap);
          }
        }
      }
    }
    return rvCalcViews;
  }

  /**
   * This method does the postprocessing of the model after the objects and dependencies has been created.
   * 
   * @param calculationViews List with all calculation views. We need this to delete the expressions, which are here for the parser 
   */
  public void postProcessModel(List<MIRClassifierMap> calculationViews) throws MIRException
  {
    // cds views
    Iterator<MIRDataPackage> it = this.model.getDataPackages().iterator();
    while (it.hasNext()) // for all packages
    {
      // get the namespace elements
      SortedSet<MIRNamespaceElement> elementSet = (SortedSet<MIRNamespaceElement>) (SortedSet) it.next().getNamespaceElements();

      // for all elements in the package
      for (MIRNamespaceElement element : elementSet)
      {
        // look for classes or SQL view entities whose name matches a CDS view
        if (element instanceof MIRSQLViewEntity || element instanceof MIRClass)
        {
          CdsView cdsView = cdsViews.get(element.getName());
          // A CDS view entry with a null kind leaves the element's native type unchanged.
          if (cdsView != null && cdsView.getKind() != null)
          {
            element.setNativeType(CDS_VIEW);
          }
        }
      }
    }

    // delete all added expressions from the calculation views
    for (MIRClassifierMap map : calculationViews)
    {
      // The expression is read before removal so it can still be deleted afterwards; the map
      // itself is then deleted as well.
      MIRExpression expr = map.getExpression();
      map.removeExpression();
      expr.delete();
      map.delete();
    }

    // shared dimension
    buildLineageToSharedDim();

    // public schema.
    cleanupPublicSchema();
  }

  /**
   * Must run after preProcessCalculationViews and before postProcessModel; the parser receives the
   * schema mappings that init loaded.
   */
  public void processCalculationViews()
  {
    new CalculationViewParser(model, schemaMappings).parse();
    buildCalculationViewHierarchy();
  }

  private void cleanupPublicSchema()
  {

    // PUBLIC is looked up by its fixed name, and nothing happens when the model has no such
    // package.
    MIRDataPackage publicDbSchema = model.getDataPackage(PUBLIC_SCHEMA);
    // remove PUBLIC schema if empty
    if (publicDbSchema != null && publicDbSchema.getNamespaceElements().isEmpty() && publicDbSchema.getImportedNamespaceElementCount() == 0)
    {
      // PUBLIC is removed only when it holds no namespace elements and none were imported into it.
      model.removeDataPackage(publicDbSchema);
    }

  }

  /**
   * Builds the calculation view hierarchy of the model
   */
  protected void buildCalculationViewHierarchy()
  {
    new CalculationViewHierarchy(model).build();
  }

  /**
   * Add shared dimensions to lineage
   */
  public void buildLineageToSharedDim()
  {

    // For each recorded feature, the same-named feature of the shared dimension's calculation view
    // becomes its source, and that view becomes a source of the feature's own classifier.
    for (Entry<MIRFeature, MIRClassifier> entry : mirSharedDimensions.entrySet())
    {
      MIRFeature sharedDimMIRFeature = entry.getKey();
      MIRClassifier calcView = entry.getValue();
      MIRClassifier sharedDimMIRClassifier = sharedDimMIRFeature.getClassifier();
      MIRFeature srcFeature = calcView.getFeature(sharedDimMIRFeature.getName());// from the same name
      // A missing source feature is reported and skipped, so the other entries still get lineage.
      if (srcFeature == null)
      {
        complainUnkownFeature(calcView, sharedDimMIRFeature);
        continue;
      }
      MIRClassifierMap calcViewClassifierMap = MIRBridgeLib.getDestinationOfClassifierMap(sharedDimMIRClassifier, true);
      MIRBridgeLib.addSourceClassifier(calcViewClassifierMap, calcView);

      MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(sharedDimMIRFeature, true);
      MIRBridgeLib.addSourceFeature(featureMap, srcFeature);
      // The native type is set only after both maps are linked.
      sharedDimMIRFeature.setNativeType("SHARED DIMENSION");
    }
  }

  /**
   * Static, so a calculation view and feature pair is reported once for the life of the class,
   * across all helper instances.
   */
  private static Set<String> unknownFeatures = new TreeSet<String>();

  private void complainUnkownFeature(MIRClassifier calcView, MIRFeature sharedDimMIRFeature)
  {
    // For example, view "pkg/CV_A" and feature "REGION" give the key "pkg/CV_A.REGION".
    String key = calcView.getPhysicalName() + "." + sharedDimMIRFeature.getName();
    if (!unknownFeatures.contains(key))
    {
      unknownFeatures.add(key);
      MBI_JDBC4HANA.WRN_SRC_FEATURE_FOR_SHARED_DIM_NOT_FND.log(new Object[] {calcView.getPhysicalName(),
          MIRBridgeLib.getPhysicalName(sharedDimMIRFeature.getClassifier()), sharedDimMIRFeature.getName()});
      //FOR DEBUGGING
      StringBuilder sb = new StringBuilder();
      sb.append("Features for calculation view ").append(calcView.getPhysicalName()).append(": ");
      // Lists every feature name of the calculation view, to show what the same-name lookup could
      // have matched.
      for (MIRFeature feature : (SortedSet<MIRFeature>) (SortedSet) calcView.getFeatures())
      {
        sb.append("'").append(feature.getName()).append("' ");
      }
      String string = sb.toString();
      BLIB.DBG_DEBUG.log(new Object[] {string});
    }
  }

  /**
   * Virtual tables pass every filter; calculation views with a physical name are filtered as if in
   * _SYS_BIC under that name; all others use the default check.
   */
  public boolean isImportableObject(FilterParameterParser parser, String databaseName, String schemaName, String objectName, Classifier classifier)
  {
    if (classifier.getMIRType() == ClassifierType.VIRTUAL_TABLE)
    {
      return true;
    }
    else if (classifier.getMIRType() == ClassifierType.CALCULATION_VIEW)
    {
      if (classifier.getPhysicalName() != null)
      {
        String physicalName = classifier.getPhysicalName();
        // we should always use the _SYS_BIC schemaname for Calculation Views
        return modelProcessor.isImportableObject(parser, databaseName, "_SYS_BIC", physicalName);
      }
    }

    return modelProcessor.isImportableObject(parser, databaseName, schemaName, objectName);
  }
  
  public boolean isImportableObject(FilterParameterParser parser, String databaseName, String schemaName, String objectName, Feature feature)
  {
    if(feature.getFeatureClassifierType() == ClassifierType.CALCULATION_VIEW)
    {
      // A feature of calculation view type must be a CalcViewFeature, or this cast throws
      // ClassCastException.
      String calcViewObjectName = ((CalcViewFeature)feature).getCalcViewPhysicalName();
      if (calcViewObjectName != null)
      {
        // we should always use the _SYS_BIC schemaname for Calculation Views
        return modelProcessor.isImportableObject(parser, databaseName, "_SYS_BIC", calcViewObjectName);
      }
    }
    
    return modelProcessor.isImportableObject(parser, databaseName, schemaName, objectName);
  }
  
  public boolean isImportableObject(FilterParameterParser parser, String databaseName, String schemaName, String objectName, SqlText sqlText)
  {
    if (sqlText.getObjectType() == SqlText.ObjectType.CALCULATION_VIEW)
    {
      // Unlike the classifier and feature overloads, this one keeps the caller's schema name and
      // replaces only the object name with the physical name.
      String calcViewObjectName = ((CalcViewSqlText)sqlText).getPhysicalName();
      if (calcViewObjectName != null)
      {
        return modelProcessor.isImportableObject(parser, databaseName, schemaName, calcViewObjectName);
      }
    }
    
    return modelProcessor.isImportableObject(parser, databaseName, schemaName, objectName);
  }
}
