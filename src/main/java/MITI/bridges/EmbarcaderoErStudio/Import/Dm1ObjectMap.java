package MITI.bridges.EmbarcaderoErStudio.Import;

import MITI.bridges.EmbarcaderoErStudio.Import.sdk.Dm1Object;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>Stores the objects imported from the DM1 file in a map.</p>
 */
public class Dm1ObjectMap<T extends Dm1Object> extends LinkedHashMap<Integer,T> {

	private static final long serialVersionUID = 1L;

	/**
	 * <p>Adds an object to the map.</p>
	 * 
	 * @param object object to add
	 */
	public void add(T object) {
		// Keyed by the object's ID, so a later object with the same ID replaces the earlier one
		// but keeps the first one's insertion position.
		put(object.ID, object);
	}
	
	/**
	 * <p>Returns first row of the object map.</p>
	 * 
	 * @return first row of the object map
	 */
	public T first() {
		
		// LinkedHashMap iterates in insertion order, so this is the first object added. An empty
		// map yields null.
		Iterator<Map.Entry<Integer, T>> entries = entrySet().iterator();
		if (entries.hasNext()) {
			
			Map.Entry<Integer, T> entry = entries.next();
			return entry.getValue();
		} 
		
		return null;
	}
}
