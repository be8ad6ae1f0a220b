// Stand-in for the host's string helpers: joins values with a separator.
package MITI.util;

import MITI.sdk.MIRObject;

import java.util.Arrays;
import java.util.Collection;

public class StringUtil
{
	/** Joins the values (model objects by name, null as ""), separated by the separator. */
	public static String join(Collection<?> values, String separator)
	{
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (Object value : values) {
			if (!first)
				sb.append(separator);
			first = false;
			sb.append(value == null ? "" : value instanceof MIRObject ? ((MIRObject) value).getName() : value.toString());
		}
		return sb.toString();
	}

	public static String join(Object[] values, String separator) { return join(Arrays.asList(values), separator); }
}
