// Stand-in for the host's join role (MIRJoinRole): one side of a join.
package MITI.sdk;

public class MIRJoinRole extends MIRModelObject
{
	public boolean setMultiplicity(String value) { return set("Multiplicity", value); }
	public String getMultiplicity() { return getString("Multiplicity"); }

	public boolean setLeft(boolean value) { return set("Left", value); }
	public boolean getLeft() { return getBoolean("Left"); }

	public boolean addJoin(MIRJoin value) { MIRObject o = getLink("Join"); if (o != null) o.removeLink("JoinRole", this, "Join"); return value != null && value.addLink("JoinRole", this, "Join", true); }

	public MIRJoin getJoin() { return getLink("Join"); }

	public boolean addClassifier(MIRClassifier value) { return setLink("Classifier", value, "AssociatedJoinRole", false); }

	public MIRClassifier getClassifier() { return getLink("Classifier"); }
}
