// Stand-in for the host's call transformation (MIRCallTransformation): calls another design through connection data sets.
package MITI.sdk;

import java.util.SortedSet;

public class MIRCallTransformation extends MIRTransformation
{
	public boolean addInputConnectionDataSet(MIRConnectionDataSet value) { return addLink("InputConnectionDataSet", value, "InputOfCallTransformation", false); }

	public SortedSet<MIRConnectionDataSet> getInputConnectionDataSets() { return getLinkSet("InputConnectionDataSet"); }

	public MIRConnectionDataSet getInputConnectionDataSet(String name) { return getLinkByName("InputConnectionDataSet", name); }

	public boolean containsInputConnectionDataSet(MIRConnectionDataSet value) { return containsLink("InputConnectionDataSet", value); }

	public boolean addOutputConnectionDataSet(MIRConnectionDataSet value) { return addLink("OutputConnectionDataSet", value, "OutputOfCallTransformation", false); }

	public SortedSet<MIRConnectionDataSet> getOutputConnectionDataSets() { return getLinkSet("OutputConnectionDataSet"); }

	public boolean containsOutputConnectionDataSet(MIRConnectionDataSet value) { return containsLink("OutputConnectionDataSet", value); }
}
