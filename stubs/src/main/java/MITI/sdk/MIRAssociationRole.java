// Stand-in for the host's association role (MIRAssociationRole).
package MITI.sdk;

public class MIRAssociationRole extends MIRModelObject
{
	public boolean setMultiplicity(String value) { return set("Multiplicity", value); }

	public boolean setSource(boolean value) { return set("Source", value); }

	public boolean addAssociation(MIRAssociation value) { MIRObject o = getLink("Association"); if (o != null) o.removeLink("AssociationRole", this, "Association"); return value != null && value.addLink("AssociationRole", this, "Association", true); }

	public MIRAssociation getAssociation() { return getLink("Association"); }

	public boolean addAssociatedClass(MIRClass value) { return setLink("AssociatedClass", value, "AssociationRole", false); }

	public MIRClass getAssociatedClass() { return getLink("AssociatedClass"); }

	public boolean addForeignKey(MIRForeignKey value) { return setLink("ForeignKey", value, "AssociationRole", false); }

	public MIRForeignKey getForeignKey() { return getLink("ForeignKey"); }
}
