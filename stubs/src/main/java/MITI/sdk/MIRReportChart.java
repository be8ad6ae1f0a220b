// Stand-in for the host's report chart (MIRReportChart).
package MITI.sdk;

public class MIRReportChart extends MIRReportBlock
{
}
