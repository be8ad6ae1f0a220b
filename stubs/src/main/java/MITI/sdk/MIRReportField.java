// Stand-in for the host's report field (MIRReportField): shows a feature.
package MITI.sdk;

public class MIRReportField extends MIRReportItem
{
	public boolean addFeature(MIRFeature value) { return setLink("Feature", value, "ReportField", false); }

	public boolean removeFeature() { return setLink("Feature", null, "ReportField", false); }
}
