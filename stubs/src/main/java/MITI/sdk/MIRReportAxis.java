// Stand-in for the host's report axis (MIRReportAxis).
package MITI.sdk;

public class MIRReportAxis extends MIRReportItem
{
	public boolean setRole(byte value) { return set("Role", value); }
}
