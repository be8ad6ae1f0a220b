// Stand-in for the host's helper that reads typed values of Miscellaneous options.
package MITI.bridges.dataquality;

import MITI.util.MiscParams;

public class MiscOptionHelper
{
	/** The option's value as an integer; null when the option is absent or not a number. */
	public static Integer getIntegerOptionValue(MiscParams params, String option)
	{
		if (params == null || !params.contains(option))
			return null;
		try {
			return Integer.valueOf(params.getValue(option).trim());
		}
		catch (RuntimeException e) {
			return null;
		}
	}
}
