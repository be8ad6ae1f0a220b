/*
 * Builds a store model named "Business Data Model" from ThoughtSpot logical tables and columns and
 * links them to physical tables, physical columns and joins. ImportBusinessModel is the entry
 * point and must run first, because it creates the model, its root package and its diagram, which
 * every helper writes into. It then works in strict passes: it registers and imports every table,
 * then every column, which needs its owner table in logicalTablesById, then the dependencies of
 * each table, which need the columns in the cache and in logicalColumnsById. Tables that have a
 * database are placed under Database and Schema packages and mapped to physical classes in store
 * connections. Worksheets and tables without physical tables map their columns to source logical
 * columns. Joins that do not end up with exactly two roles are deleted at the end.
 */
package MITI.bridges.ThoughtSpot.common;

import MITI.MIRException;
import MITI.bridges.ThoughtSpot.common.Objects.LogicalColumn;
import MITI.bridges.ThoughtSpot.common.Objects.LogicalRelationship;
import MITI.bridges.ThoughtSpot.common.Objects.LogicalTable;
import MITI.bridges.ThoughtSpot.common.Objects.PhysicalColumn;
import MITI.bridges.ThoughtSpot.common.Objects.PhysicalTable;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.messages.MIRThoughtSpot.MBI_THSP;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassDiagram;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRProjection;
import MITI.sdk.MIRRelationshipProjection;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;

/**
 * Holds the model under construction and lookup maps keyed by ThoughtSpot id, so later passes can
 * resolve the tables, columns and joins that earlier passes created.
 */
public class BusinessModelImport 
   {
  /* Local data types converter */
  private                 MIRDataTypeConverter                         dataTypeConverter;
  
  /* Temporary cache */
  private                 ObjectCache                                  cache                 = new ObjectCache();

  /**
   * Handed to every getDependencies call on tables, columns and relationships; this class makes no
   * other use of it.
   */
  private                 RestClient                                   restClient;
  
  /**
   * ImportBusinessModel assigns this field and the next two; the private helpers read them, so no
   * helper may run before that assignment.
   */
  private                 MIRStoreModel                                businessDataModel;
  private                 MIRClassDiagram                              businessDataModelDiagram;
  private                 MIRDesignPackage                             businessDataModelPackage;
  
  /**
   * Filled by importLogicalTable. ImportLogicalColumn reads it to find each column's owner, and
   * importLogicalTableDependencies reads it to find each table's object.
   */
  private                 Map<String, MIRClassifier>                   logicalTablesById     = new TreeMap<String, MIRClassifier>();
  /**
   * Only columns whose owner table was imported are stored here. Lookups from join conditions and
   * from source column mapping go through this map.
   */
  private                 Map<String, MIRFeature>                      logicalColumnsById    = new TreeMap<String, MIRFeature>();
  /**
   * Relationships are deduplicated by id, so a relationship reached from both its source table and
   * its destination table produces a single MIRJoin.
   */
  private                 Map<String, MIRJoin>                         joinsById             = new TreeMap<String, MIRJoin>();

  /**
   * Main constructor
   */
  public                                                               BusinessModelImport   ( final RestClient restClient, 
                                                                                               final MIRDataTypeConverter dataTypeConverter )
     {
     this.restClient       = restClient;
     this.dataTypeConverter= dataTypeConverter;
     }
  
  public                 MIRStoreModel                                 importBusinessModel   ( final Collection<LogicalTable> logicalTables,
                                                                                               final Collection<LogicalColumn> logicalColumns,
                                                                                               final long businessDataModelModificationTime ) throws MIRException {
     businessDataModel = new MIRStoreModel();
     businessDataModel.setName("Business Data Model");
     // The business model uses store type byte 1, while database connections created in
     // getDatabaseConnection use 0.
     businessDataModel.setStoreType((byte) 1);
     businessDataModel.setModificationTime(new MIRDate(businessDataModelModificationTime));
     // The converter's target data store is applied to the model here and to each store
     // connection, so both share one type system.
     MIRDataTypeLib.setDataStore(businessDataModel, dataTypeConverter.getTargetDataStore());

     // With a null parent the package is looked up on the model by name, so this root package is
     // created only once per model.
     businessDataModelPackage = createDesignPackage(null, "Business Data Model");
     businessDataModelDiagram = new MIRClassDiagram();
     businessDataModelDiagram.setName("Business Data Model");
     businessDataModelDiagram.setNotation((byte) 1);
     businessDataModelPackage.addDiagram(businessDataModelDiagram);

     /* Log message for import tables and columns */
     MBI_THSP.IMPORTING_LOGICAL_TABLES.log();
     
     // Create internal objects
     for (final LogicalTable logicalTable : logicalTables) {
        // Each object is registered in the cache before it is imported. This lets the dependency
        // pass look up the LogicalColumn behind any feature by its native id.
        cache.registerObject(logicalTable);
        importLogicalTable(logicalTable);
     }
     // Columns are imported only after every table exists in logicalTablesById. A column whose
     // owner is not among the given tables is skipped.
     for (final LogicalColumn logicalColumn : logicalColumns) {
        cache.registerObject(logicalColumn);
        importLogicalColumn(logicalColumn);
     }
     // Dependencies run as a third pass because they iterate each table's features and resolve
     // join columns through logicalColumnsById, and both are complete only after the column pass.
     for (final LogicalTable logicalTable : logicalTables) {
        importLogicalTableDependencies(logicalTable, cache);
     }
     
     // Get list of wrong joins
     List<MIRObject> objectsToDelete = new ArrayList<MIRObject>();
     // A join gains a left role only while its source table is processed and a right role only
     // while its destination table is processed. If one side's table is not in the input, the join
     // keeps one role, its count is 1, and it is removed.
     for (MIRJoin join : joinsById.values()) {
        if (join.getJoinRoleCount() != 2) {
           // The join's presentation elements, including the relationship projection on the
           // diagram, are collected so they are removed together with the join.
           objectsToDelete.addAll(join.getPresentationPresentationElements());
           objectsToDelete.add(join);
        }
     }
     
     // Delete wrong joins
     for (MIRObject object : objectsToDelete) {
        // Deletion happens in a separate pass, so no object is deleted while the joins' role
        // counts and presentation elements are still being read.
        object.delete();
     }
     
     return businessDataModel;
  }

  
  /**
   * Finds a design package by name, or creates it. Under a parent it scans the parent's elements;
   * without a parent it asks the model. For example, two tables in database SALES and schema
   * PUBLIC share the same two packages, because the second call finds them.
   */
  private                 MIRDesignPackage                              createDesignPackage   ( final MIRDesignPackage parent, 
                                                                                               final String packageName) {
     MIRDesignPackage              pkg               = null;
     
     if (parent != null) {
        for (final Object element : parent.getNamespaceElements()) {
           final MIRNamespaceElement ele = (MIRNamespaceElement) element;
           // Both the name and the type must match. An element with the same name that is not a
           // design package is passed over, and a new package is created beside it.
           if (ele.getName().equals(packageName) && ele instanceof MIRDesignPackage) {
              pkg     = (MIRDesignPackage) ele;
              break;
           }
        }
     } else {
        pkg = businessDataModel.getDesignPackage(packageName);
     }

     if (pkg == null) {
        pkg = new MIRDesignPackage();
        pkg.setName(packageName);
        if (parent != null) {
           // New packages are added with the unique-name variant, under the parent or at model
           // level.
           parent.addNamespaceElementUniqueName(pkg);
        } else {
           businessDataModel.addDesignPackageUniqueName(pkg);
        }
     }
     return pkg;
  }
  
  /**
   * Creates a MIRDimension for one logical table and indexes it by id. It adds the table to the
   * diagram through a styled projection, then files it either under Database and Schema packages
   * or in the root package as a Worksheet.
   */
  private                 void                                         importLogicalTable         ( final LogicalTable logicalTable) throws MIRException {
     final String                  id                = logicalTable.getId();
     final String                  database          = logicalTable.getDatabase();
     final String                  schema            = logicalTable.getSchema();

     final MIRDimension             logicalTableObject= new MIRDimension();
     logicalTableObject.setName                       (logicalTable.getName());
     logicalTableObject.setDescription                (logicalTable.getDescription());
     logicalTableObject.setNativeId                   (logicalTable.getId());
     
     logicalTablesById.put(id, logicalTableObject);

     businessDataModelDiagram.addModelElement(logicalTableObject);

     final MIRProjection            tableProjection   = new MIRProjection();
     tableProjection.addDiagram                       (businessDataModelDiagram);
     tableProjection.addSubjectModelObject            (logicalTableObject);

     /* Display option flags of the table projection */
     int displayOptions    = 0 | 4 | 8 | 0x10 | 0x20;

     tableProjection.setAutoSize                      (true);
     tableProjection.setDisplayOptions                (displayOptions);
     tableProjection.setFontName                      ("Tahoma");
     tableProjection.setFontSize                      ((byte)8);
     tableProjection.setFontColor                     (0);
     tableProjection.setBackgroundColor               (14540253);

     // A null or empty database decides the Worksheet case here. The dependency pass applies the
     // same test to choose source logical columns instead of physical mapping.
     if (database != null && database.length() > 0) {
        final MIRDesignPackage       databasePackage  = createDesignPackage(null, database);
        databasePackage.setNativeType                 ("Database");
        // The schema package is nested inside its database package, so the same schema name under
        // two databases yields two separate packages.
        final MIRDesignPackage       schemaPackage    = createDesignPackage(databasePackage, schema);
        schemaPackage.setNativeType                   ("Schema");
        
        logicalTableObject.setNativeType              ("Logical Table");
        schemaPackage.addNamespaceElementUniqueName   (logicalTableObject);
     } else {
        logicalTableObject.setNativeType              ("Worksheet");
        businessDataModelPackage.addNamespaceElementUniqueName( logicalTableObject);
     }
  }

  /**
   * Returns at once for tables that were not imported. Otherwise it calls getDependencies before
   * reading physical tables and relationships, maps columns either to physical columns or to
   * source logical columns, then attaches the table to its joins.
   */
  private                 void                                         importLogicalTableDependencies(final LogicalTable logicalTable, final ObjectCache cache) throws MIRException {
        final MIRClassifier           logicalTableObject = logicalTablesById.get(logicalTable.getId());
        if (logicalTableObject == null) {
           return;
        }

        final String                  database           = logicalTable.getDatabase();
        final String                  schema             = logicalTable.getSchema();
        
        logicalTable.getDependencies                     (restClient, cache);

        final List<PhysicalTable>     physicalTables     = logicalTable.getPhysicalTables();
        if (database == null || database.length() == 0 || physicalTables.isEmpty()) {
           // The cast through a raw SortedSet only retypes the feature collection so it can be
           // iterated as MIRFeature.
           for (final MIRFeature logicalColumnObject : (SortedSet<MIRFeature>) (SortedSet) logicalTableObject.getFeatures()) {
              // Every feature here was made by importLogicalColumn with a native id equal to a
              // registered column's id, so the cache lookup returns that column.
              final LogicalColumn         logicalColumn= (LogicalColumn) cache.getObject(logicalColumnObject.getNativeId());
              logicalColumn.getDependencies            (restClient, cache);
              importLogicalColumnDependencies          (logicalColumnObject, logicalColumn, null);
           }
        } else {
           // Create links to physical tables (and columns)
           final MIRClassifierMap     classifierMap      = MIRBridgeLib.getDestinationOfClassifierMap(logicalTableObject, true);
           // The store connection is found or created by database name, and the schema connection
           // package by schema name within it.
           final MIRStoreConnection   storeConnection    = getDatabaseConnection(database);
           final MIRConnectionPackage schemaConnection   = getDatabaseSchema(storeConnection, schema);
           for (final PhysicalTable physicalTable : physicalTables) {
              // CreateTable reuses a class of the same name in the schema, so tables seen again
              // are not duplicated.
              final MIRClass mirClass  = createTable(schemaConnection, physicalTable.getName());
              mirClass.setNativeId                       (physicalTable.getId());
              MIRBridgeLib.addSourceClassifier           (classifierMap, mirClass);
              // The physical name is overwritten on each pass, so with several physical tables the
              // name of the last one in the list remains.
              logicalTableObject.setPhysicalName         (physicalTable.getName());
              // The columns are mapped once for each physical table, creating same-named physical
              // columns in each class and calling getDependencies again each time.
              for (final MIRFeature logicalColumnObject : (SortedSet<MIRFeature>) (SortedSet) logicalTableObject.getFeatures()) {
                           final LogicalColumn logicalColumn = (LogicalColumn) cache.getObject(logicalColumnObject.getNativeId());
                 logicalColumn.getDependencies           (restClient, cache);
                 importLogicalColumnDependencies         (logicalColumnObject, logicalColumn, mirClass);
              }
           }
        }
        

        // Import joins here
        for (final LogicalRelationship logicalRelationship : logicalTable.getSourceOfRelationships()) {
           final MIRJoin joinObject= importLogicalTableJoin(logicalRelationship, cache);
           // The join's classifier map gains each participating table as a source, next to the
           // roles.
           final MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(joinObject, true);
           if (MIRBridgeLib.getLeftJoinRole(joinObject) == null) {
              final MIRJoinRole joinRole = new MIRJoinRole();
              joinRole.addClassifier                     (logicalTableObject);
              joinRole.addJoin                           (joinObject);
              joinRole.setLeft                           (true);
              MIRBridgeLib.addSourceClassifier           (classifierMap, logicalTableObject);
           }
        }
        for (final LogicalRelationship logicalRelationship : logicalTable.getDestinationOfRelationships()) {
           final MIRJoin joinObject= importLogicalTableJoin(logicalRelationship, cache);
           final MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(joinObject, true);
           if (MIRBridgeLib.getRightJoinRole(joinObject) == null) {
              final MIRJoinRole joinRole = new MIRJoinRole();
              joinRole.addClassifier                     (logicalTableObject);
              joinRole.addJoin                           (joinObject);
              joinRole.setLeft                           (false);
              MIRBridgeLib.addSourceClassifier           (classifierMap, logicalTableObject);
           }
        }
  }
  
  /**
   * Finds or creates the store connection for a database name. A new connection gets store type 0
   * and the same target data store as the model.
   */
  private                 MIRStoreConnection                            getDatabaseConnection  ( final String databaseName) {
     MIRStoreConnection            storeConnection   = businessDataModel.getStoreConnection(databaseName);
     if (storeConnection == null) {
        storeConnection                               = new MIRStoreConnection();
        storeConnection.setName                       (databaseName);
        storeConnection.setStoreType                  ((byte) 0);
        MIRDataTypeLib.setDataStore                   ( storeConnection, dataTypeConverter.getTargetDataStore());
        businessDataModel.addStoreConnection          ( storeConnection);
     }
     return storeConnection;
  }

  /**
   * Returns the join cached under the relationship id. Only on first creation does it build the
   * join: one condition feature at position 1, placed in the root package and on the diagram.
   */
  private                 MIRJoin                                       importLogicalTableJoin ( final LogicalRelationship logicalRelationship, 
                                                                                                 final ObjectCache cache) throws MIRException {
     MIRJoin                       joinObject        = joinsById.get(logicalRelationship.getId());
     
     if (joinObject == null) {
        joinObject                                    = new MIRJoin();
        joinObject.setName                            (logicalRelationship.getName());
        joinObject.setNativeId                        (logicalRelationship.getId());
        joinsById.put                                 (logicalRelationship.getId(), joinObject);

        final MIRCondition       joinFeature          = new MIRCondition();
        joinFeature.setName                           (logicalRelationship.getName());
        joinFeature.setPosition                       ((short)1);
        joinObject.addFeature                         (joinFeature);
        final MIRFeatureMap      featureMap           = MIRBridgeLib.getDestinationOfFeatureMap(joinFeature, true);

        businessDataModelPackage.addNamespaceElementUniqueName(joinObject);
        businessDataModelDiagram.addModelElement      (joinObject);
        final MIRRelationshipProjection joinProjection= new MIRRelationshipProjection();
        joinProjection.addDiagram                     (businessDataModelDiagram);
        joinProjection.addSubjectModelObject          (joinObject);

        // Dependencies are fetched only when the join is new, so this runs once per relationship
        // id.
        logicalRelationship.getDependencies           (restClient, cache);
        
        for (final LogicalColumn referencedColumn : logicalRelationship.getReferencedColumns()) {
           // Referenced columns that were not imported have no feature and are skipped, so the
           // condition maps only known columns.
           final MIRFeature          referencedFeature = logicalColumnsById.get(referencedColumn.getId());
           if (referencedFeature != null) {
              MIRBridgeLib.addSourceFeature           (featureMap, referencedFeature);
           }
        }
     }
     
     /* Return effective join created */
     return joinObject;
  }

  /**
   * Creates a MIRDimensionAttribute under the owner table, with an "undefined" base type, and
   * indexes it by id. Columns whose owner table was not imported are dropped.
   */
  private                 void                                         importLogicalColumn      ( final LogicalColumn logicalColumn) throws MIRException {
     final MIRClassifier           logicalTableObject= logicalTablesById.get(logicalColumn.getOwner());
     if (logicalTableObject == null) {
        return;
     }

     final String                  id                = logicalColumn.getId();
     final MIRDimensionAttribute   logicalColumnObject= new MIRDimensionAttribute();
     logicalColumnObject.setName                      (logicalColumn.getName());
     logicalColumnObject.setDescription               (logicalColumn.getDescription());
     logicalColumnObject.setNativeId                  (logicalColumn.getId());

     logicalTableObject.addFeatureUniqueName          (logicalColumnObject);
     // The position is read after the feature is added, so positions start at 1; the third column
     // added gets position 3.
     logicalColumnObject.setPosition                  ((short)logicalTableObject.getFeatureCount());
     logicalColumnObject.addType                      (Util.getBaseType("undefined", businessDataModel));

     logicalColumnsById.put                           (id, logicalColumnObject);
  }

  /**
   * With a physical class, each physical column becomes a same-named attribute of that class and a
   * source of the logical column's feature map. Without one, the logical columns it is derived
   * from are added as sources.
   */
  private                 void                                         importLogicalColumnDependencies(final MIRFeature logicalColumnObject, final LogicalColumn logicalColumn, final MIRClass mirClass) throws MIRException {
     final MIRFeatureMap           featureMap        = MIRBridgeLib.getDestinationOfFeatureMap(logicalColumnObject, true);

     if (mirClass != null) {
        for (final PhysicalColumn physicalColumn : logicalColumn.getPhysicalColumns()) {
           final MIRFeature       physicalColumnObject = createColumn(businessDataModel, mirClass, physicalColumn.getName());
           physicalColumnObject.setNativeId           (physicalColumn.getId());
           MIRBridgeLib.addSourceFeature              (featureMap, physicalColumnObject);
        }
     } else {
        for (final LogicalColumn sourceColumn : logicalColumn.getSourceColumns()) {
           MIRBridgeLib.addSourceFeature              (featureMap, logicalColumnsById.get(sourceColumn.getId()));
        }
     }
  }

   /**
    * Finds a connection package by exact name under the store connection with a linear scan, and
    * creates and adds one if none matches.
    */
   private                 MIRConnectionPackage                    getDatabaseSchema           ( final MIRStoreConnection storeConnection, final String schemaName) {
       MIRConnectionPackage         connectionPackage = null;
       for (final MIRConnectionPackage cp : (SortedSet<MIRConnectionPackage>) (SortedSet) storeConnection.getConnectionPackages()) {
          if (cp.getName().equals(schemaName)) {
             connectionPackage                        = cp;
             break;
          }
       }
       
       if (connectionPackage == null) {
          connectionPackage                           = new MIRConnectionPackage();
          connectionPackage.setName                   (schemaName);
          storeConnection.addConnectionPackage        (connectionPackage);
       }

       return connectionPackage;
     }

     /**
      * Reuses an existing element of that name only when its element type code is 13 and casts it
      * to MIRClass. Otherwise it adds a new class with the unique-name variant.
      */
     private                 MIRClass                                createTable      ( final MIRNamespace nsp, final String tableName) {
        final MIRNamespaceElement      nspElement       = nsp.getNamespaceElement(tableName);
        if (nspElement != null && nspElement.getElementType() == 13) {
           return (MIRClass) nspElement;
        }
        
        final MIRClass            mirClass      = new MIRClass        ();
        mirClass.setName                        (tableName  );
        mirClass.setCppPersistent               (true       );
        mirClass.setCppClassType                ((byte) 0   );
        
        nsp.addNamespaceElementUniqueName       (mirClass   );
        return mirClass;
     }
     
     /**
      * Finds a feature by name on the class or creates an optional attribute at the next position
      * with an "undefined" base type. The store model is used only to resolve that type.
      */
     private                 MIRAttribute                           createColumn     ( final MIRStoreModel sm, final MIRClass mirClass, final String columnName) {
        MIRAttribute          mirAttr          = (MIRAttribute) mirClass.getFeature(columnName);
        if (mirAttr == null)
           {
           mirAttr                             = new MIRAttribute();
           mirAttr.setName                     (columnName);
           mirAttr.setPosition                 ((short)mirClass.getFeatureCount());
           mirAttr.setOptional                 (true);
           mirAttr.addType                     (Util.getBaseType("undefined", sm));
           
           mirClass.addFeature                 (mirAttr);
           }
        
        return mirAttr;
     }

}
