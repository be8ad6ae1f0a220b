// Stand-in for the host's flat file descriptor (MIRFlatFileDescriptor): the layout of a flat file.
package MITI.sdk;

public class MIRFlatFileDescriptor extends MIRElement
{
	public boolean setCodePage(String value) { return set("CodePage", value); }

	public boolean setDateFormat(String value) { return set("DateFormat", value); }

	public boolean setDecimalSeparator(String value) { return set("DecimalSeparator", value); }

	public boolean setFirstRowsToSkip(int value) { return set("FirstRowsToSkip", value); }

	public boolean setNullCharacterString(String value) { return set("NullCharacterString", value); }

	public boolean setTrimSpaces(boolean value) { return set("TrimSpaces", value); }
}
