// Stand-in for the host's type (MIRType): the data type of features.
package MITI.sdk;

import java.util.Iterator;
import java.util.SortedSet;

public class MIRType extends MIRNamespaceElement
{
	public String getDataType() { return getString("DataType"); }

	public boolean setDataType(String value) { return set("DataType", value); }

	public int getLength() { return getInt("Length"); }

	public boolean setLength(int value) { return set("Length", value); }

	public boolean setScale(int value) { return set("Scale", value); }

	public int getScale() { return getInt("Scale"); }

	public MIRModel getModel() { return getLink("Model"); }

	public SortedSet<MIRFeature> getFeatures() { return getLinkSet("Feature"); }

	public int getFeatureCount() { return getLinkCount("Feature"); }

	public Iterator<MIRFeature> getFeatureIterator() { return getLinkIterator("Feature"); }
}
