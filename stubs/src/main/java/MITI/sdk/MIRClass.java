// Stand-in for the host's class (MIRClass): an entity, table or record type.
package MITI.sdk;

import java.util.SortedSet;

public class MIRClass extends MIRDimension
{
	public boolean setCppClassType(byte value) { return set("CppClassType", value); }

	public boolean setCppPersistent(boolean value) { return set("CppPersistent", value); }

	public boolean setDimensionalRole(byte value) { return set("DimensionalRole", value); }
	public byte getDimensionalRole() { return getByte("DimensionalRole"); }

	public boolean addKey(MIRKey value) { return addLink("Key", value, "AssociatedClass", true); }

	public SortedSet<MIRKey> getKeys() { return getLinkSet("Key"); }

	public MIRKey getKey(String name) { return getLinkByName("Key", name); }

	public boolean addPrimaryCandidateKey(MIRCandidateKey value) { return setLink("PrimaryCandidateKey", value, "PrimaryOfClass", false); }

	public MIRCandidateKey getPrimaryCandidateKey() { return getLink("PrimaryCandidateKey"); }

	public SortedSet<MIRAssociationRole> getAssociationRoles() { return getLinkSet("AssociationRole"); }

	public MIRClassType getClassType() { return getLink("ClassType"); }

	public boolean addNamespace(MIRNamespace namespace) { return namespace != null && namespace.addNamespaceElement(this); }
}
