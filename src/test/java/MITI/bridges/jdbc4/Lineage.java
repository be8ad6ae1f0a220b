package MITI.bridges.jdbc4;

import MITI.sdk.MIRFeature;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPropertyValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** What the JDBC import tests look at and give. */
final class Lineage
{
	private Lineage()
	{
	}

	/** The "class.feature" names a column is mapped from. */
	static List<String> sources(MIRFeature column)
	{
		// distinct and sorted make a source reached through several maps count once, and give a
		// stable order for equality checks.
		return column.getDestinationOfFeatureMaps().stream().flatMap(m -> m.getSourceFeatures().stream())
				.map(f -> f.getParent().getName() + "." + f.getName()).distinct().sorted().collect(Collectors.toList());
	}

	/** The value of the element's user-defined property, or null. */
	static String property(MIRObject element, String name)
	{
		// The first property of that type wins.
		for (MIRObject owned : element.getOwnedObjects())
			if (owned instanceof MIRPropertyValue && name.equals(((MIRPropertyValue) owned).getPropertyType().getName()))
				return ((MIRPropertyValue) owned).getValue();
		return null;
	}

	/** The options: the given ones, then name, value pairs. */
	static Map<String, String> options(Map<String, String> base, String... nameValues)
	{
		Map<String, String> options = new HashMap<>(base);
		// nameValues must have an even length, or the last name throws
		// ArrayIndexOutOfBoundsException. A pair overrides the base entry of its name. The copy
		// stays mutable even when base comes from Map.of.
		for (int i = 0; i < nameValues.length; i += 2)
			options.put(nameValues[i], nameValues[i + 1]);
		return options;
	}
}
