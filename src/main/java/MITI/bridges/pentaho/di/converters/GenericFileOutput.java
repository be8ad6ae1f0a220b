/*
 * Builds the destination-side file dataset for a step that writes a file, mirroring the file input
 * converter. It first picks a dataset: a new one built from the first entry of the step's input
 * field map, or the existing output connection dataset. A reused dataset is renumbered and wired
 * through connectOutputDataset. Only after that does it resolve the namespace and store connection
 * from the written file's path. That store connection is registered as a model destination, and
 * the dataset is then named and attached.
 */
package MITI.bridges.pentaho.di.converters;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.pentaho.di.graphml.parser.GraphmlRepository;
import MITI.bridges.pentaho.di.objects.wrappers.TransformationStepWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.TransformationStreamFieldWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.WrapperFactory;
import MITI.sdk.MIRConnectionDataAttribute;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRConnectionNamespace;
import MITI.sdk.MIRDelimitedFileDescriptor;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRStoreConnection;

import java.util.Collection;
import java.util.Map;
import java.util.SortedSet;

public class GenericFileOutput extends MIRGenericConnectedConverter {

  public GenericFileOutput(final TransformationStepWrapper step, final GraphmlRepository repository, final WrapperFactory fact, final MIRDiModel model) {
    super(step, repository, fact, model);
  }

  @Override
  protected void createConnectionDataSets() {
    transformation.addFlatFileDescriptor(new MIRDelimitedFileDescriptor());
    MIRConnectionDataSet dataSet = getOutputConnectionDataSet();
    if (dataSet == null) {
      dataSet = new MIRConnectionDataSet();
      Map<?, Collection<TransformationStreamFieldWrapper>> inputsMap = step.getInputFieldsMap();
      if (inputsMap.size() > 0) {
        // Columns come only from the first upstream entry; other upstream steps add no columns.
        Collection<TransformationStreamFieldWrapper> fields = inputsMap.values().iterator().next();
        short position = 1;
        for (TransformationStreamFieldWrapper field : fields) {
          MIRConnectionDataAttribute columnDataAttr = convertField(field, new MIRConnectionDataAttribute());
          columnDataAttr.setPosition(position++);
          dataSet.addFeatureUniqueName(columnDataAttr);
          MIRFeature streamField = getFeature(field);
          // A column whose stream feature is not found gets no incoming map. Where one exists, the
          // map runs from the stream field to the column.
          if (streamField != null) {
            createFeatureMap(streamField, columnDataAttr);
          }
        }
      }
    }
    else {
      short position = 1;
      for (MIRFeature feature : (SortedSet<MIRFeature>) (SortedSet) dataSet.getFeatures()) { // reorder columns
        feature.setPosition(position++);
      }
      // A reused dataset gets its incoming maps here, from the fields each column derives from or
      // is populated from, whereas new columns got theirs in the loop above.
      connectOutputDataset(dataSet);
    }
    String fileName = step.getFileToWrite().getPath();
    StringBuilder datasetName = new StringBuilder();
    // The name that getConnectionNamespace leaves in the empty builder is used as the dataset name
    // below.
    MIRConnectionNamespace conNamespace = MIRBridgeLib.getConnectionNamespace(model, fileName, datasetName);
    MIRStoreConnection storeCon = MIRBridgeLib.getStoreConnection(conNamespace);
    // Guards against adding the same destination store connection twice.
    if (!model.getDestinationStoreConnections().contains(storeCon)) {
      model.addDestinationStoreConnection(storeCon);
    }
    storeCon.setSystemType("FILE");
    storeCon.setStoreType((byte)2);
    dataSet.setName(datasetName.toString());
    dataSet.setNativeType("File");
    conNamespace.addClassifier(dataSet);
    transformation.addConnectionDataSet(dataSet);
  }
}
