// Stand-in for the host's report table (MIRReportTable).
package MITI.sdk;

public class MIRReportTable extends MIRReportBlock
{
}
