// Stand-in for the host's report (MIRReport): owns its pages and items and the classifiers (queries, filters, prompts) they use.
package MITI.sdk;

public class MIRReport extends MIRPackage
{
	public boolean addReportItem(MIRReportItem value) { return addLink("ReportItem", value, "Report", true); }

	public int getReportItemCount() { return getLinkCount("ReportItem"); }
}
