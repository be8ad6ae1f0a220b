// Stand-in for the host's delimited file descriptor (MIRDelimitedFileDescriptor).
package MITI.sdk;

public class MIRDelimitedFileDescriptor extends MIRFlatFileDescriptor
{
	public boolean setDelimiter(String value) { return set("Delimiter", value); }

	public boolean setEscapeCharacter(String value) { return set("EscapeCharacter", value); }

	public boolean setPreserveDelimiters(boolean value) { return set("PreserveDelimiters", value); }
}
