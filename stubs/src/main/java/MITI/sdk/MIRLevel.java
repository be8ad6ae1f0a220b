// Stand-in for the host's level of a dimension (MIRLevel).
package MITI.sdk;

import java.util.Iterator;

public class MIRLevel extends MIRModelObject
{
	public boolean addFeature(MIRLevelAttribute value) { return addLink("Feature", value, "Level", true); }

	public Iterator<MIRLevelAttribute> getFeatureIterator() { return getLinkIterator("Feature"); }
}
