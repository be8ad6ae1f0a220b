// Stand-in for the host's stored procedure (MIRStoredProcedure): its parameters and result are data sets.
package MITI.sdk;

public class MIRStoredProcedure extends MIRClassifier
{
	public boolean setSemantics(String value) { return set("Semantics", value); }

	public String getSemantics() { return getString("Semantics"); }

	public boolean addParametersDataSet(MIRDataSet value) { return setLink("ParametersDataSet", value, "ParametersOfStoredProcedure", false); }

	public MIRDataSet getParametersDataSet() { return getLink("ParametersDataSet"); }

	public boolean addResultDataSet(MIRDataSet value) { return setLink("ResultDataSet", value, "ResultOfStoredProcedure", false); }

	public MIRDataSet getResultDataSet() { return getLink("ResultDataSet"); }
}
