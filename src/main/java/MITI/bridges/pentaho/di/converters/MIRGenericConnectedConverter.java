/*
 * Default converter for steps that move data between streams and connections. convertInternal runs
 * four stages in order: attach the input datasets, attach the output datasets, create connection
 * datasets, then draw feature maps into each output dataset. Those maps come from the stream or
 * connection fields that its features are derived from or populated from. Subclasses override
 * createConnectionDataSets to build file or table datasets, and they reuse connectOutputDataset
 * for the mapping. The constructor stores the step's parsed operations as an "operations"
 * property.
 */
package MITI.bridges.pentaho.di.converters;

import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.pentaho.di.graphml.parser.GraphmlRepository;
import MITI.bridges.pentaho.di.objects.wrappers.AbstractFieldWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.BasicConnectionFieldWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.TransformationStepWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.TransformationStreamFieldWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.WrapperFactory;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRGenericConnectedTransformation;
import MITI.sdk.MIRPackage;
import MITI.sdk.MIRTransformationDataSet;

import java.util.Collection;
import java.util.SortedSet;

public class MIRGenericConnectedConverter extends AbstractConnectedConverter<MIRGenericConnectedTransformation> {

  public MIRGenericConnectedConverter(final TransformationStepWrapper step, final GraphmlRepository repository, final WrapperFactory fact, final MIRDiModel model) {
    super(step, repository, fact, model, new MIRGenericConnectedTransformation());
    String properties = parseOperations(step);
    // An empty operations string stores no property at all.
    if (!properties.isEmpty()) {
      MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(model, transformation.getElementType(), "operations", (byte)2, "Generic", "", "SQL_VARCHAR", true), properties, transformation);
    }
  }

  private void createInputDataSets() {
    Collection<MIRTransformationDataSet> dataSets = getInputDataSets();
    for (MIRTransformationDataSet dataSet : dataSets) {
      transformation.addInputTransformationDataSet(dataSet);
    }
    // A "Get rows from result" step has no upstream dataset, so one is taken from
    // getInputWithoutSource instead; it is added only when that call returns non-null.
    if ((dataSets.size() == 0) && (step.getStepType().equals("Get rows from result"))) {
      MIRTransformationDataSet dataSet = getInputWithoutSource();
      if (dataSet != null) {
        transformation.addInputTransformationDataSet(dataSet);
      }
    }
  }

  private void createOutputDataSets() {
    Collection<MIRTransformationDataSet> dataSets = getOutputDataSets();
    for (MIRTransformationDataSet dataSet : dataSets) {
      transformation.addOutputTransformationDataSet(dataSet);
    }
    // Likewise, a "Copy rows to result" step with no downstream dataset gets one from
    // getOutputWithoutDestination, added only when non-null.
    if ((dataSets.size() == 0) && (step.getStepType().equals("Copy rows to result"))) {
      MIRTransformationDataSet dataSet = getOutputWithoutDestination();
      if (dataSet != null) {
        transformation.addOutputTransformationDataSet(dataSet);
      }
    }
  }

  protected void createConnectionDataSets() {
    createInputConnectionDataSet();
    createOutputConnectionDataSet();
  }

  private void createInputConnectionDataSet() {
    MIRConnectionDataSet connectionDataSet = getInputConnectionDataSet();
    if (connectionDataSet != null) {
      transformation.addConnectionDataSet(connectionDataSet);
      // The input connection dataset goes into a package created for the Source direction; the
      // output one goes into a package created for Target.
      MIRPackage pckg = createPackage("Generic", "", "SQLBASE", (byte)0, Direction.Source);
      pckg.addClassifier(connectionDataSet);
    }
  }

  private void createOutputConnectionDataSet() {
    MIRConnectionDataSet connectionDataSet = getOutputConnectionDataSet();
    if (connectionDataSet != null) {
      transformation.addConnectionDataSet(connectionDataSet);
      MIRPackage pckg = createPackage("Generic", "", "SQLBASE", (byte)0, Direction.Target);
      pckg.addClassifier(connectionDataSet);
      // Only the output connection dataset gets incoming maps here; the input one is left for its
      // consumers to map from.
      connectOutputDataset(connectionDataSet);
    }
  }

  /**
   * For each feature of the classifier, the wrapped field decides the sources. A stream field is
   * mapped from every field it derives from, plus the connection field it is populated from. A
   * connection field is mapped from the stream field it is populated from. The two checks are
   * independent ifs.
   */
  protected final void connectOutputDataset(MIRClassifier classifier) {
    //add maps
    for (MIRFeature feature : (SortedSet<MIRFeature>) (SortedSet) classifier.getFeatures()) {
      AbstractFieldWrapper field = getStreamField(feature);
      if (field instanceof TransformationStreamFieldWrapper) {
        Collection<TransformationStreamFieldWrapper> srcFields = ((TransformationStreamFieldWrapper)field).getDerivedFrom();
        for (TransformationStreamFieldWrapper srcField : srcFields) {
          MIRFeature sourceFeature = getFeature(srcField);
          createFeatureMap(sourceFeature, feature);
        }
        BasicConnectionFieldWrapper srcField = ((TransformationStreamFieldWrapper)field).getPopulatedFrom();
        if (srcField != null) {
          MIRFeature sourceFeature = getFeature(srcField);
          createFeatureMap(sourceFeature, feature);
        }
      }
      if (field instanceof BasicConnectionFieldWrapper) {
        TransformationStreamFieldWrapper srcField = ((BasicConnectionFieldWrapper)field).getPopulatedFrom();
        if (srcField != null) {
          MIRFeature sourceFeature = getFeature(srcField);
          createFeatureMap(sourceFeature, feature);
        }
      }
    }
  }

  private void createInternalMaps() {
    // Walks the datasets added by createOutputDataSets, so it must run after them, as
    // convertInternal does.
    for (MIRTransformationDataSet dataSet : (SortedSet<MIRTransformationDataSet>) (SortedSet) transformation.getOutputTransformationDataSets()) {
      connectOutputDataset(dataSet);
    }
  }

  @Override
  public void postProcess() {
    // nothing to do
  }

  @Override
  public void convertInternal() {
    createInputDataSets();
    createOutputDataSets();
    createConnectionDataSets();
    createInternalMaps();
  }
}
