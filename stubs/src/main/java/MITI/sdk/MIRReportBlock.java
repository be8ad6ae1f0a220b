// Stand-in for the host's report block (MIRReportBlock).
package MITI.sdk;

public class MIRReportBlock extends MIRReportItem
{
}
