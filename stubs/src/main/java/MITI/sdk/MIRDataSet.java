// Stand-in for the host's data set (MIRDataSet): a classifier of a report or a stored procedure's parameters or result.
package MITI.sdk;

public class MIRDataSet extends MIRClassifier
{
	public MIRStoredProcedure getParametersOfStoredProcedure() { return getLink("ParametersOfStoredProcedure"); }

	public MIRStoredProcedure getResultOfStoredProcedure() { return getLink("ResultOfStoredProcedure"); }
}
