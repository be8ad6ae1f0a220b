// Stand-in for the host's association role name map (MIRAssociationRoleNameMap): pairs a foreign key attribute with a candidate key attribute.
package MITI.sdk;

public class MIRAssociationRoleNameMap extends MIRModelObject
{
	public boolean addSourceAttribute(MIRAttribute value) { return setLink("SourceAttribute", value, "SourceOfAssociationRoleNameMap", false); }

	public MIRAttribute getSourceAttribute() { return getLink("SourceAttribute"); }

	public boolean addDestinationAttribute(MIRAttribute value) { return setLink("DestinationAttribute", value, "DestinationOfAssociationRoleNameMap", false); }

	public MIRAttribute getDestinationAttribute() { return getLink("DestinationAttribute"); }
}
