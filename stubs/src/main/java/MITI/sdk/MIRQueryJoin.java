// Stand-in for the host's query join (MIRQueryJoin): a join of two query tables or joins.
package MITI.sdk;

public class MIRQueryJoin extends MIRFeature
{
	public byte getJoinType() { return getByte("JoinType"); }

	public boolean addLeftQueryJoin(MIRQueryJoin value) { return setLink("LeftQueryJoin", value, "LeftOfQueryJoin", false); }

	public MIRQueryJoin getLeftQueryJoin() { return getLink("LeftQueryJoin"); }

	public MIRQueryJoin getRightQueryJoin() { return getLink("RightQueryJoin"); }

	public boolean addLeftQueryTable(MIRQueryTable value) { return setLink("LeftQueryTable", value, "LeftOfQueryJoin", false); }

	public MIRQueryTable getLeftQueryTable() { return getLink("LeftQueryTable"); }

	public boolean addRightQueryTable(MIRQueryTable value) { return setLink("RightQueryTable", value, "RightOfQueryJoin", false); }

	public MIRQueryTable getRightQueryTable() { return getLink("RightQueryTable"); }
}
