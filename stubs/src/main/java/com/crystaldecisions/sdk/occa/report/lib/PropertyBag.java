// Stand-in for the Crystal Reports SDK's property bag: named values, a value being a string or
// another bag.
package com.crystaldecisions.sdk.occa.report.lib;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PropertyBag
{
	private final Map<String, Object> values = new LinkedHashMap<>();

	public PropertyBag(Map<String, ?> values) { this.values.putAll(values); }

	public Object get(String id) { return values.get(id); }

	/** The value as text, or null when the bag holds none under the id. */
	public String getStringValue(String id)
	{
		Object value = values.get(id);
		return value == null ? null : value.toString();
	}

	public IStrings getPropertyIDs()
	{
		List<String> ids = new ArrayList<>(values.keySet());
		return new IStrings() {
			@Override
			public int size() { return ids.size(); }

			@Override
			public String getString(int index) { return ids.get(index); }
		};
	}
}
