/*
 * Plain mutable holder for five strings about the connected system: host, system id, release
 * version, function version and RFC destination. No setter validates its input, and every field
 * stays null until it is set.
 */
package MITI.bridges.SapR3.Objects;

public class R3SystemInfo {

	private String host;
	private String systemId;
	private String releaseVersion;
	private String functionVersion;
	private String rfcDestination;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getReleaseVersion() {
		return releaseVersion;
	}

	public void setReleaseVersion(String releaseVersion) {
		this.releaseVersion = releaseVersion;
	}

	public String getFunctionVersion() {
		return functionVersion;
	}

	public void setFunctionVersion(String functionVersion) {
		this.functionVersion = functionVersion;
	}

	public String getRfcDestination() {
		return rfcDestination;
	}

	public void setRfcDestination(String rfcDestination) {
		this.rfcDestination = rfcDestination;
	}

	

}
