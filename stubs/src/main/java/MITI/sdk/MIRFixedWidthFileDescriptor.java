// Stand-in for the host's fixed width file descriptor (MIRFixedWidthFileDescriptor).
package MITI.sdk;

public class MIRFixedWidthFileDescriptor extends MIRFlatFileDescriptor
{
	public boolean setPrefixLength(int value) { return set("PrefixLength", value); }

	public boolean setSuffixLength(int value) { return set("SuffixLength", value); }
}
