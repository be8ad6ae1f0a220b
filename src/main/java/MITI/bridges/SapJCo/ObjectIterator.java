package MITI.bridges.SapJCo;

import MITI.MIRException;
import MITI.messages.MIRSapR3.MBI_SAPR3;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The rows of one SAP metadata table. A table file (<dir>/<TABLE>.txt) holds a row a line in
 * UTF-8, its fields separated by tabs, with a tab, a line break and a backslash inside a field
 * written \t, \n and \\.
 */
public class ObjectIterator {

	private String table;
	private String restoreDir;
	private String backupDir;
	private JCoClient client;
	private String functionName;

	private Iterator<String[]> rows;
	private String[] current;

	ObjectIterator(String table, String restoreDir, String backupDir, JCoClient client, String functionName) {
		this.table = table;
		this.restoreDir = restoreDir;
		this.backupDir = backupDir;
		this.client = client;
		this.functionName = functionName;
	}

	private File getFile(String dir) {
		return new File(dir, table + ".txt");
	}

	/** Whether the table can be read: its file exists offline, the client is connected online. */
	public boolean check() {
		// Offline is decided by restoreDir being set, not by a flag; online needs a connected
		// client.
		return restoreDir != null ? getFile(restoreDir).isFile() : client != null && client.isConnected();
	}

	/** Reads the table; sorted, the rows come in the order of their fields. */
	public void open(boolean sort) throws MIRException {
		List<String> lines;
		try {
			if (restoreDir != null) {
				File file = getFile(restoreDir);
				if (!file.isFile()) {
					throw new MIRException(MBI_SAPR3.ERR_SOURCEFILE_ISUNAVAILABLE.getMessage(file.getPath()));
				}
				lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
			} else {
				lines = client.download(functionName, table);
				// Online rows are saved as fetched, so a later offline run reads the same lines
				// back.
				if (backupDir != null && !backupDir.isEmpty()) {
					new File(backupDir).mkdirs();
					Files.write(getFile(backupDir).toPath(), lines, StandardCharsets.UTF_8);
				}
			}
		} catch (IOException e) {
			throw new MIRException(e.getMessage(), e);
		}

		List<String[]> list = new ArrayList<String[]>();
		for (String line : lines) {
			// Empty lines carry no row and are skipped.
			if (!line.isEmpty()) {
				list.add(split(line));
			}
		}
		if (sort) {
			list.sort(ObjectIterator::compare);
		}
		rows = list.iterator();
		current = null;
	}

	/**
	 * Field by field in String order; when one row is a prefix of the other, the shorter comes
	 * first, e.g. [A,B] before [A,B,C] before [A,C].
	 */
	private static int compare(String[] a, String[] b) {
		for (int i = 0; i < Math.min(a.length, b.length); i++) {
			int c = a[i].compareTo(b[i]);
			if (c != 0) {
				return c;
			}
		}
		return a.length - b.length;
	}

	/**
	 * A backslash keeps the character after it, so \\ gives one backslash, and a backslash at the
	 * end of the line is kept. A line with n tabs gives n+1 fields, empty ones included; the text
	 * a\tb gives the one field a<tab>b.
	 */
	static String[] split(String line) {
		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '\t') {
				fields.add(field.toString());
				field.setLength(0);
			} else if (c == '\\' && i + 1 < line.length()) {
				char e = line.charAt(++i);
				field.append(e == 't' ? '\t' : e == 'n' ? '\n' : e);
			} else {
				field.append(c);
			}
		}
		fields.add(field.toString());
		return fields.toArray(new String[0]);
	}

	public boolean hasNext() {
		return rows != null && rows.hasNext();
	}

	/** The next row (a String[]). */
	public Object next() {
		// Needs open first, and throws NoSuchElementException past the end like any Iterator;
		// check hasNext.
		current = rows.next();
		return current;
	}

	/** The row the last next() returned, null before the first. */
	public String[] current() {
		return current;
	}

	public void close() {
		// hasNext is false after close until open is called again.
		rows = null;
	}
}
