// Stand-in for the host's classifier map (MIRClassifierMap): the lineage of a destination classifier from source classifiers.
package MITI.sdk;

import java.util.SortedSet;

public class MIRClassifierMap extends MIRElement
{
	public String getOperation() { return getString("Operation"); }

	public boolean setOperation(String value) { return set("Operation", value); }

	public boolean addDestinationClassifier(MIRClassifier value) { return setLink("DestinationClassifier", value, "DestinationOfClassifierMap", false); }

	public boolean removeDestinationClassifier() { return setLink("DestinationClassifier", null, "DestinationOfClassifierMap", false); }

	public MIRClassifier getDestinationClassifier() { return getLink("DestinationClassifier"); }

	public boolean addSourceClassifier(MIRClassifier value) { return addLink("SourceClassifier", value, "SourceOfClassifierMap", false); }

	public SortedSet<MIRClassifier> getSourceClassifiers() { return getLinkSet("SourceClassifier"); }

	public int getSourceClassifierCount() { return getLinkCount("SourceClassifier"); }

	public MIRClassifier getSourceClassifier(String name) { return getLinkByName("SourceClassifier", name); }

	public boolean containsSourceClassifier(MIRClassifier value) { return containsLink("SourceClassifier", value); }

	public boolean removeControlClassifier(MIRClassifier value) { return removeLink("ControlClassifier", value, "ControlOfClassifierMap"); }

	public SortedSet<MIRClassifier> getControlClassifiers() { return getLinkSet("ControlClassifier"); }

	public int getControlClassifierCount() { return getLinkCount("ControlClassifier"); }

	public boolean addFeatureMap(MIRFeatureMap value) { return addLink("FeatureMap", value, "ClassifierMap", true); }

	public SortedSet<MIRFeatureMap> getFeatureMaps() { return getLinkSet("FeatureMap"); }

	public int getFeatureMapCount() { return getLinkCount("FeatureMap"); }

	public MIRFeatureMap getFeatureMap(String name) { return getLinkByName("FeatureMap", name); }

	public boolean addExpression(MIRExpression value) { return setLink("Expression", value, "ClassifierMap", true); }

	public boolean removeExpression() { return setLink("Expression", null, "ClassifierMap", false); }

	public MIRExpression getExpression() { return getLink("Expression"); }

	public MIRTransformation getTransformation() { return getLink("Transformation"); }
}
