// Stand-in for the host's feature map (MIRFeatureMap): the lineage of a destination feature from source features.
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;

public class MIRFeatureMap extends MIRElement
{
	public String getOperation() { return getString("Operation"); }

	public boolean setOperation(String value) { return set("Operation", value); }

	public boolean getBulk() { return getBoolean("Bulk"); }

	public boolean setBulk(boolean value) { return set("Bulk", value); }

	public boolean addDestinationFeature(MIRFeature value) { return setLink("DestinationFeature", value, "DestinationOfFeatureMap", false); }

	public boolean removeDestinationFeature() { return setLink("DestinationFeature", null, "DestinationOfFeatureMap", false); }

	public MIRFeature getDestinationFeature() { return getLink("DestinationFeature"); }

	public boolean addSourceFeature(MIRFeature value) { return addLink("SourceFeature", value, "SourceOfFeatureMap", false); }

	public SortedSet<MIRFeature> getSourceFeatures() { return getLinkSet("SourceFeature"); }

	public int getSourceFeatureCount() { return getLinkCount("SourceFeature"); }

	public Iterator<MIRFeature> getSourceFeatureIterator() { return getLinkIterator("SourceFeature"); }

	public boolean addControlFeature(MIRFeature value) { return addLink("ControlFeature", value, "ControlOfFeatureMap", false); }

	public SortedSet<MIRFeature> getControlFeatures() { return getLinkSet("ControlFeature"); }

	public boolean addClassifierMap(MIRClassifierMap value) { MIRObject o = getLink("ClassifierMap"); if (o != null) o.removeLink("FeatureMap", this, "ClassifierMap"); return value != null && value.addLink("FeatureMap", this, "ClassifierMap", true); }

	public MIRClassifierMap getClassifierMap() { return getLink("ClassifierMap"); }

	public boolean addExpression(MIRExpression value) { return setLink("Expression", value, "FeatureMap", true); }

	public MIRExpression getExpression() { return getLink("Expression"); }
}
