// Stand-in for the host's concrete type (MIRConcreteType).
package MITI.sdk;

public class MIRConcreteType extends MIRType
{
	public boolean addDerivedType(MIRDerivedType value) { return addLink("DerivedType", value, "DerivedFromConcreteType", false); }

	public int getDerivedTypeCount() { return getLinkCount("DerivedType"); }
}
