// Stand-in for the host's CSV dialect: field separator, quote character and line end.
package MITI.util.csv;

public class SimpleCsvOptions
{
	/** The format Excel writes in the US: comma separated, '"' quotes (doubled inside), CR LF lines. */
	public static final SimpleCsvOptions EXCEL_US = new SimpleCsvOptions(',', '"', "\r\n");

	private final char separator;
	private final char quote;
	private final String lineEnd;

	public SimpleCsvOptions(char separator, char quote, String lineEnd)
	{
		this.separator = separator;
		this.quote = quote;
		this.lineEnd = lineEnd;
	}

	public char getSeparator() { return separator; }

	public char getQuote() { return quote; }

	public String getLineEnd() { return lineEnd; }
}
