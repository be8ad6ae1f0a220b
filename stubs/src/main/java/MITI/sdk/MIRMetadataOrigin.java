// Stand-in for the host's metadata origin (MIRMetadataOrigin): where a model was imported from.
package MITI.sdk;

public class MIRMetadataOrigin extends MIRElement
{
	public MIRMetadataOrigin() { }

	/** A copy of other's properties, without its links. */
	public MIRMetadataOrigin(MIRMetadataOrigin other) { getProperties().putAll(other.getProperties()); }

	public int getProfileId() { return getInt("ProfileId"); }

	public boolean setProfileId(int value) { return set("ProfileId", value); }

	public boolean setBridgeName(String value) { return set("BridgeName", value); }

	public boolean setEncoding(String value) { return set("Encoding", value); }

	public boolean setFormatName(String value) { return set("FormatName", value); }

	public boolean setFormatVersion(String value) { return set("FormatVersion", value); }

	public boolean setSource(String value) { return set("Source", value); }

	public boolean setToolName(String value) { return set("ToolName", value); }

	public boolean setToolVersion(String value) { return set("ToolVersion", value); }
}
