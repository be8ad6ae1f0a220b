// Stand-in for the host's expression utilities.
package MITI.expression.util;

import MITI.sdk.MIRFeatureMap;

public class Util
{
	/** A map is simple when it copies at most one source as is: no operation, or a bare (qualified) name. */
	public static boolean isSimpleExpression(MIRFeatureMap map)
	{
		if (map == null || map.getSourceFeatureCount() > 1)
			return false;
		String operation = map.getOperation().trim();
		return operation.isEmpty() || operation.matches("(\"[^\"]+\"|\\[[^\\]]+\\]|`[^`]+`|[\\w$#@]+)(\\s*\\.\\s*(\"[^\"]+\"|\\[[^\\]]+\\]|`[^`]+`|[\\w$#@]+))*");
	}
}
