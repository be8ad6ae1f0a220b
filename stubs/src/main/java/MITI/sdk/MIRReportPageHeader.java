// Stand-in for the host's report page header (MIRReportPageHeader).
package MITI.sdk;

public class MIRReportPageHeader extends MIRReportItem
{
}
