// Stand-in for the host's query sort item (MIRQuerySortItem).
package MITI.sdk;

public class MIRQuerySortItem extends MIRElement
{
	public boolean getAscending() { return getBoolean("Ascending"); }

	public boolean addQueryColumn(MIRFeature value) { return setLink("QueryColumn", value, "QuerySortItem", false); }

	public MIRFeature getQueryColumn() { return getLink("QueryColumn"); }
}
