/*
 * Holds one table read from the file: its name, a header that maps each column name to its
 * position, and its rows kept as raw string lists. Values are looked up by column name.
 */
package MITI.bridges.EmbarcaderoErStudio.Import;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <p>Defines tables and associates the rows as they will be used when parsing the .dm1 file.</p>
 */
public class Dm1Table {

	private String name;
	private Map<String, Integer> header;
	private List<List<String>> rows;

	public Dm1Table(String name) {
		this.name = name;
		this.rows = new LinkedList<List<String>>();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public Map<String, Integer> getHeader() {
		return header;
	}

	/**
	 * Positions follow the order of the list. With a repeated column name, the later position
	 * wins; for example, [ID, Name, ID] maps ID to 2.
	 */
	public void setHeader(List<String> header) {
		this.header = new LinkedHashMap<String, Integer>();
		int index = 0;
		for (String columnName: header) {
			this.header.put(columnName, index++);
		}
	}
	
	public List<List<String>> getRows() {
		return this.rows;
	}
	
	public void addRow(List<String> row) {
		this.rows.add(row);
	}
	
	public void clearRows() {
		this.rows.clear();
	}

	/**
	 * Requires setHeader to have been called. Returns null when the column is unknown or when the
	 * row is shorter than the column's position.
	 */
	public String getString(List<String> row, String fieldName) {
		Integer index = this.header.get(fieldName);
		if ((index != null) && (index < row.size())) {
			return row.get(index);
		}
		return null;
	}
	
	/**
	 * Returns 0 for a missing, short or non-numeric value, so such a value cannot be told apart
	 * from a stored 0.
	 */
	public int getInt(List<String> row, String fieldName) {
		String value = getString(row, fieldName);
		if (value != null) {
			try {
				return Integer.parseInt(value);
			} catch (NumberFormatException nfe) {
				//ignored
			}
		}
		return 0;
	}
	
}
