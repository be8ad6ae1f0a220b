// Stand-in for the host's request to run one bridge of a chain: the bridge id and the user's
// options by parameter id.
package MITI.mimb.executable.requests;

import MITI.bridges.javabridgeinterface.MimbOptions;

public class BridgeRunRequest
{
	private String bridgeId;
	private String bridgeDisplayName = "";
	private boolean disableLog;
	private String language = "en";
	private String userIdentity = "";
	private MimbOptions userOptions = new MimbOptions();

	public String getBridgeId() { return bridgeId; }
	public void setBridgeId(String bridgeId) { this.bridgeId = bridgeId; }
	public String getBridgeDisplayName() { return bridgeDisplayName; }
	public void setBridgeDisplayName(String name) { bridgeDisplayName = name; }
	public boolean isDisableLog() { return disableLog; }
	public void setDisableLog(boolean disableLog) { this.disableLog = disableLog; }
	public String getLanguage() { return language; }
	public void setLanguage(String language) { this.language = language; }
	public String getUserIdentity() { return userIdentity; }
	public void setUserIdentity(String userIdentity) { this.userIdentity = userIdentity; }
	public MimbOptions getUserOptions() { return userOptions; }
	public void setUserOptions(MimbOptions options) { userOptions = options; }
}
