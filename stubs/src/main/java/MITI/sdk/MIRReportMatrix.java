// Stand-in for the host's report matrix (MIRReportMatrix).
package MITI.sdk;

public class MIRReportMatrix extends MIRReportBlock
{
}
