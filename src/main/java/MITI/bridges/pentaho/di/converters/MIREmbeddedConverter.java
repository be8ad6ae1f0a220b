/*
 * Models a step that runs another node as an embedded call transformation, then removes it from
 * the lineage in postProcess. The constructor names the transformation after the step and its
 * first executed node. createInputDataSets and createOutputDataSets attach the upstream and
 * downstream datasets, and convertInternal adds nothing. postProcess walks the attached datasets.
 * For each one that has both an incoming and an outgoing map, it retargets the incoming maps to
 * where the first outgoing maps led, then deletes that dataset. In this way the lineage passes
 * straight through the call.
 */
package MITI.bridges.pentaho.di.converters;

import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.pentaho.di.graphml.parser.GraphmlRepository;
import MITI.bridges.pentaho.di.objects.wrappers.AbstractNodeWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.TransformationStepWrapper;
import MITI.bridges.pentaho.di.objects.wrappers.WrapperFactory;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIREmbeddedCallTransformation;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRTransformationDataSet;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;

public class MIREmbeddedConverter extends AbstractConverter<MIREmbeddedCallTransformation> {

  public MIREmbeddedConverter(final TransformationStepWrapper step, final GraphmlRepository repository, final WrapperFactory fact, final MIRDiModel model) {
    super(step, repository, fact, model, new MIREmbeddedCallTransformation());
    transformation.setName(step.getName());
    Collection<AbstractNodeWrapper> executedNodes = step.getFollowingNodesByEdgeName("executes");
    // Only the first node reached by an "executes" edge is used. For a step "Run" executing
    // "Load", the name becomes "Run-Load" and "Load" is stored as the Executes property.
    if (executedNodes.size() > 0) {
      AbstractNodeWrapper executes = executedNodes.iterator().next();
      transformation.setName(transformation.getName() + "-" + executes.getName());
      MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(model, transformation.getElementType(), "Executes", (byte)0, "Generic", "", "SQL_VARCHAR", true), executes.getName(), transformation);
    }
    transformation.setNativeType(step.getStepType());
  }

  public void createInputDataSets() {
    Collection<MIRTransformationDataSet> dataSets = getInputDataSets();
    for (MIRTransformationDataSet dataSet : dataSets) {
      transformation.addInputTransformationDataSet(dataSet);
    }
  }

  public void createOutputDataSets() {
    Collection<MIRTransformationDataSet> dataSets = getOutputDataSets();
    for (MIRTransformationDataSet dataSet : dataSets) {
      transformation.addOutputTransformationDataSet(dataSet);
    }
  }

  @Override
  public void convertInternal() {

  }

  @Override
  public void postProcess() {
    // Datasets are collected here and deleted after both loops, because deleting them inside the
    // loops would change the sets being walked.
    Set<MIRClassifier> toDelete = new HashSet<>();
    for (MIRClassifier inputDataSet : (SortedSet<MIRClassifier>) (SortedSet) transformation.getInputTransformationDataSets()) {
      // Any input dataset with an outgoing classifier map is deleted, even when it has no incoming
      // map to rewire. Only the first outgoing map is followed.
      if (inputDataSet.getSourceOfClassifierMapCount() > 0) {
        MIRClassifierMap destClassifierMap = inputDataSet.getDestinationOfClassifierMap();
        MIRClassifierMap srcClassifierMap = (MIRClassifierMap) inputDataSet.getSourceOfClassifierMaps().first();
        if (destClassifierMap != null) { //classifier map missing - nothing to check
          for (MIRFeature outField: (SortedSet<MIRFeature>) (SortedSet) inputDataSet.getFeatures()) {
            // For a field mapped A→field→B, the incoming map is retargeted so it reads A→B. Only
            // the first outgoing feature map is used.
            if (outField.getSourceOfFeatureMapCount() > 0 && outField.getDestinationOfFeatureMap() != null) {
              MIRFeatureMap destFeatureMap = outField.getDestinationOfFeatureMap();
              MIRFeatureMap srcFeatureMap = (MIRFeatureMap) outField.getSourceOfFeatureMaps().first();
              // The destination is read before removeDestinationFeature, since it cannot be
              // recovered after removal.
              MIRFeature lastFeature = srcFeatureMap.getDestinationFeature();
              srcFeatureMap.removeDestinationFeature();
              // Fields with outgoing maps but no incoming one are skipped by the check above.
              destFeatureMap.removeDestinationFeature();
              destFeatureMap.addDestinationFeature(lastFeature);
            }
          }
          // The same splice happens at dataset level: the incoming classifier map takes over the
          // destination of the first outgoing map, and that outgoing map is deleted.
          destClassifierMap.removeDestinationClassifier();
          MIRClassifier lastClassifier = srcClassifierMap.getDestinationClassifier();
          srcClassifierMap.removeDestinationClassifier();
          destClassifierMap.addDestinationClassifier(lastClassifier);
          srcClassifierMap.delete();
        }
        toDelete.add(inputDataSet);
      }

    }

    for (MIRClassifier outputDataSet : (SortedSet<MIRClassifier>) (SortedSet) transformation.getOutputTransformationDataSets()) {
      // Unlike the input loop, an output dataset is kept untouched unless it has both an incoming
      // map and at least one outgoing map.
      if ((outputDataSet.getDestinationOfClassifierMap() != null) && (outputDataSet.getSourceOfClassifierMapCount() > 0)) {
        MIRClassifierMap destClassifierMap = outputDataSet.getDestinationOfClassifierMap();
        MIRClassifierMap srcClassifierMap = (MIRClassifierMap) outputDataSet.getSourceOfClassifierMaps().first();
        for (MIRFeature outField: (SortedSet<MIRFeature>) (SortedSet) outputDataSet.getFeatures()) {
          // Here a field only has to have an incoming map before its first outgoing map is taken.
          if (outField.getDestinationOfFeatureMap() != null) {
            MIRFeatureMap destFeatureMap = outField.getDestinationOfFeatureMap();
            MIRFeatureMap srcFeatureMap = (MIRFeatureMap) outField.getSourceOfFeatureMaps().first();
            MIRFeature lastFeature = srcFeatureMap.getDestinationFeature();
            srcFeatureMap.removeDestinationFeature();
            destFeatureMap.removeDestinationFeature();
            destFeatureMap.addDestinationFeature(lastFeature);
          }
        }
        destClassifierMap.removeDestinationClassifier();
        MIRClassifier lastClassifier = srcClassifierMap.getDestinationClassifier();
        srcClassifierMap.removeDestinationClassifier();
        destClassifierMap.addDestinationClassifier(lastClassifier);
        srcClassifierMap.delete();
        toDelete.add(outputDataSet);
      }
    }

    // Deletion happens last, after every map that pointed through these datasets has been rewired.
    for (MIRClassifier dataSetToDelete: toDelete) {
      dataSetToDelete.delete();
    }
  }
}
