// Stand-in for the host's flat text file (MIRFlatTextFile).
package MITI.sdk;

public class MIRFlatTextFile extends MIRClassifier
{
	public boolean addFlatFileDescriptor(MIRFlatFileDescriptor value) { return setLink("FlatFileDescriptor", value, "FlatTextFile", true); }

	public MIRFlatFileDescriptor getFlatFileDescriptor() { return getLink("FlatFileDescriptor"); }
}
