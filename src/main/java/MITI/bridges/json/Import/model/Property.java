/*
 * Counts, for one named JSON field, how many times each field type was seen, in a map from type to
 * count. The type with the highest count is reported as the main type, and the others, by falling
 * count, as alternatives.
 */
package MITI.bridges.json.Import.model;

import MITI.bridges.json.Import.metadata.DbType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Property extends JsonField {
	private final Map<DbType.FieldType, Integer> types = new HashMap<>();

	/**
	 * Class constructor
	 */
	public Property(DbType.FieldType type, String name) {
		super(name);
		registerType(type);
	}

	public DbType.FieldType getType() {
		return Collections.max(types.entrySet(), Map.Entry.comparingByValue()).getKey();
	}

	public String getAlternativeTypeString() {
		// skip(1) drops the main type, so a field seen with only one type gives an empty string.
		return getSortedStream().skip(1).map(t -> DbType.parseFeatureDataType(t.getKey()))
				.collect(Collectors.joining(", "));
	}

	@Override
	public String toString() {
		return name + "[" + getSortedStream().map(t -> t.getKey() + " - " + t.getValue())
				.collect(Collectors.joining(", ")) + "]";
	}

	private Stream<Map.Entry<DbType.FieldType, Integer>> getSortedStream() {
		return types.entrySet().stream().sorted(Map.Entry.<DbType.FieldType, Integer>comparingByValue().reversed());
	}

	public void registerType(final DbType.FieldType type) {
		// Sets the count to 1, replacing any earlier count for this type.
		types.put(type, 1);
	}

	public void registerType(final DbType.FieldType type, final int counter) {
		Integer o = types.get(type);
		if (o == null)
			o = 0;
		types.put(type, counter + o);
	}

}
