// Stand-in for the host's DI model (MIRDiModel): the model of a DI design or execution.
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;

public class MIRDiModel extends MIRStoreModel
{
	public boolean addTransformation(MIRTransformation value) { return addLink("Transformation", value, "DiModel", true); }

	public boolean addTransformationUniqueName(MIRTransformation value) { return addLinkUniqueName("Transformation", value, "DiModel", true, '_'); }

	public boolean addTransformationUniqueName(MIRTransformation value, char separator) { return addLinkUniqueName("Transformation", value, "DiModel", true, separator); }

	public boolean removeTransformations() { for (MIRObject o : this.<MIRObject>getLinks("Transformation")) removeLink("Transformation", o, "DiModel"); return true; }

	public SortedSet<MIRTransformation> getTransformations() { return getLinkSet("Transformation"); }

	public int getTransformationCount() { return getLinkCount("Transformation"); }

	public Iterator<MIRTransformation> getTransformationIterator() { return getLinkIterator("Transformation"); }

	public boolean addClassifierMap(MIRClassifierMap value) { return addLink("ClassifierMap", value, "DiModel", true); }

	public SortedSet<MIRClassifierMap> getClassifierMaps() { return getLinkSet("ClassifierMap"); }

	public boolean addSourceStoreConnection(MIRStoreConnection value) { return addLink("SourceStoreConnection", value, "SourceOfMappingModel", false); }

	public SortedSet<MIRStoreConnection> getSourceStoreConnections() { return getLinkSet("SourceStoreConnection"); }

	public MIRStoreConnection getSourceStoreConnection(String name) { return getLinkByName("SourceStoreConnection", name); }

	public boolean containsSourceStoreConnection(MIRStoreConnection value) { return containsLink("SourceStoreConnection", value); }

	public boolean addDestinationStoreConnection(MIRStoreConnection value) { return addLink("DestinationStoreConnection", value, "DestinationOfMappingModel", false); }

	public SortedSet<MIRStoreConnection> getDestinationStoreConnections() { return getLinkSet("DestinationStoreConnection"); }

	public MIRStoreConnection getDestinationStoreConnection(String name) { return getLinkByName("DestinationStoreConnection", name); }

	public boolean containsDestinationStoreConnection(MIRStoreConnection value) { return containsLink("DestinationStoreConnection", value); }

	public boolean addInputConnectionDataSet(MIRConnectionDataSet value) { return addLink("InputConnectionDataSet", value, "InputOfDiModel", true); }

	public boolean addOutputConnectionDataSet(MIRConnectionDataSet value) { return addLink("OutputConnectionDataSet", value, "OutputOfDiModel", true); }

	public boolean addActivityStep(MIRActivityStep value) { return addLink("ActivityStep", value, "DiModel", true); }

	public boolean addActivityStepUniqueName(MIRActivityStep value) { return addLinkUniqueName("ActivityStep", value, "DiModel", true, '_'); }

	public boolean addActivityStepUniqueName(MIRActivityStep value, char separator) { return addLinkUniqueName("ActivityStep", value, "DiModel", true, separator); }

	public SortedSet<MIRActivityStep> getActivitySteps() { return getLinkSet("ActivityStep"); }

	public MIRActivityStep getActivityStep(String name) { return getLinkByName("ActivityStep", name); }

	public boolean addParameterContext(MIRNamedParameterContext value) { return addLink("ParameterContext", value, "DiModel", true); }

	public MIRNamedParameterContext getParameterContext(String name) { return getLinkByName("ParameterContext", name); }

	public boolean addParameterDefinition(MIRParameterDefinition value) { return addLink("ParameterDefinition", value, "DiModel", true); }

	public MIRParameterDefinition getParameterDefinition(String name) { return getLinkByName("ParameterDefinition", name); }

	public boolean addUsedParameter(MIRUsedParameter value) { return addLink("UsedParameter", value, "DiModel", true); }

	public MIRUsedParameter getUsedParameter(String name) { return getLinkByName("UsedParameter", name); }

	public MIRConnectionDataSet getVariableConnectionDataSet() { return getLink("VariableConnectionDataSet"); }
}
