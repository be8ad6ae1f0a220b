// Stand-in for the host's CSV writer: writes records, quoting fields that need it (or all fields
// when asked), and pads records to a set column count.
package MITI.util.csv;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;

public class SimpleCsvWriter implements Closeable
{
	private final Writer writer;
	private final SimpleCsvOptions options;
	private final boolean quoteAll;
	private int columnCount;

	/** Writes the file in UTF-8; quoteAll quotes every field. */
	public SimpleCsvWriter(File file, SimpleCsvOptions options, boolean quoteAll) throws IOException
	{
		this(file, options, quoteAll, StandardCharsets.UTF_8);
	}

	public SimpleCsvWriter(File file, SimpleCsvOptions options, boolean quoteAll, Charset charset) throws IOException
	{
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		this.writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), charset));
		this.options = options;
		this.quoteAll = quoteAll;
	}

	/** Records shorter than the count get empty fields at the end; 0 leaves them as they are. */
	public void setColumnCount(int count) { columnCount = count; }

	public void printLine(String[] fields) throws IOException { printLine(Arrays.asList(fields)); }

	public void printLine(Collection<String> fields) throws IOException
	{
		int n = 0;
		for (String field : fields) {
			if (n++ > 0)
				writer.write(options.getSeparator());
			writer.write(format(field));
		}
		for (; n < columnCount; n++)
			if (n > 0)
				writer.write(options.getSeparator());
		writer.write(options.getLineEnd());
	}

	private String format(String field)
	{
		String text = field == null ? "" : field;
		char q = options.getQuote();
		boolean quote = quoteAll || text.indexOf(options.getSeparator()) >= 0 || text.indexOf(q) >= 0 || text.indexOf('\n') >= 0
				|| text.indexOf('\r') >= 0 || !text.equals(text.trim());
		if (!quote)
			return text;
		String doubled = String.valueOf(q) + q;
		return q + text.replace(String.valueOf(q), doubled) + q;
	}

	@Override
	public void close() throws IOException { writer.close(); }
}
