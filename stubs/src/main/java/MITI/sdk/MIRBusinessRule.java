// Stand-in for the host's business rule (MIRBusinessRule).
package MITI.sdk;

public class MIRBusinessRule extends MIRModelObject
{
	public byte getType() { return getByte("Type"); }

	public boolean setType(byte value) { return set("Type", value); }
}
