// Stand-in for the host's candidate key (MIRCandidateKey).
package MITI.sdk;

public class MIRCandidateKey extends MIRKey
{
	public boolean setUniqueKey(boolean value) { return set("UniqueKey", value); }

	public boolean addPrimaryOfClass(MIRClass value) { return setLink("PrimaryOfClass", value, "PrimaryCandidateKey", false); }

	public boolean addForeignKey(MIRForeignKey value) { return addLink("ForeignKey", value, "CandidateKey", false); }
}
