// Stand-in for the host's report text (MIRReportText).
package MITI.sdk;

public class MIRReportText extends MIRReportItem
{
}
