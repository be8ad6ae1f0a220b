// Stand-in for the host's ETL tree processor helpers.
package MITI.EtlBridgeLib;

import MITI.sdk.MIREmbeddedCallStep;

public class TreeProcessor
{
	/** The name an embedding of the step's callee is known by: the step's name. */
	public static String getActivityStepReference(MIREmbeddedCallStep step) { return step.getName(); }
}
