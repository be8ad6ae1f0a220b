// Stand-in for the host's type (MIRType): the data type of features.
package MITI.sdk;

import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

public class MIRType extends MIRNamespaceElement
{
	public String getDataType() { return getString("DataType"); }

	public boolean setDataType(String value) { return set("DataType", value); }

	public int getLength() { return getInt("Length"); }

	public boolean setLength(int value) { return set("Length", value); }

	public boolean setScale(int value) { return set("Scale", value); }

	public boolean addModel(MIRModel value) { MIRObject o = getLink("Model"); if (o != null) o.removeLink("Type", this, "Model"); return value != null && value.addLink("Type", this, "Model", true); }

	public boolean removeModel() { MIRObject o = getLink("Model"); return o != null && o.removeLink("Type", this, "Model"); }

	public MIRModel getModel() { return getLink("Model"); }

	public boolean addFeature(MIRFeature value) { return addLink("Feature", value, "Type", false); }

	public boolean addFeatureUniqueName(MIRFeature value) { return addLinkUniqueName("Feature", value, "Type", false, '_'); }

	public boolean addFeatureUniqueName(MIRFeature value, char separator) { return addLinkUniqueName("Feature", value, "Type", false, separator); }

	public boolean removeFeature(MIRFeature value) { return removeLink("Feature", value, "Type"); }

	public SortedSet<MIRFeature> getFeatures() { return getLinkSet("Feature"); }

	public int getFeatureCount() { return getLinkCount("Feature"); }

	public Iterator<MIRFeature> getFeatureIterator() { return getLinkIterator("Feature"); }

	public MIRFeature getFeature(String name) { return getLinkByName("Feature", name); }

	public List<MIRFeature> getFeatureByPosition() { return getLinksByPosition("Feature"); }

	public boolean containsFeature(MIRFeature value) { return containsLink("Feature", value); }
}
