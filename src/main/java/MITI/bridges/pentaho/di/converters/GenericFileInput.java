/*
 * Builds the source-side file dataset for a step that reads a file, in place of the connection
 * handling of the generic connected converter. createConnectionDataSets resolves a connection
 * namespace and a store connection from the path of the file read, then registers that store
 * connection as a model source. It then either builds a new dataset from the step's output fields
 * or renumbers the columns of a dataset that already exists. Last, it names the dataset and
 * attaches it to the namespace and the transformation. postProcess does nothing.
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

public class GenericFileInput extends MIRGenericConnectedConverter {

  public GenericFileInput(final TransformationStepWrapper step, final GraphmlRepository repository, final WrapperFactory fact, final MIRDiModel model) {
    super(step, repository, fact, model);
  }

  @Override
  public void postProcess() {
    // nothing to do
  }

  @Override
  protected void createConnectionDataSets() {
    transformation.addFlatFileDescriptor(new MIRDelimitedFileDescriptor());
    String fileName = step.getFileToRead().getPath();
    StringBuilder datasetName = new StringBuilder();
    // The builder starts empty, and whatever text this call leaves in it becomes the dataset name
    // at the end of the method.
    MIRConnectionNamespace conNamespace = MIRBridgeLib.getConnectionNamespace(model, fileName, datasetName);
    MIRStoreConnection storeCon = MIRBridgeLib.getStoreConnection(conNamespace);
    // The contains check keeps one store connection from being listed twice when several file
    // steps resolve to it.
    if (!model.getSourceStoreConnections().contains(storeCon)) {
      model.addSourceStoreConnection(storeCon);
    }
    storeCon.setSystemType("FILE");
    storeCon.setStoreType((byte)2);
    MIRConnectionDataSet dataSet = getInputConnectionDataSet();
    if (dataSet == null) {
      dataSet = new MIRConnectionDataSet();
      Map<TransformationStepWrapper, Collection<TransformationStreamFieldWrapper>> outputsMap = step.getOutputFieldsMap();
      // Only the fields of the first output entry become columns; with no outputs the new dataset
      // has no columns. Positions start at 1, so three fields get positions 1, 2 and 3.
      if (outputsMap.size() > 0) {
        Collection<TransformationStreamFieldWrapper> fields = outputsMap.values().iterator().next();
        short position = 1;
        for (TransformationStreamFieldWrapper field : fields) {
          MIRConnectionDataAttribute column = convertField(field, new MIRConnectionDataAttribute());
          column.setPosition(position++);
          dataSet.addFeatureUniqueName(column);
          MIRFeature feature = getFeature(field);
          // The column is passed first, as the source end of the map, the same order
          // connectOutputDataset uses for sourceFeature.
          createFeatureMap(column, feature);
        }
      }
    }
    else {
      short position = 1;
      // A reused dataset only has its existing columns renumbered 1..n in sorted order; no columns
      // are added. The raw cast just retypes the set's elements.
      for (MIRFeature feature : (SortedSet<MIRFeature>) (SortedSet) dataSet.getFeatures()) { // reorder columns
        feature.setPosition(position++);
      }
    }
    dataSet.setName(datasetName.toString());
    dataSet.setNativeType("File");
    conNamespace.addClassifier(dataSet);
    transformation.addConnectionDataSet(dataSet);
  }
}
