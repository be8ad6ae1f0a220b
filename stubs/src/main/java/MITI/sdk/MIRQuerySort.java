// Stand-in for the host's query sort (MIRQuerySort).
package MITI.sdk;

import java.util.SortedSet;

public class MIRQuerySort extends MIRElement
{
	public boolean addQuerySortItem(MIRQuerySortItem value) { return addLink("QuerySortItem", value, "QuerySort", true); }

	public SortedSet<MIRQuerySortItem> getQuerySortItems() { return getLinkSet("QuerySortItem"); }

	public int getQuerySortItemCount() { return getLinkCount("QuerySortItem"); }
}
