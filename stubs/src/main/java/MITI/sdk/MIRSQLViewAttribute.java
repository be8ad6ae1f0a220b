// Stand-in for the host's SQL view attribute (MIRSQLViewAttribute): a view column.
package MITI.sdk;

public class MIRSQLViewAttribute extends MIRStructuralFeature
{
	public boolean addSourceFeature(MIRFeature value) { return setLink("SourceFeature", value, "SQLViewAttribute", false); }

	public MIRFeature getSourceFeature() { return getLink("SourceFeature"); }
}
