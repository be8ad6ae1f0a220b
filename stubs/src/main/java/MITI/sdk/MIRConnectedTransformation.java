// Stand-in for the host's connected transformation (MIRConnectedTransformation): reads or writes connection data sets.
package MITI.sdk;

import java.util.SortedSet;

public class MIRConnectedTransformation extends MIRTransformation
{
	public String getConnectionName() { return getString("ConnectionName"); }

	public boolean setConnectionName(String value) { return set("ConnectionName", value); }

	public boolean setUserDefinedQuery(boolean value) { return set("UserDefinedQuery", value); }

	public boolean setPositionBasedQuery(boolean value) { return set("PositionBasedQuery", value); }

	public boolean addConnectionDataSet(MIRConnectionDataSet value) { return addLink("ConnectionDataSet", value, "ConnectedTransformation", false); }

	public SortedSet<MIRConnectionDataSet> getConnectionDataSets() { return getLinkSet("ConnectionDataSet"); }

	public int getConnectionDataSetCount() { return getLinkCount("ConnectionDataSet"); }

	public MIRConnectionDataSet getConnectionDataSet(String name) { return getLinkByName("ConnectionDataSet", name); }

	public boolean addFlatFileDescriptor(MIRFlatFileDescriptor value) { return setLink("FlatFileDescriptor", value, "ConnectedTransformation", true); }

	public MIRFlatFileDescriptor getFlatFileDescriptor() { return getLink("FlatFileDescriptor"); }
}
