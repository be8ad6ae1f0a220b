// Stand-in for the host's query group by (MIRQueryGroupBy).
package MITI.sdk;

import java.util.SortedSet;

public class MIRQueryGroupBy extends MIRElement
{
	public boolean addQueryColumn(MIRFeature value) { return addLink("QueryColumn", value, "QueryGroupBy", false); }

	public SortedSet<MIRFeature> getQueryColumns() { return getLinkSet("QueryColumn"); }

	public int getQueryColumnCount() { return getLinkCount("QueryColumn"); }
}
