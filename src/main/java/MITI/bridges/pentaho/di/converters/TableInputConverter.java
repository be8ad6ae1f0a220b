/*
 * Describes the source of a step that reads a database table. createConnectionDataSets first
 * creates a store connection from the step's database connection, falling back to default names.
 * It then branches on the step's SQL text. Without SQL, it builds or reuses an input connection
 * dataset and puts it, under a fixed table name, in a package of that store connection. With SQL,
 * it records the query as the operation of the classifier map feeding each output dataset, and
 * creates that map when none exists.
 */
package MITI.bridges.pentaho.di.converters;

import MITI.bridges.pentaho.di.graphml.parser.GraphmlRepository;
import MITI.bridges.pentaho.di.objects.wrappers.DatabaseConnectionWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.SQLWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.TransformationStepWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.TransformationStreamFieldWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.WrapperFactory;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRConnectionDataAttribute;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRPackage;
import MITI.sdk.MIRStoreConnection;

import java.util.Collection;
import java.util.Map;
import java.util.SortedSet;

public class TableInputConverter extends MIRGenericConnectedConverter {
  /**
   * Fallback names: the table name is used when the step has no SQL, and the connection name when
   * the step has no database connection.
   */
  private static final String DEF_TABLE_NAME = "No input table name";
  private static final String DEF_CONNECTION_NAME = "No input database name";

  public TableInputConverter(final TransformationStepWrapper step, final GraphmlRepository repository, final WrapperFactory fact, final MIRDiModel model) {
    super(step, repository, fact, model);
  }

  @Override
  protected void createConnectionDataSets() {
    MIRStoreConnection storeCon = createStoreConnection();
    String statement = null;
    SQLWrapper sql = step.getIsReadBySql();
    if (sql != null) {
      statement = sql.getSqlQueryText();
    }
    // A null query and an empty query are both treated as reading the table without SQL.
    if ((statement == null) || statement.isEmpty()) {
      MIRConnectionDataSet connectionDataSet = getInputConnectionDataSet();
      if (connectionDataSet == null) {
        connectionDataSet = new MIRConnectionDataSet();
        Map<TransformationStepWrapper, Collection<TransformationStreamFieldWrapper>> outputsMap = step.getOutputFieldsMap();
        if (outputsMap.size() > 0) {
          // Only the first downstream step is used. Columns are matched by name against that
          // step's classifier, held in the inherited outputsMap field, not in the local map of the
          // same name.
          Map.Entry<TransformationStepWrapper, Collection<TransformationStreamFieldWrapper>> entry = outputsMap.entrySet().iterator().next();
          TransformationStepWrapper nextStep = entry.getKey();
          MIRClassifier nextClassifier = this.outputsMap.get(nextStep);
          for (TransformationStreamFieldWrapper outField: entry.getValue()) {
            MIRConnectionDataAttribute columnDataAttr = convertField(outField, new MIRConnectionDataAttribute());
            connectionDataSet.addFeatureUniqueName(columnDataAttr);
            MIRFeature streamField = nextClassifier.getFeature(columnDataAttr.getName());
            // A column with no feature of the same name downstream stays unmapped.
            if (streamField != null) {
              createFeatureMap(columnDataAttr, streamField);
            }
          }
        }
      }
      MIRPackage pckg = createPackage(storeCon, "");
      pckg.addClassifier(connectionDataSet);
      // The default table name is applied to a reused dataset as well, replacing any name it had.
      connectionDataSet.setName(DEF_TABLE_NAME);
      connectionDataSet.setNativeType("Table");
      transformation.addConnectionDataSet(connectionDataSet);
    }
    else {
      for (MIRClassifier outputDataSet : (SortedSet<MIRClassifier>) (SortedSet) transformation.getOutputTransformationDataSets()) {
        MIRClassifierMap destMap = outputDataSet.getDestinationOfClassifierMap();
        // When an output dataset has no incoming map, a new one is created with that dataset as
        // its destination and registered on the transformation. That way every output dataset ends
        // up carrying the query.
        if (destMap == null) {
          destMap = new MIRClassifierMap();
          destMap.addDestinationClassifier(outputDataSet);
          transformation.addClassifierMap(destMap);
        }
        destMap.setOperation(statement);
      }
    }
  }

  private MIRStoreConnection createStoreConnection() {
    // Without a database connection the name stays at the default and the type stays "SQLBASE";
    // dbId is 0 in every case. The chosen name is also stored on the transformation.
    String connectionName = DEF_CONNECTION_NAME;
    String dbType = "SQLBASE";
    int dbId = 0;
    DatabaseConnectionWrapper con = step.getDatabaseConnection();
    if (con != null) {
      connectionName = con.buildConnectionName();
      dbType = con.getDatabaseTypeMIR();
    }
    MIRStoreConnection storeCon = createStoreConnection(connectionName, dbType, (byte)dbId, Direction.Source);
    transformation.setConnectionName(connectionName);
    return storeCon;
  }
}
