// Stand-in for the host's attribute (MIRAttribute): a column or field.
package MITI.sdk;

public class MIRAttribute extends MIRStructuralFeature
{
	public boolean addAssociatedBusinessRule(MIRBusinessRule value) { return addLink("AssociatedBusinessRule", value, "AssociatedAttribute", false); }
}
