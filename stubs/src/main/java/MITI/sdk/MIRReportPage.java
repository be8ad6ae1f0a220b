// Stand-in for the host's report page (MIRReportPage).
package MITI.sdk;

public class MIRReportPage extends MIRReportItem
{
}
