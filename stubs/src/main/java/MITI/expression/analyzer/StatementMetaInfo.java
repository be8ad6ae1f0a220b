// Stand-in for the host's statement information: the text of a parsed statement and where it is.
package MITI.expression.analyzer;

public class StatementMetaInfo
{
	private final String text;
	private final String location;

	public StatementMetaInfo(String text, String location)
	{
		this.text = text;
		this.location = location;
	}

	public String getText() { return text; }

	/** Where the statement is, e.g. "line 12, column 1". */
	public String getStrLocation() { return location; }
}
