// Stand-in for the host's request to test a bridge: the bridge id, whether it is an export, and
// the user's options by parameter id.
package MITI.mimb.executable.requests;

public class TestRequest extends BridgeRunRequest
{
	private boolean export;
	private String logLevel = "";

	public boolean isExport() { return export; }
	public void setIsExport(boolean export) { this.export = export; }
	public String getLogLevel() { return logLevel; }
	public void setLogLevel(String logLevel) { this.logLevel = logLevel; }
}
