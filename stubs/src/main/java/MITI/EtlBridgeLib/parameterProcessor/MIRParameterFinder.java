// Stand-in for the host's parameter finder: finds the next parameter reference in a text.
package MITI.EtlBridgeLib.parameterProcessor;

public abstract class MIRParameterFinder
{
	/** Where to search from, and where the parameter found starts and ends (exclusive). */
	public static class Positions
	{
		public int imvStartPos;
		public int imvEndPos;
	}

	/** The next parameter reference at or after positions.imvEndPos, as written; "" when there is none. */
	public abstract String findParameter(String expression, Positions positions);
}
