package MITI.bridges.looker.Import.Objects;

import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Base of the objects read from the Looker API: each one fills itself from its JSON object.
 */
public abstract class LookerBaseObject {

	/**
	 * Each subclass reads its own keys; parseObject calls this once, right after the no-argument
	 * constructor.
	 */
	public abstract void parse(JSONObject object);

	/**
	 * Ids arrive as numbers in some API versions and as strings in others; both give the same text,
	 * and an absent or null id gives null.
	 */
	public static String parseId(JSONObject object, String key) {
		Object value = object.get(key);
		if (value == null) {
			return null;
		}
		// A number keeps its JSON text, e.g. 42 gives "42" and 4.0 gives "4.0".
		return value.toString();
	}

	/**
	 * A JSON boolean, or a "true"/"false" string; anything else gives the default.
	 */
	public static Boolean parseBoolean(JSONObject object, String key, boolean defaultValue) {
		Object value = object.get(key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof String) {
			// Ignores case, so "TRUE" gives true, and any other string, even "yes", gives false
			// rather than the default.
			return Boolean.valueOf((String) value);
		}
		return defaultValue;
	}

	/**
	 * A new instance of the type filled from the value, or null when the value is not a JSON
	 * object.
	 */
	public static <T extends LookerBaseObject> T parseObject(Object value, Class<T> type) {
		if (!(value instanceof JSONObject)) {
			return null;
		}
		T result;
		try {
			// Needs a no-argument constructor, so AccessToken cannot be made this way.
			result = type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			// Rethrown unchecked with the type name, since only a type without a usable
			// constructor gets here.
			throw new IllegalStateException(type.getName(), e);
		}
		result.parse((JSONObject) value);
		return result;
	}

	/**
	 * Appends to the list one instance per JSON object of the array; other entries and a value
	 * that is not an array add nothing.
	 */
	public static <T extends LookerBaseObject> void parseArray(Object value, List<T> list, Class<T> type) {
		if (!(value instanceof JSONArray)) {
			return;
		}
		for (Object item : (JSONArray) value) {
			T object = parseObject(item, type);
			// Non-object items are skipped, so the list may end shorter than the array.
			if (object != null) {
				list.add(object);
			}
		}
	}

	/**
	 * The strings of a JSON array value, appended to the list.
	 */
	protected static void parseStrings(Object value, List<String> list) {
		if (value instanceof JSONArray) {
			for (Object item : (JSONArray) value) {
				if (item instanceof String) {
					list.add((String) item);
				}
			}
		}
	}
}
