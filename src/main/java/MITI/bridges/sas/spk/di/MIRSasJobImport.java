/*
 * Converts one SAS job into a MIRDiModel. importModel walks the job's custom associations and
 * hands each transformation step's classifier maps to importTransformation, which builds a
 * MIRGenericConnectedTransformation with input and output data sets, matching connection data
 * sets, and column-level lineage. Nested jobs become embedded call steps, and their ids are
 * appended to the caller's masterToChildJobs map. Store contents, store connections and connection
 * packages are looked up by name and created only when missing, so tables that share a library,
 * server or file location share one store. Output work tables are remembered by id so that a later
 * step reading the same work table can be linked to the step that wrote it.
 */
package MITI.bridges.sas.spk.di;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.profiles.ProfileIds;
import MITI.bridges.sas.spk.Common.Classifier;
import MITI.bridges.sas.spk.Common.ClassifierMap;
import MITI.bridges.sas.spk.Common.Column;
import MITI.bridges.sas.spk.Common.CustomAssociation;
import MITI.bridges.sas.spk.Common.DatabaseSchema;
import MITI.bridges.sas.spk.Common.DeployedComponent;
import MITI.bridges.sas.spk.Common.DeployedDataPackage;
import MITI.bridges.sas.spk.Common.Directory;
import MITI.bridges.sas.spk.Common.ExternalTable;
import MITI.bridges.sas.spk.Common.Feature;
import MITI.bridges.sas.spk.Common.FeatureMap;
import MITI.bridges.sas.spk.Common.Job;
import MITI.bridges.sas.spk.Common.PhysicalTable;
import MITI.bridges.sas.spk.Common.RelationalSchema;
import MITI.bridges.sas.spk.Common.Root;
import MITI.bridges.sas.spk.Common.SASClientConnection;
import MITI.bridges.sas.spk.Common.SASLibrary;
import MITI.bridges.sas.spk.Common.ServerContext;
import MITI.bridges.sas.spk.Common.Transformation;
import MITI.bridges.sas.spk.Common.TransformationStep;
import MITI.bridges.sas.spk.Common.WorkTable;
import MITI.bridges.sas.spk.util.SASUtil;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionDataAttribute;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRConnectionNamespace;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDelimitedFileDescriptor;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIREmbeddedCallStep;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRGenericConnectedTransformation;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRTransformationDataAttribute;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.MIRType;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

public class MIRSasJobImport {

   /**
    * Supplied by the caller; used only for the debug messages written when a table, work table or
    * source feature cannot be resolved.
    */
   private MIRLogger logger;
   /**
    * Replaced by each importModel call; every helper adds its types, transformations, steps and
    * store connections to whichever model is current, so importModel must run before any of them.
    */
   private MIRDiModel model;
   /**
    * Default type for columns that do not map to a Character or Numeric derived type; set in
    * importModel from the current model.
    */
   private MIRBaseType unknownBaseType;
   /**
    * Shared with the caller and keyed by the id of the importing job; each child-job call found in
    * that job appends the child's id to the list.
    */
   private Map<String,List<String>> masterToChildJobs;
   /**
    * Id of the job currently being imported, used as the key into masterToChildJobs.
    */
   private String jobId;
   /**
    * Owner of the shared directory structure in which store contents are registered, and of
    * setMetadataOrigin used to tag new store models.
    */
   private MIRSasDiImport bridge;
   
   
   /**
    * WorkTable id to the output data set that produced it, filled while reading classifier targets
    * and read while reading classifier sources; the lookup only succeeds when the writing step was
    * imported before the reading step.
    */
   private Map<String,MIRTransformationDataSet> outputWorkTable = new HashMap<String, MIRTransformationDataSet>();
   
   /**
    * Turns a SAS column kind, length and scale into a derived MIR type in importColumn.
    */
   private MIRDataTypeConverter datatypeConverter;
   
   /**
    * Only stores its collaborators; the model and per-job state are created later by importModel.
    */
   public MIRSasJobImport(MIRLogger logger, Map<String,List<String>> masterToChildJobs,MIRSasDiImport bridge, MIRDataTypeConverter datatypeConverter) {
      super();
      this.logger = logger;
      this.masterToChildJobs = masterToChildJobs;
      this.bridge = bridge;
      this.datatypeConverter = datatypeConverter;
   }
   
   /**
    * Builds a fresh model for the given job and returns it; only associated objects that are
    * TransformationSteps are imported, and everything else attached through custom associations is
    * ignored.
    */
   public MIRDiModel importModel(Job job) throws MIRException{
      
      
      String name = job.getName();
      String type = job.getPublicType();
      
      jobId = job.getId();

      model = new MIRDiModel();
      model.setName(name);
      model.setDescription(job.getDesc());
      model.setNativeId(jobId);
      model.setNativeType(type);
      model.setSystemType("SAS");
      
      // Must come after the model exists, since the undefined base type is obtained for this
      // model.
      unknownBaseType = (MIRBaseType) MIRTypeLib.getUndefinedBaseType(model);

      // Associations and their objects are processed in list order, which decides whether a work
      // table written by one step is already registered when another step reads it.
      Iterator associations = job.getCustomAssociations().iterator();
      while( associations.hasNext() ){
         CustomAssociation association = (CustomAssociation)associations.next();
         List<Root> roots = association.getAssociatedObjects();
         for(Root associatedRoot : roots ){
            if( associatedRoot instanceof TransformationStep ){
               TransformationStep step = (TransformationStep)associatedRoot;
               importTransformationStep(step);
            }
         }
      }
      return model;
   }
   
   /**
    * Dispatches each transformation of a step: classifier maps become MIR transformations, named
    * jobs become embedded call steps, null entries and anything else are skipped.
    */
   private void importTransformationStep(TransformationStep step) throws MIRException{
      List<Transformation> transformations = step.getTransformations();
      for(Transformation transformation : transformations){
         if( transformation  == null ) continue;
         if( transformation instanceof ClassifierMap ){
            importClassifier(transformation);
         }
         else if( transformation instanceof Job && !transformation.getName().isEmpty() ){
            // The call step takes the child job's name, description and id, so it points at the
            // child job by its native id.
            MIREmbeddedCallStep callStep = new MIREmbeddedCallStep();
            rootToMIRElement(transformation, callStep);
            
            model.addActivityStepUniqueName( callStep );
            
            // The list for this job is created on first use; calling the same child twice records
            // its id twice.
            if( masterToChildJobs.get(jobId) == null )
               masterToChildJobs.put(jobId, new ArrayList<String>());
            
            masterToChildJobs.get(jobId).add( ((Root)transformation).getId() );
            
         }
      }
   }
   
   /**
    * Builds the connected transformation and then copies the transformation's name, description
    * and id onto it; the native type is set from the transform role, for example "BusinessRule" or
    * "ModelScoring".
    */
   private void importClassifier(Transformation transformation) throws MIRException{
      MIRTransformation mirProject = importTransformation(transformation);
      rootToMIRElement(transformation, mirProject);
      
      mirProject.setNativeType(transformation.getTransformRole());
      model.addTransformationUniqueName(mirProject);
   }
   
   /**
    * Callers pass only ClassifierMap instances, so the cast holds. Sources are imported first,
    * then targets, then feature maps, because lineage lookups in connectFeatureMap and
    * connectFeaturesCartisian need both input and output data sets already in place.
    */
   private MIRTransformation importTransformation(Transformation transformation) throws MIRException{
      
      ClassifierMap classifierMap = (ClassifierMap)transformation;
      
      
      MIRGenericConnectedTransformation connectedTransformation = new MIRGenericConnectedTransformation();
      
      for(Classifier classifier : (List<Classifier>)classifierMap.getClassifierSources()){
         // Exact class comparison rather than instanceof: only PhysicalTable, WorkTable and
         // ExternalTable themselves are handled, and any other classifier kind, subclasses
         // included, is passed over.
         if( classifier.getClass() == PhysicalTable.class ){
            PhysicalTable table = (PhysicalTable)classifier;
            // A source physical table with an empty name gets no data set and is only logged at
            // debug level.
            if( !table.getName().isEmpty() ){
               
               // Each stored source yields two objects: an input data set seen by the
               // transformation, and a connection data set that stands for the stored table; both
               // get the same columns from importClassifier.
               MIRTransformationDataSet mirClassifier = (MIRTransformationDataSet)importClassifier( classifier, new MIRTransformationDataSet() );
               connectedTransformation.addInputTransformationDataSetUniqueName(mirClassifier );

               MIRConnectionDataSet mirConnection = (MIRConnectionDataSet)importClassifier( classifier, new MIRConnectionDataSet() );
               connectedTransformation.addConnectionDataSet( mirConnection );
               
               // connectTwoClassifier takes the target first, so here the data flows from the
               // connection data set into the input data set.
               connectedTransformation.addClassifierMap(connectTwoClassifier( mirClassifier, mirConnection ));
                            
               // Places the connection data set under a package and store connection; the returned
               // store is not used here.
               createConnection(table, mirConnection);
            }
            else{
               BLIB.DBG_DEBUG.log(logger,new Object[] {
                     "Cannot find PhysicalTable with id=" + table.getId() + " (job name:" + model.getName() + ", transformation name:" + transformation.getName()
               });

            }
         }
         else if( classifier.getClass() == WorkTable.class ){
            WorkTable workTable = (WorkTable)classifier;
            MIRTransformationDataSet mirClassifier = (MIRTransformationDataSet)importClassifier( classifier, new MIRTransformationDataSet() );
            connectedTransformation.addInputTransformationDataSetUniqueName(mirClassifier );
            
            // Looks for the output data set that an earlier transformation registered for this
            // same work table id.
            MIRTransformationDataSet workClassifier = outputWorkTable.get(((WorkTable)classifier).getId());
            if( workClassifier != null ){
               // This map joins two different transformations, so it is added to the model itself
               // rather than to the current transformation.
               model.addClassifierMap(connectTwoClassifier( mirClassifier,workClassifier));
            }
            else{
               BLIB.DBG_DEBUG.log(logger,new Object[] {
                     "Cannot find source Worktable with id=" + workTable.getId() + " (job name:" + model.getName() + ", transformation name:" + transformation.getName()
               });
            }
            // A "TransformationStep2" transformation that reads a work table and has no targets
            // gets a connection data set in the shared "System" store as the destination of that
            // work table's data.
            if( transformation.getTransformRole().equals("TransformationStep2") 
                  && classifierMap.getClassifierTargets().size()== 0 )
               createSystemDB(transformation, connectedTransformation, classifier, mirClassifier);
            
         }
         else if( classifier.getClass() == ExternalTable.class ){
            ExternalTable table = (ExternalTable)classifier;
            MIRTransformationDataSet mirClassifier = (MIRTransformationDataSet)importClassifier( classifier, new MIRTransformationDataSet() );
            connectedTransformation.addInputTransformationDataSetUniqueName(mirClassifier );
            
            
            MIRConnectionDataSet mirConnection = (MIRConnectionDataSet)importClassifier( classifier, new MIRConnectionDataSet() );
            // External tables are file based, so the connection is typed "FILE" and gets a
            // delimited file descriptor alongside it.
            mirConnection.setNativeType("FILE");
            connectedTransformation.addConnectionDataSet( mirConnection );
            
            connectedTransformation.addClassifierMap(connectTwoClassifier( mirClassifier, mirConnection ));
            
            connectedTransformation.addFlatFileDescriptor(new MIRDelimitedFileDescriptor());
                  
            createConnection(table, mirConnection);
            
         }
      }
      
      // Target handling mirrors the source handling with the direction reversed: data flows from
      // the output data set into the connection data set. Unlike sources, target physical tables
      // with empty names are not skipped.
      for(Classifier classifier : (List<Classifier>)classifierMap.getClassifierTargets()){
         if( classifier.getClass() == PhysicalTable.class ){
            PhysicalTable table = (PhysicalTable)classifier;
            
            MIRTransformationDataSet mirClassifier = (MIRTransformationDataSet)importClassifier( classifier, new MIRTransformationDataSet() );
            connectedTransformation.addOutputTransformationDataSetUniqueName(mirClassifier );
         
            MIRConnectionDataSet mirConnection = (MIRConnectionDataSet)importClassifier( classifier, new MIRConnectionDataSet() );
            connectedTransformation.addConnectionDataSet( mirConnection );
            
            connectedTransformation.addClassifierMap(connectTwoClassifier( mirConnection , mirClassifier));
            
            createConnection(table, mirConnection);
            
         }
         else if( classifier.getClass() == WorkTable.class ){
            WorkTable table = (WorkTable)classifier;
            MIRTransformationDataSet mirClassifier = (MIRTransformationDataSet)importClassifier( classifier, new MIRTransformationDataSet() );
            connectedTransformation.addOutputTransformationDataSetUniqueName(mirClassifier );
            
            // Work-table outputs get no connection; they are only remembered by id, and a later
            // output with the same id replaces the earlier entry.
            outputWorkTable.put(table.getId(), mirClassifier);
            
            
         }
         else if( classifier.getClass() == ExternalTable.class ){
            ExternalTable table = (ExternalTable)classifier;
            MIRTransformationDataSet mirClassifier = (MIRTransformationDataSet)importClassifier( classifier, new MIRTransformationDataSet() );
            connectedTransformation.addOutputTransformationDataSetUniqueName(mirClassifier );
            
            MIRConnectionDataSet mirConnection = (MIRConnectionDataSet)importClassifier( classifier, new MIRConnectionDataSet() );
            mirConnection.setNativeType("FILE");
            connectedTransformation.addConnectionDataSet( mirConnection );
             
            connectedTransformation.addClassifierMap(connectTwoClassifier( mirConnection, mirClassifier ));
            connectedTransformation.addFlatFileDescriptor(new MIRDelimitedFileDescriptor());
                  
            createConnection(table, mirConnection);
            
         }
      }
      
      // For "ModelScoring" the job's feature maps are not read; every output feature is fed by all
      // input features instead.
      if( transformation.getTransformRole().equals("ModelScoring")){
         connectFeaturesCartisian(connectedTransformation);
      }
      else{
         List<FeatureMap> featureMapList = classifierMap.getFeatureMaps();
         for(FeatureMap featuremap : featureMapList){
            // Renamed subquery columns must be resolved before connectFeatureMap runs, since that
            // method only uses columns that have a table.
            addSubqueryColumnSourcesToFeatureMap(classifierMap,featuremap);
                       
            connectFeatureMap( connectedTransformation,featuremap);
            
         }
      }
      
      // For "BusinessRule" the feature maps are applied first, and only output features still left
      // without a source are then fed by every input feature.
      if( transformation.getTransformRole().equals("BusinessRule")){
         connectFeaturesCartisian(connectedTransformation);
      }
      
      
      return connectedTransformation;
   }
   /**
    * A source column with no table and an empty name stands for a renamed subquery column; the
    * real columns behind it are gathered into a separate list and appended after the loop, so the
    * list being iterated is not changed mid-loop. The placeholder itself stays in the list and is
    * later skipped by connectFeatureMap because it has no table.
    */
   private void addSubqueryColumnSourcesToFeatureMap(ClassifierMap classifierMap, FeatureMap featuremap){
      List<Column> additionalColumn = new ArrayList<Column>();
      for( Feature feature : (List<Feature>)featuremap.getFeatureSources() ){
         if( feature instanceof Column ){
            Column column = (Column)feature;
            if( column.getTable() == null && column.getName().isEmpty() ){
               //This is really a column that was renamed, we need to go get the original
               lookForSubqueryColumnSource(classifierMap, column, additionalColumn);
            }
         }
      }
      
      if( additionalColumn.size() > 0 ){
         featuremap.getFeatureSources().addAll(additionalColumn);
      }
      
   }
   
   /**
    * Follows the classifier map's subquery source map, keyed by column id, until it reaches
    * columns that have a table or a name, and collects those. A column with no entry in the map
    * contributes nothing, and the map must not contain a cycle, since every unresolved entry leads
    * to another recursive call.
    */
   private void lookForSubqueryColumnSource(ClassifierMap classifierMap, Column column, List<Column> additionalColumn){
      
      
      List<Column> subqueryColumnList = (List<Column>)classifierMap.getSubquerySourceMap().get(column.getId());
      if( subqueryColumnList != null ){
         for(Column subQueryColumn : subqueryColumnList ){
            if( subQueryColumn.getTable() == null && subQueryColumn.getName().isEmpty() ){
               //RECURSE
               lookForSubqueryColumnSource(classifierMap, subQueryColumn, additionalColumn);
            }
            else{
               additionalColumn.add(subQueryColumn);
            }
         }
      }
      
   }
   
   /**
    * Fills every output feature that has no source yet with a feature map whose sources are all
    * features of all input data sets. For example, inputs with 3 and 4 features and an output with
    * 5 unmapped features give 5 new feature maps with 7 sources each.
    */
   private void connectFeaturesCartisian(MIRGenericConnectedTransformation connectedTransformation){
      for(MIRTransformationDataSet outputClassifier : (SortedSet<MIRTransformationDataSet>)(SortedSet)connectedTransformation.getOutputTransformationDataSets() ){
         MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(outputClassifier, true);
         for(MIRFeature outputFeature : (SortedSet<MIRFeature>)(SortedSet)outputClassifier.getFeatures() ){
            // A feature that already has at least one source, for example from connectFeatureMap
            // or connectTwoClassifier, keeps its lineage unchanged.
            if( outputFeature.getDestinationOfFeatureMap() != null && outputFeature.getDestinationOfFeatureMap().getSourceFeatureCount() != 0 ){
               continue; //This feature already has at least one source feature map; DO NOT change it
            }
            MIRFeatureMap featureMap = new MIRFeatureMap();
            classifierMap.addFeatureMap(featureMap);
            featureMap.addDestinationFeature( outputFeature );
            for(MIRTransformationDataSet inputClassifier : (SortedSet<MIRTransformationDataSet>)(SortedSet)connectedTransformation.getInputTransformationDataSets() ){
               MIRBridgeLib.addSourceClassifier(classifierMap, inputClassifier);
               for(MIRFeature inputFeature : (SortedSet<MIRFeature>)(SortedSet)inputClassifier.getFeatures() ){
                  featureMap.addSourceFeature( inputFeature );
               }
            }
         }
      }
   }
   /**
    * Sends a work table into a connection data set named after the transformation. That connection
    * is filed under a package named after the job inside the "System" store connection, which
    * every such transformation in the model shares.
    */
   private void createSystemDB(Transformation transformation, MIRGenericConnectedTransformation connectedTransformation, Classifier classifier, MIRTransformationDataSet mirClassifier) throws MIRException{
      MIRConnectionDataSet mirConnection = (MIRConnectionDataSet)importClassifier( classifier, new MIRConnectionDataSet() );
      connectedTransformation.addConnectionDataSet( mirConnection );
            
      connectedTransformation.addClassifierMap(connectTwoClassifier( mirConnection , mirClassifier));
      
      mirConnection.setName(transformation.getName());
      mirConnection.setPhysicalName(transformation.getName());
      
      // Registers the "System" store content once in the shared directory structure; later calls
      // find it by name and add nothing.
      createStoreContent("System", (byte)0, "SAS");

      MIRStoreConnection storeConnection = model.getStoreConnection("System");
      if( storeConnection == null ){
         storeConnection = new MIRStoreConnection();
         storeConnection.setName("System");
         storeConnection.setSystemType("SAS");
         storeConnection.setStoreType((byte)0);
         model.addStoreConnection(storeConnection);
      }
      MIRConnectionPackage connectionPackage = createConnectionPackage(model.getName(),storeConnection);
      connectionPackage.addClassifier(mirConnection);
      
      
   }
   
   
   /**
    * Derives the file connection namespace from the external table's file name; the helper also
    * fills shortPath, which becomes the connection data set's name while its physical name is
    * cleared. The store content is named after the store connection that owns the namespace and
    * uses store type 2 and system type "FILE".
    */
   private void createConnection(ExternalTable table, MIRConnectionDataSet connection) throws MIRException {
      String systemType = "FILE";
      MIRBridgeLib.FileConnectionOptions options = new MIRBridgeLib.FileConnectionOptions();
             
      StringBuilder shortPath = new StringBuilder();
      MIRConnectionNamespace connectionNamespace = MIRBridgeLib.getConnectionNamespace(model, table.getFileName(), options, shortPath);
      
      connection.setName(shortPath.toString());
      connection.setPhysicalName("");
      connectionNamespace.addClassifier(connection);
      String connectionStoreContentName = MIRBridgeLib.getStoreConnection(connectionNamespace).getName();
      createStoreContent(connectionStoreContentName, (byte)2, systemType);

   }
   /**
    * Chooses the route to a store by the kind of package the table lives in; tables in any other
    * kind of package get no store, and their connection data set stays unattached.
    */
   private MIRStoreConnection createConnection(PhysicalTable table, MIRConnectionDataSet connection) throws MIRException{
      RelationalSchema tablePackage = table.getTablePackage();
      
      if( tablePackage instanceof SASLibrary ){
         return createConnectionFromLibrary( connection, tablePackage);
         
      }
      else if( tablePackage instanceof DatabaseSchema ){
         return createConnectionFromSchema( connection, tablePackage);
         
      }
      else{
         return null;
      }
      
   }
   /**
    * A database schema is tied to a store only when exactly one package uses it and that package
    * is a SAS library; with zero or several users, or when the library yields no store, null is
    * returned and nothing is attached.
    */
   private MIRStoreConnection createConnectionFromSchema( MIRConnectionDataSet connection,RelationalSchema tablePackage) throws MIRException{
      DatabaseSchema schema = (DatabaseSchema)tablePackage;
      List<DeployedDataPackage> deployedDataPackageList = schema.getUsedByPackages();
      if( deployedDataPackageList.size() == 1 ){
         DeployedDataPackage deployedDataPackage = deployedDataPackageList.get(0);
         if( deployedDataPackage instanceof SASLibrary ){
            MIRStoreConnection store = createConnection((SASLibrary)deployedDataPackage);
            if( store != null ){
               // The package is named after the database schema, so all tables of one schema land
               // in one package.
               MIRConnectionPackage connectionPackage = createConnectionPackage(schema.getSchemaName(), store);
               connectionPackage.addClassifier(connection);
               return store;
            }
         }
      }
      return null;
   }
   
   /**
    * Gets the library's store, then names the package after the single package the library uses: a
    * database schema gives the schema name, a directory gives the library's libref. With zero,
    * several or another kind of using package the store is still returned, but the connection data
    * set is not placed in any package.
    */
   private MIRStoreConnection createConnectionFromLibrary( MIRConnectionDataSet connection, RelationalSchema tablePackage) throws MIRException{
      SASLibrary schema = (SASLibrary)tablePackage;
      MIRStoreConnection store = createConnection(schema);
      if( store == null ){
         return null;
      }
      List<DeployedDataPackage> deployedDataPackageList = schema.getUsingPackages();
      
      DeployedDataPackage deployedDataPackage = null;
      if( deployedDataPackageList.size() == 1 ){
         deployedDataPackage = deployedDataPackageList.get(0);
      }
      
      if( deployedDataPackage != null ){
         if( deployedDataPackage instanceof DatabaseSchema ){
            DatabaseSchema nextPackage = (DatabaseSchema)deployedDataPackage;
            MIRConnectionPackage connectionPackage = createConnectionPackage(nextPackage.getSchemaName(), store);
            connectionPackage.addClassifier(connection);
            
         }
         else if( deployedDataPackage instanceof Directory ){
            MIRConnectionPackage connectionPackage = createConnectionPackage(schema.getLibRef(), store);
            connectionPackage.addClassifier(connection);
         }
      }
      return store;
   }
   /**
    * Returns the store connection's package with this name or creates it, so repeated tables from
    * the same schema or library share one package.
    */
   private MIRConnectionPackage createConnectionPackage(String name, MIRStoreConnection storeConnection){
      MIRConnectionPackage connectionPackage = storeConnection.getConnectionPackage(name);
      
      if( connectionPackage == null ){
         connectionPackage = new MIRConnectionPackage();
         connectionPackage.setName(name);
         storeConnection.addConnectionPackage(connectionPackage);
      }
      return connectionPackage;
   }
   /**
    * A library that has its own client connection is stored under that connection's name;
    * otherwise the server context it is deployed to is used.
    */
   private MIRStoreConnection createConnection(SASLibrary schema) throws MIRException{
      SASClientConnection clientConnection = schema.getLibraryConnection();
      if (clientConnection != null ) {
         return createStoreConnectionFromClientConnection(schema, clientConnection);
      }
      return createStoreConnectionFromServerContext(schema);
   }

   /**
    * Only the first deployed component is considered, and it must be a ServerContext; an empty
    * list or another component type yields no store.
    */
   private MIRStoreConnection createStoreConnectionFromServerContext(SASLibrary schema) throws MIRException{
      String systemType = "ODBC";
      List<DeployedComponent> deployedList = schema.getDeployedComponents();
      if( deployedList.size() < 1 ){
         return null;
      }

      DeployedComponent deployedComponent = deployedList.get(0);
      if( deployedComponent instanceof ServerContext ){
         ServerContext serverContext = (ServerContext)deployedComponent;

         String engineType = schema.getEngine();
         // Libraries with the "BASE" engine are marked "SAS"; any other engine is marked "ODBC".
         if( engineType.equals("BASE")){
            systemType = "SAS";
         }
         // The store content and the store connection share the server context's name; the first
         // call for a name fixes the system type, and later callers reuse both whatever their
         // engine.
         createStoreContent(serverContext.getName(), (byte)0,systemType);
         MIRStoreConnection storeConnection = model.getStoreConnection(serverContext.getName());
         if( storeConnection == null ){
            storeConnection = new MIRStoreConnection();
            storeConnection.setName(serverContext.getName());
            storeConnection.setStoreType((byte)0);
            storeConnection.setSystemType(systemType);
            model.addStoreConnection(storeConnection);
         }
         return storeConnection;
      }
      return null;
   }
   

   /**
    * Same pattern as the server-context route, keyed by the client connection's name; the
    * "TERADATA" engine is marked "TERADATA" and any other engine "ODBC".
    */
   private MIRStoreConnection createStoreConnectionFromClientConnection(SASLibrary schema, SASClientConnection clientConnection) throws MIRException{
      String systemType = "ODBC";
      String engineType = schema.getEngine();
      if( engineType.equals("TERADATA")){
         systemType = "TERADATA";
      }
      
      createStoreContent(clientConnection.getName(), (byte)0, systemType);
      MIRStoreConnection storeConnection = model.getStoreConnection(clientConnection.getName());
      if( storeConnection == null ){
         storeConnection = new MIRStoreConnection();
         storeConnection.setName(clientConnection.getName());
         storeConnection.setSystemType(systemType);
         storeConnection.setStoreType((byte)0);
         model.addStoreConnection(storeConnection);
      }
      return storeConnection;
   }

   
   /**
    * Builds one classifier map from source to target and one feature map per target feature. Each
    * source feature is found by the target feature's physical name first, then by its name; for a
    * target feature with physical name "CUST_ID" and name "Customer", a source feature named
    * "CUST_ID" is preferred. When neither lookup succeeds, the source feature passed on is null.
    */
   private MIRClassifierMap connectTwoClassifier(MIRClassifier target, MIRClassifier source ){
      MIRClassifierMap classifierMap = new MIRClassifierMap();
      classifierMap.addSourceClassifier(source);
      classifierMap.addDestinationClassifier(target);
      
      for( MIRFeature nextTargetFeature : (SortedSet<MIRFeature>)(SortedSet)target.getFeatures() ){
         MIRFeatureMap featureMap = new MIRFeatureMap();
         classifierMap.addFeatureMap(featureMap);
         featureMap.addDestinationFeature(nextTargetFeature);
         
         MIRFeature nextSourceFeature = source.getFeature(nextTargetFeature.getPhysicalName());
         if( nextSourceFeature == null )
            nextSourceFeature = source.getFeature(nextTargetFeature.getName());
         featureMap.addSourceFeature(nextSourceFeature);
      }
      
      return classifierMap;
   }
   /**
    * Turns one job feature map into MIR lineage: each source column is resolved to an input data
    * set feature, and each target column to an output data set feature, and every target is linked
    * to that source. Sources that cannot be resolved are logged and skipped; targets that cannot
    * be resolved are skipped without a log.
    */
   private void connectFeatureMap( MIRGenericConnectedTransformation transformation, FeatureMap featureMap){
      
      for( Feature feature : (List<Feature>)featureMap.getFeatureSources() ){
         if( feature instanceof Column ){
            Column column = (Column)feature;
            Classifier table = column.getTable();
            if( table != null ){
               String key = "";
               MIRTransformationDataSet sourceDataSet = null;
               
               // Physical tables are looked up by their SAS table name first; every table then
               // falls back to its plain name, so work tables and external tables are matched by
               // name only.
               if( table instanceof PhysicalTable ){
                  PhysicalTable physicalTable = (PhysicalTable)table;
                  key = physicalTable.getSASTableName();
                  sourceDataSet = transformation.getInputTransformationDataSet(key);
               }
               if( sourceDataSet == null ){
                  key = table.getName();
                  sourceDataSet = transformation.getInputTransformationDataSet(key);
               }
               MIRFeature sourceMIRFeature = null;
               if( sourceDataSet != null ){
                  // Column name is tried before the feature name, matching the
                  // physical-then-logical order used elsewhere.
                  sourceMIRFeature = sourceDataSet.getFeature(column.getColumnName());
                  if( sourceMIRFeature == null )
                     sourceMIRFeature = sourceDataSet.getFeature(feature.getName());
                  
               }
               
               if( sourceMIRFeature != null ){
                  for( Feature targetFeature : (List<Feature>)featureMap.getFeatureTargets() ){
                     if( targetFeature instanceof Column ){
                        Column targetColumn = (Column)targetFeature;
                        Classifier table1 = targetColumn.getTable();
                        if( table1 != null ){

                           MIRTransformationDataSet targetDataSet = null;
                           if( table1 instanceof PhysicalTable ){
                              PhysicalTable physicalTable = (PhysicalTable)table1;
                              targetDataSet = transformation.getOutputTransformationDataSet(physicalTable.getSASTableName());
                           }
                           if( targetDataSet == null ){
                              targetDataSet = transformation.getOutputTransformationDataSet(table1.getName());
                           }
                           if( targetDataSet == null )
                              continue;
                           
                           MIRFeature targetMIRFeature = targetDataSet.getFeature(targetColumn.getColumnName());
                           if( targetMIRFeature == null )
                              targetMIRFeature = targetDataSet.getFeature(targetFeature.getName());
                           
                           
                           // The helpers work on the map that already targets this output data set
                           // or feature, so several source columns feeding one target accumulate
                           // on the same feature map.
                           MIRClassifierMap mirClassifierMap = MIRBridgeLib.getDestinationOfClassifierMap(targetDataSet, true);
                           MIRFeatureMap mirFeatureMap = MIRBridgeLib.getDestinationOfFeatureMap(targetMIRFeature, true);
                           MIRBridgeLib.addSourceClassifier(mirClassifierMap, sourceDataSet);
                           MIRBridgeLib.addSourceFeature(mirFeatureMap, sourceMIRFeature);
                           
                           
                        }
                     }
                  }
               }
               else{
                  // The key logged is the last one tried, which is the plain table name when the
                  // SAS table name lookup also failed.
                  BLIB.DBG_DEBUG.log(logger,new Object[] {
                     "Cannot find source feature in " + key + " (job name:" + model.getName() + ", transformation name:" + transformation.getName()
                  });
               }
            }
         }
      }
      // Control columns, such as those in a filter or join condition, do not feed a particular
      // column; they feed one MIRCondition feature on the first output data set in its set order,
      // named after that data set.
      if( featureMap.getControlFeatures().size() > 0 && transformation.getOutputTransformationDataSets().size() > 0 ){
         MIRTransformationDataSet mirTransDataSet = (MIRTransformationDataSet)transformation.getOutputTransformationDataSets().first();
         MIRFeature mirCondition = mirTransDataSet.getFeature(mirTransDataSet.getName());
         // An existing feature with that name is reused only if it already is a condition;
         // otherwise a new condition is added with addFeatureUniqueName, alongside the feature
         // that holds the name.
         if( mirCondition == null || !(mirCondition instanceof MIRCondition) ){
            mirCondition = new MIRCondition();
            mirCondition.setName(mirTransDataSet.getName());
            mirTransDataSet.addFeatureUniqueName(mirCondition);
         }
         MIRClassifierMap mirClassifierMap = MIRBridgeLib.getDestinationOfClassifierMap(mirTransDataSet, true);
         MIRFeatureMap mirFeatureMap = new MIRFeatureMap();
         mirFeatureMap.addClassifierMap(mirClassifierMap);
         mirFeatureMap.addDestinationFeature(mirCondition);
         for( Feature feature : (List<Feature>)featureMap.getControlFeatures() ){
            if( feature instanceof Column ){
               Column column = (Column)feature;
               Classifier table = column.getTable();
               if( table != null ){
                  MIRTransformationDataSet mirDataSet = null;
                  if( table instanceof PhysicalTable ){
                     String key = ((PhysicalTable)table).getSASTableName();
                     mirDataSet = transformation.getInputTransformationDataSet(key);
                  }
                  if( mirDataSet == null ){
                     mirDataSet = transformation.getInputTransformationDataSet(table.getName());
                  }
                  // Unlike ordinary source columns, a control column may also refer to an output
                  // table, so the outputs are searched after the inputs, again by SAS table name
                  // first and then by plain name.
                  if( mirDataSet == null && (table instanceof PhysicalTable) ){
                     String key = ((PhysicalTable)table).getSASTableName();
                     mirDataSet = transformation.getOutputTransformationDataSet(key);
                  }
                  if( mirDataSet == null ){
                     mirDataSet = transformation.getOutputTransformationDataSet(table.getName());
                  }
                  
                  
                  if( mirDataSet != null ){
                     MIRFeature mirFeature = mirDataSet.getFeature(column.getColumnName());
                     if( mirFeature == null )
                        mirFeature = mirDataSet.getFeature(feature.getName());
                     if( mirFeature != null ){
                        MIRBridgeLib.addSourceClassifier(mirClassifierMap, mirDataSet);
                        MIRBridgeLib.addSourceFeature(mirFeatureMap,mirFeature);
                     }
                  }
               }
            }
         }
      }
   }
   
   /**
    * Fills the given MIR classifier from a job classifier and returns that same instance, which is
    * why callers cast the result back to the type they passed in. The native id copied by
    * rootToMIRElement is cleared right away, so the data sets carry no native id.
    */
   private MIRClassifier importClassifier(Classifier classifier, MIRClassifier mirClassifier) {

      rootToMIRElement(classifier, mirClassifier);
      mirClassifier.setPhysicalName(classifier.getName());
      mirClassifier.setNativeId("");
      
      
      if( classifier instanceof PhysicalTable ){
         PhysicalTable physicalTable = (PhysicalTable)classifier;
         RelationalSchema tablePackage = physicalTable.getTablePackage();
         // For tables in a SAS library the table name is applied through SASUtil and the physical
         // name is cleared; other physical tables take their SAS table name as the physical name,
         // and non-physical classifiers keep their plain name.
         if( tablePackage instanceof SASLibrary ){
            SASUtil.setTableName(model, mirClassifier, physicalTable.getTableName() );
            mirClassifier.setPhysicalName("");
         }
         else{
            mirClassifier.setPhysicalName(physicalTable.getSASTableName());
         }
      }
      
      // Columns are imported in the classifier's order, which sets their positions.
      for( Column column : classifier.getColumns() ){
         importColumn( column, mirClassifier );
      }
      return mirClassifier;
   }
   
   /**
    * Creates a data set attribute or a connection attribute to match the classifier, gives it a
    * type and adds it. For a physical table's connection data set, a column whose name is already
    * present is deleted and null is returned.
    */
   private MIRFeature importColumn(Column column, MIRClassifier mirClassifier) {
      String name = column.getName();
      int type = column.getColumnType();
      String columnPhysicalName = column.getColumnName();
      String columnDataType = column.getSASColumnType();
      int columnLength = (int)column.getSASColumnLength();
      double scale = column.getSASScale();
      
      MIRFeature feature = null;
      if( mirClassifier instanceof MIRTransformationDataSet ){
         feature = new MIRTransformationDataAttribute();
      }
      else{
         feature = new MIRConnectionDataAttribute();
      }
      MIRType mirType = unknownBaseType;
      // Only column type 0 with SAS type "C" or "N" gets a derived type; for example "C" with
      // length 20 and scale 0 calls getImportType("Character", 20, 0, "") and derives from the
      // "char" base type. Scale is cast to int, so a scale of 2.0 becomes 2. Every other column
      // keeps the undefined base type.
      if( type == 0 ){
         if( columnDataType.equals("C")){
            MIRDerivedType mirDt = datatypeConverter.getImportType("Character", columnLength, (int)scale, "");
            
            mirDt.addDerivedFromConcreteType(MIRTypeLib.getBaseType(model, "char"));
            mirType = mirDt;
         }
         else if( columnDataType.equals("N")){
            MIRDerivedType mirDt = datatypeConverter.getImportType("Numeric", columnLength, (int)scale, "");

            mirDt.addDerivedFromConcreteType(MIRTypeLib.getBaseType(model, "number"));
            mirType = mirDt;
         }
         // The converter's result is added to the model only when it does not belong to a model
         // yet, so a type already present is not added a second time.
         if( mirType != null && mirType.getModel() == null ){
            model.addType(mirType);
         }
      }
      feature.setName(name);
      feature.setPhysicalName(columnPhysicalName);
      
      if( mirClassifier instanceof MIRTransformationDataSet ){
         // Data set features are added under a unique name, so duplicate column names in one data
         // set are kept side by side.
         mirClassifier.addFeatureUniqueName(feature);
      }
      else{
         if( column.getTable() instanceof PhysicalTable ){
            if( mirClassifier.getFeature(name) == null )
               mirClassifier.addFeature(feature);
            else{
               feature.delete();
               feature = null;
            }
         }
         else {
            mirClassifier.addFeature(feature);
            
         }
      }
      if( feature != null ){
         // The position is read after the feature is added, so positions start at 1: the first
         // column gets 1, the second 2.
         feature.setPosition((short)mirClassifier.getFeatureCount());
   
         feature.addType(mirType);
      }
      
      return feature;
   }
   
   /**
    * Copies the name, description and native id shared by all job objects onto a MIR element;
    * callers may overwrite any of these afterwards.
    */
   private void rootToMIRElement(Root root, MIRElement element){
      element.setName(root.getName());
      element.setDescription(root.getDesc());
      element.setNativeId(root.getId());
   }
   

   /**
    * Adds a store content and its single store model, both named nameSuffix, to the shared
    * directory structure unless a store content with that name already exists. The first call for
    * a name therefore fixes its store type and system type, and later calls change nothing. New
    * store models are tagged with the META_INTEGRATION metadata origin.
    */
   private void createStoreContent(String nameSuffix, byte storeType, String modelSystemType) throws MIRException{
      MIRStoreModel storeModel = null;
      String storeContentName = nameSuffix;
      String modelName = nameSuffix;
      
      MIRDirectoryStructureModel dsmodel = bridge.directoryStructure;
      if( dsmodel.getConnectionStoreContent(storeContentName) == null ) {
         MIRStoreContent storeContent = new MIRStoreContent();
         storeContent.setName(storeContentName);

         storeModel = new MIRStoreModel();
         storeModel.setName(modelName);
         storeModel.setSystemType(modelSystemType);
         storeModel.setStoreType(storeType);

         storeContent.addModel(storeModel);
         dsmodel.addConnectionStoreContent(storeContent);


         bridge.setMetadataOrigin(storeModel, ProfileIds.META_INTEGRATION);
      }
   }
    

    
    
}
