// Stand-in for the host's report attribute (MIRReportAttribute).
package MITI.sdk;

public class MIRReportAttribute extends MIRFeature
{
}
