// Stand-in for the host's connection feature (MIRConnectionFeature).
package MITI.sdk;

public class MIRConnectionFeature extends MIRFeature
{
	public boolean setExternalId(String value) { return set("ExternalId", value); }
}
