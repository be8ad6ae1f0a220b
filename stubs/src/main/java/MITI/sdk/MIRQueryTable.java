// Stand-in for the host's query table (MIRQueryTable): a table an SQL query reads or writes.
package MITI.sdk;

public class MIRQueryTable extends MIRTransformationDataSet
{
	public MIRQueryTable() { }

	/** A copy of other's properties, without its links. */
	public MIRQueryTable(MIRQueryTable other) { getProperties().putAll(other.getProperties()); }

	public boolean addQueryGroupBy(MIRQueryGroupBy value) { return setLink("QueryGroupBy", value, "QueryTable", true); }

	public MIRQueryGroupBy getQueryGroupBy() { return getLink("QueryGroupBy"); }

	public boolean addQuerySort(MIRQuerySort value) { return setLink("QuerySort", value, "QueryTable", true); }

	public MIRQuerySort getQuerySort() { return getLink("QuerySort"); }

	public MIRConnectionElement getDefinedByConnectionElement() { return getLink("DefinedByConnectionElement"); }

	public MIRQueryJoin getLeftOfQueryJoin(String name) { return getLinkByName("LeftOfQueryJoin", name); }

	public MIRQueryJoin getRightOfQueryJoin(String name) { return getLinkByName("RightOfQueryJoin", name); }

	public MIRQueryJoin getLeftOfQueryJoin() { return getLink("LeftOfQueryJoin"); }

	public MIRQueryJoin getRightOfQueryJoin() { return getLink("RightOfQueryJoin"); }

	public boolean addFlatFileDescriptor(MIRFlatFileDescriptor value) { return setLink("FlatFileDescriptor", value, "FlatTextFile", true); }

	public MIRFlatFileDescriptor getFlatFileDescriptor() { return getLink("FlatFileDescriptor"); }
}
