// Stand-in for the host's zip stream: a java.util.zip.ZipInputStream whose close() only ends the
// current entry, so a parser that closes the entry's stream leaves the archive open; myClose()
// closes the archive.
package MITI.util.file;

import java.io.IOException;
import java.io.InputStream;

public class ZipInputStream extends java.util.zip.ZipInputStream
{
	public ZipInputStream(InputStream in) { super(in); }

	@Override
	public void close() throws IOException { closeEntry(); }

	public void myClose() throws IOException { super.close(); }
}
