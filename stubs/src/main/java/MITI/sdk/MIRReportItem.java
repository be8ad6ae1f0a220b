// Stand-in for the host's report item (MIRReportItem).
package MITI.sdk;

public class MIRReportItem extends MIRModelObject
{
	public MIRReport getReport() { return getLink("Report"); }

	public boolean addChildReportItem(MIRReportItem value) { return addLink("ChildReportItem", value, "ParentReportItem", true); }

	public int getChildReportItemCount() { return getLinkCount("ChildReportItem"); }

	public boolean addCondition(MIRCondition value) { return addLink("Condition", value, "ReportItem", false); }

	public int getReferencedByReportItemCount() { return getLinkCount("ReferencedByReportItem"); }

	public boolean addReferencedReportItem(MIRReportItem value) { return addLink("ReferencedReportItem", value, "ReferencedByReportItem", false); }
}
