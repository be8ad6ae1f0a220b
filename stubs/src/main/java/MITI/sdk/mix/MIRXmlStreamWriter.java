// Stand-in for the host's XML stream writer: elements, attributes and comments written in order,
// with an optional indent string per nesting level.
package MITI.sdk.mix;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

public class MIRXmlStreamWriter
{
	private final BufferedWriter out;
	private final String indent;
	private final Deque<String> open = new ArrayDeque<>();
	private boolean startTagOpen;
	private boolean hasChildren;

	public MIRXmlStreamWriter(BufferedWriter out, boolean compact, String indent)
	{
		this.out = out;
		this.indent = compact || indent == null ? "" : indent;
	}

	public void writeStartDocument() throws IOException { out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); }

	private void newLine() throws IOException
	{
		if (indent.isEmpty())
			return;
		out.write('\n');
		for (int i = 0; i < open.size(); i++)
			out.write(indent);
	}

	private void closeStartTag() throws IOException
	{
		if (startTagOpen) {
			out.write('>');
			startTagOpen = false;
		}
	}

	public void writeStartElement(String name) throws IOException
	{
		closeStartTag();
		newLine();
		out.write('<');
		out.write(name);
		open.push(name);
		startTagOpen = true;
		hasChildren = false;
	}

	public void writeAttribute(String name, String value) throws IOException
	{
		out.write(' ');
		out.write(name);
		out.write("=\"");
		out.write(escape(value == null ? "" : value));
		out.write('"');
	}

	public void writeComment(String text) throws IOException
	{
		closeStartTag();
		newLine();
		out.write("<!--");
		out.write(text.replace("--", "- -"));
		out.write("-->");
		hasChildren = true;
	}

	public void writeEndElement() throws IOException
	{
		String name = open.pop();
		if (startTagOpen) {
			out.write("/>");
			startTagOpen = false;
		} else {
			if (hasChildren)
				newLine();
			out.write("</");
			out.write(name);
			out.write('>');
		}
		hasChildren = true;
	}

	public void flush() throws IOException
	{
		closeStartTag();
		out.flush();
	}

	public void close() throws IOException
	{
		flush();
		out.close();
	}

	static String escape(String s)
	{
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\n': sb.append("&#10;"); break;
			case '\r': sb.append("&#13;"); break;
			case '\t': sb.append("&#9;"); break;
			default:
				if (c < 0x20)
					sb.append(' ');
				else
					sb.append(c);
			}
		}
		return sb.toString();
	}
}
