// Stand-in for the host's report page body (MIRReportPageBody).
package MITI.sdk;

public class MIRReportPageBody extends MIRReportItem
{
}
