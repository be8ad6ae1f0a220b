/*
 * Registry of the parsed tables keyed by name. Adding a duplicate name replaces the earlier table,
 * and an unknown name returns null.
 */
package MITI.bridges.EmbarcaderoErStudio.Import;

import java.util.HashMap;
import java.util.Map;

public class Dm1Tables {
	
	private Map<String, Dm1Table> tables = new HashMap<String, Dm1Table>();
	
	public void add(Dm1Table table) {
		tables.put(table.getName(), table);
	}
	
	public Dm1Table getTable(String name) {
		return tables.get(name);
	}

}
