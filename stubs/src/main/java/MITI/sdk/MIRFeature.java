// Stand-in for the host's feature (MIRFeature): an attribute, column or field of a classifier.
package MITI.sdk;

import java.util.SortedSet;

public class MIRFeature extends MIRModelElement
{
	public boolean addClassifier(MIRClassifier value) { MIRObject o = getLink("Classifier"); if (o != null) o.removeLink("Feature", this, "Classifier"); return value != null && value.addLink("Feature", this, "Classifier", true); }

	public MIRClassifier getClassifier() { return getLink("Classifier"); }

	public boolean addType(MIRType value) { return setLink("Type", value, "Feature", false); }

	public boolean removeType() { return setLink("Type", null, "Feature", false); }

	public <T extends MIRType> T getType() { return getLink("Type"); }

	public boolean getOptional() { return getBoolean("Optional"); }

	public boolean setOptional(boolean value) { return set("Optional", value); }

	public SortedSet<MIRFeatureMap> getSourceOfFeatureMaps() { return getLinkSet("SourceOfFeatureMap"); }

	public int getSourceOfFeatureMapCount() { return getLinkCount("SourceOfFeatureMap"); }

	public SortedSet<MIRFeatureMap> getDestinationOfFeatureMaps() { return getLinkSet("DestinationOfFeatureMap"); }

	public MIRFeatureMap getDestinationOfFeatureMap(String name) { return getLinkByName("DestinationOfFeatureMap", name); }

	public SortedSet<MIRReportField> getReportFields() { return getLinkSet("ReportField"); }

	public SortedSet<MIRKey> getKeys() { return getLinkSet("Key"); }

	public MIRFeatureMap getDestinationOfFeatureMap() { return getLink("DestinationOfFeatureMap"); }
}
