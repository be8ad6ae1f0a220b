// Stand-in for the host's level of a dimension (MIRLevel).
package MITI.sdk;

import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

public class MIRLevel extends MIRModelObject
{
	public boolean addFeature(MIRLevelAttribute value) { return addLink("Feature", value, "Level", true); }

	public boolean addFeatureUniqueName(MIRLevelAttribute value) { return addLinkUniqueName("Feature", value, "Level", true, '_'); }

	public boolean addFeatureUniqueName(MIRLevelAttribute value, char separator) { return addLinkUniqueName("Feature", value, "Level", true, separator); }

	public boolean removeFeature(MIRLevelAttribute value) { return removeLink("Feature", value, "Level"); }

	public SortedSet<MIRLevelAttribute> getFeatures() { return getLinkSet("Feature"); }

	public int getFeatureCount() { return getLinkCount("Feature"); }

	public Iterator<MIRLevelAttribute> getFeatureIterator() { return getLinkIterator("Feature"); }

	public MIRLevelAttribute getFeature(String name) { return getLinkByName("Feature", name); }

	public List<MIRLevelAttribute> getFeatureByPosition() { return getLinksByPosition("Feature"); }

	public boolean containsFeature(MIRLevelAttribute value) { return containsLink("Feature", value); }
}
