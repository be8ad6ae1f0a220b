// Stand-in for the host's classifier (MIRClassifier): owns features.
package MITI.sdk;

import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

public class MIRClassifier extends MIRNamespaceElement
{
	public boolean addFeature(MIRFeature value) { return addLink("Feature", value, "Classifier", true); }

	public boolean addFeatureUniqueName(MIRFeature value) { return addLinkUniqueName("Feature", value, "Classifier", true, '_'); }

	public boolean addFeatureUniqueName(MIRFeature value, char separator) { return addLinkUniqueName("Feature", value, "Classifier", true, separator); }

	public boolean removeFeature(MIRFeature value) { return removeLink("Feature", value, "Classifier"); }

	public SortedSet<MIRFeature> getFeatures() { return getLinkSet("Feature"); }

	public int getFeatureCount() { return getLinkCount("Feature"); }

	public Iterator<MIRFeature> getFeatureIterator() { return getLinkIterator("Feature"); }

	public <T extends MIRFeature> T getFeature(String name) { return getLinkByName("Feature", name); }

	public List<MIRFeature> getFeatureByPosition() { return getLinksByPosition("Feature"); }

	public boolean containsFeature(MIRFeature value) { return containsLink("Feature", value); }

	public boolean addClassifierMap(MIRClassifierMap value) { return setLink("ClassifierMap", value, "Classifier", true); }

	public MIRClassifierMap getClassifierMap() { return getLink("ClassifierMap"); }

	public SortedSet<MIRClassifierMap> getSourceOfClassifierMaps() { return getLinkSet("SourceOfClassifierMap"); }

	public int getSourceOfClassifierMapCount() { return getLinkCount("SourceOfClassifierMap"); }

	public Iterator<MIRClassifierMap> getSourceOfClassifierMapIterator() { return getLinkIterator("SourceOfClassifierMap"); }

	public SortedSet<MIRClassifierMap> getDestinationOfClassifierMaps() { return getLinkSet("DestinationOfClassifierMap"); }

	public int getDestinationOfClassifierMapCount() { return getLinkCount("DestinationOfClassifierMap"); }

	public MIRClassifierMap getDestinationOfClassifierMap(String name) { return getLinkByName("DestinationOfClassifierMap", name); }

	public int getControlOfClassifierMapCount() { return getLinkCount("ControlOfClassifierMap"); }

	public Iterator<MIRClassifierMap> getControlOfClassifierMapIterator() { return getLinkIterator("ControlOfClassifierMap"); }

	public SortedSet<MIRJoinRole> getAssociatedJoinRoles() { return getLinkSet("AssociatedJoinRole"); }

	public SortedSet<MIRJoinRelationship> getRightOfJoinRelationships() { return getLinkSet("RightOfJoinRelationship"); }

	public MIRClassifierMap getDestinationOfClassifierMap() { return getLink("DestinationOfClassifierMap"); }

	public MIRConnectionDataPackage getConnectionDataPackage() { return getNamespace() instanceof MIRConnectionDataPackage ? (MIRConnectionDataPackage) getNamespace() : null; }

	public MIRDataPackage getDataPackage() { return getNamespace() instanceof MIRDataPackage ? (MIRDataPackage) getNamespace() : null; }
}
