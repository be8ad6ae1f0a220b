// Stand-in for the host's transformation of a DI model (MIRTransformation).
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;

public class MIRTransformation extends MIRElement
{
	public boolean setTechnicalName(String value) { return set("TechnicalName", value); }

	public boolean getSortedInput() { return getBoolean("SortedInput"); }

	public boolean setSortedInput(boolean value) { return set("SortedInput", value); }

	public byte getType() { return getByte("Type"); }

	public boolean setType(byte value) { return set("Type", value); }

	public MIRDiModel getDiModel() { return getLink("DiModel"); }

	public boolean addClassifierMap(MIRClassifierMap value) { return addLink("ClassifierMap", value, "Transformation", true); }

	public SortedSet<MIRClassifierMap> getClassifierMaps() { return getLinkSet("ClassifierMap"); }

	public int getClassifierMapCount() { return getLinkCount("ClassifierMap"); }

	public Iterator<MIRClassifierMap> getClassifierMapIterator() { return getLinkIterator("ClassifierMap"); }

	public boolean containsClassifierMap(MIRClassifierMap value) { return containsLink("ClassifierMap", value); }

	public boolean addInputTransformationDataSet(MIRTransformationDataSet value) { return addLink("InputTransformationDataSet", value, "InputOfTransformation", true); }

	public boolean addInputTransformationDataSetUniqueName(MIRTransformationDataSet value) { return addLinkUniqueName("InputTransformationDataSet", value, "InputOfTransformation", true, '_'); }

	public boolean addInputTransformationDataSetUniqueName(MIRTransformationDataSet value, char separator) { return addLinkUniqueName("InputTransformationDataSet", value, "InputOfTransformation", true, separator); }

	public SortedSet<MIRTransformationDataSet> getInputTransformationDataSets() { return getLinkSet("InputTransformationDataSet"); }

	public int getInputTransformationDataSetCount() { return getLinkCount("InputTransformationDataSet"); }

	public Iterator<MIRTransformationDataSet> getInputTransformationDataSetIterator() { return getLinkIterator("InputTransformationDataSet"); }

	public MIRTransformationDataSet getInputTransformationDataSet(String name) { return getLinkByName("InputTransformationDataSet", name); }

	public boolean addOutputTransformationDataSet(MIRTransformationDataSet value) { return addLink("OutputTransformationDataSet", value, "OutputOfTransformation", true); }

	public boolean addOutputTransformationDataSetUniqueName(MIRTransformationDataSet value) { return addLinkUniqueName("OutputTransformationDataSet", value, "OutputOfTransformation", true, '_'); }

	public boolean addOutputTransformationDataSetUniqueName(MIRTransformationDataSet value, char separator) { return addLinkUniqueName("OutputTransformationDataSet", value, "OutputOfTransformation", true, separator); }

	public SortedSet<MIRTransformationDataSet> getOutputTransformationDataSets() { return getLinkSet("OutputTransformationDataSet"); }

	public int getOutputTransformationDataSetCount() { return getLinkCount("OutputTransformationDataSet"); }

	public Iterator<MIRTransformationDataSet> getOutputTransformationDataSetIterator() { return getLinkIterator("OutputTransformationDataSet"); }

	public MIRTransformationDataSet getOutputTransformationDataSet(String name) { return getLinkByName("OutputTransformationDataSet", name); }

	public MIRTransformationDataSet getInputTransformationDataSet() { return getLink("InputTransformationDataSet"); }

	public MIRTransformationDataSet getOutputTransformationDataSet() { return getLink("OutputTransformationDataSet"); }

	public boolean addTransformationUniqueName(MIRTransformation value) { return addLinkUniqueName("Transformation", value, "ParentTransformation", true, '_'); }

	public boolean addTransformationUniqueName(MIRTransformation value, char separator) { return addLinkUniqueName("Transformation", value, "ParentTransformation", true, separator); }
}
