// Stand-in for the host's simple parameter finder: a reference starts with a marker and runs to an
// end marker (kept) or to the first delimiter character, e.g. "$$NAME", "~name~", "#name#".
package MITI.EtlBridgeLib.parameterProcessor;

public class MIRSimpleParameterFinder extends MIRParameterFinder
{
	private final String start;
	private final String end;
	private final String delimiters;

	public MIRSimpleParameterFinder(String start, String end, String delimiters)
	{
		this.start = start;
		this.end = end == null ? "" : end;
		this.delimiters = delimiters == null ? "" : delimiters;
	}

	@Override
	public String findParameter(String expression, Positions positions)
	{
		int from = Math.max(0, positions.imvEndPos);
		while (expression != null && from < expression.length()) {
			int begin = expression.indexOf(start, from);
			if (begin < 0)
				break;
			int i = begin + start.length();
			while (i < expression.length() && !(end.length() > 0 && expression.startsWith(end, i))
					&& delimiters.indexOf(expression.charAt(i)) < 0)
				i++;
			if (i > begin + start.length()) {
				if (end.length() > 0 && expression.startsWith(end, i))
					i += end.length();
				positions.imvStartPos = begin;
				positions.imvEndPos = i;
				return expression.substring(begin, i);
			}
			from = begin + 1;
		}
		positions.imvStartPos = positions.imvEndPos = expression == null ? 0 : expression.length();
		return "";
	}
}
