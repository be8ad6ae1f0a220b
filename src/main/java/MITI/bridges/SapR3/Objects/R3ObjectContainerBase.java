/*
 * Base for per-type containers that index model elements by their native id string. The
 * constructor registers the container with the R3ObjectManager singleton under its type, so
 * manager lookups for that type reach this index. A second container of the same type replaces the
 * first there. The helpers read row columns by position.
 */
package MITI.bridges.SapR3.Objects;

import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectType;
import MITI.sdk.MIRElement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class R3ObjectContainerBase<T extends MIRElement> {
	private Map<String, T> _index;
	private R3ObjectType _objectType;
	
	public R3ObjectContainerBase(R3ObjectType objectType) {
		_index = new HashMap<String, T>();
		_objectType = objectType;
		R3ObjectManager.getInstance().addContainer(objectType, this);
	}
	
	protected void addObject(String nativeId, T value) {
		_index.put(nativeId, value);
	}
	
	protected T getObject(String nativeId) {
		return _index.get(nativeId);
	}
	
	public Iterator<T> getObjects()
	{
		return _index.values().iterator();
	}
	
	public static String tryGetValue(String[] values, int index) {
		String strT;
		// An index past the end yields "" instead of an exception.
		if (values.length <= index) {
			strT = "";
		} else {
			strT = (values[index]).trim();
		}
		return strT;
	}
	
	public static String tryGetValueNoTrim(String[] values, int index) {
		String strT;
		if (values.length <= index) {
			strT = "";
		} else {
			strT = values[index];
		}
		return strT;
	}

	public void clearIndex() {
		_index.clear();
		_index = null;
	}
	
	public abstract void finish();
	
	protected String getObjectId(String localName) {
		return getObjectId(_objectType, localName);
	}

	protected String getObjectId(R3ObjectType containerType, String localName) {
		// Example: Domain and "X" give "DOMA_X", the same form as R3ObjectId.toString.
		return String.format("%s_%s", containerType.getId(), localName);
	}
}
