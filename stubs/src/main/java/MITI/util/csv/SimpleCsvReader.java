// Stand-in for the host's CSV reader: one record at a time as a list of fields; quoted fields may
// hold separators, doubled quotes and line breaks.
package MITI.util.csv;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class SimpleCsvReader implements Closeable
{
	private final BufferedReader reader;
	private final SimpleCsvOptions options;
	private boolean first = true;

	public SimpleCsvReader(File file, SimpleCsvOptions options, Charset charset) throws IOException
	{
		this.reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
		this.options = options;
	}

	/** The fields of the next record (an empty line gives one empty field), or null at the end. */
	public List<String> getNextLine() throws IOException
	{
		int c = reader.read();
		if (first && c == '\uFEFF')
			c = reader.read();
		first = false;
		if (c < 0)
			return null;
		List<String> fields = new ArrayList<>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (;; c = reader.read()) {
			if (quoted) {
				if (c < 0)
					break;
				if (c == options.getQuote()) {
					reader.mark(1);
					int next = reader.read();
					if (next == options.getQuote())
						field.append((char) next);
					else {
						quoted = false;
						reader.reset();
					}
				} else
					field.append((char) c);
			} else if (c < 0 || c == '\n' || c == '\r') {
				if (c == '\r') {
					reader.mark(1);
					if (reader.read() != '\n')
						reader.reset();
				}
				break;
			} else if (c == options.getSeparator()) {
				fields.add(field.toString());
				field.setLength(0);
			} else if (c == options.getQuote())
				quoted = true;
			else
				field.append((char) c);
		}
		fields.add(field.toString());
		return fields;
	}

	@Override
	public void close() throws IOException { reader.close(); }
}
