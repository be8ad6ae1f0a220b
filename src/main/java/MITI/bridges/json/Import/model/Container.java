/*
 * A generic tree of object or array containers and leaf properties, built up while documents are
 * scanned. Beside it, each container keeps a count for every field name of how often each
 * FieldType was seen there. create and createProperty build children by reflection from the class
 * names given to the constructor, and create links each child back to its parent. getType and
 * getAlternativeTypeString sort those counts with compareTypes: the first type is the dominant
 * one, and the rest become the alternatives.
 */
package MITI.bridges.json.Import.model;

import MITI.MIRException;
import MITI.bridges.json.Import.metadata.DbType;
import MITI.bridges.json.Import.metadata.DbType.FieldType;
import MITI.messages.MIRJson.MBI_JSON;

import java.lang.reflect.InvocationTargetException;
import java.security.InvalidParameterException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Self-referential generics let subclasses such as MongoContainer get children and parents of
 * their own type without casts.
 */
public class Container<T extends Container<T, E>, E extends Property> extends JsonField {
	protected final Map<String, T> containers = new HashMap<>();
	protected final Map<String, E> properties = new HashMap<>();
	/**
	 * Field name mapped to type and occurrence count; it covers names of both containers and
	 * properties.
	 */
	protected final Map<String, Map<FieldType, Integer>> types = new HashMap<>();
	protected final boolean array;
	protected T parent;
	/**
	 * Set on a child object made under a name that already holds an array; Level skips such
	 * children and their whole subtree.
	 */
	protected boolean deadBranch;
	private String containerClassName;
	private String propertyClassName;

	public Container(String name, boolean array, String containerClassName, String propertyClassName) {
		super(name);
		this.array = array;
		this.containerClassName = containerClassName;
		this.propertyClassName = propertyClassName;
	}

	public boolean isEmpty() {
		return containers.isEmpty() && properties.isEmpty();
	}

	public T getOrCreateObject(String name) throws MIRException {
		return create(name, false);
	}

	public T createArray(String name) throws MIRException {
		return create(name, true);
	}

	/**
	 * add a property to the types map
	 *
	 * @param name          name of the property
	 * @param fieldType     the type
	 */
	public void registerType(String name, FieldType fieldType) {
		registerType(name, fieldType, 1);
	}

	/**
	 * add a property to the types map
	 *
	 * @param name          name of the property
	 * @param fieldType     the type
	 * @param increment     increase the occurrence counter by this value
	 */
	public void registerType(String name, FieldType fieldType, int increment) {
		// Occurrences add up per name and type: registering "a" as STRING twice and then as NUMBER
		// once gives {STRING: 2, NUMBER: 1}.
		Map<FieldType, Integer> occurrence = types.get(name);
		if (occurrence == null) {
			occurrence = new HashMap<>();
			types.put(name, occurrence);
		}
		Integer count = occurrence.get(fieldType);
		if (count == null) {
			count = 0;
		}
		occurrence.put(fieldType, increment + count);
	}

	/**
	 * The type is always counted, and any property of the same name is dropped, so a name seen
	 * first as a primitive and later as an object becomes a container. If a container exists, an
	 * array replaces an object. An object arriving where an array exists is returned unlinked and
	 * flagged dead. Same kind returns the existing container, and the new one is thrown away.
	 */
	protected T create(String name, boolean array) throws MIRException {
		T child = null;
		try {
			// The subclass named by containerClassName needs a public (String, boolean)
			// constructor; any reflection failure is logged and wrapped in MIRException.
			child = (T) Class.forName(containerClassName).getConstructor(String.class, boolean.class).newInstance(name, array);
		} catch ( InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | ClassNotFoundException ex) {
			MBI_JSON.ERROR_CONTAINER_NOT_CREATED.log(ex.getMessage());
			throw new MIRException(ex);
		}
		// Despite its name, setParent(child) sets child.parent to this container. It runs even
		// when the child is later discarded.
		setParent(child);
		registerType(name, array ? FieldType.ARRAY : FieldType.REFERENCED_DOCUMENT);
		properties.remove(name);
		T oldContainer = containers.get(name);
		if (oldContainer != null) {
			if (!oldContainer.isArray() && array) {
				containers.put(name, child);
				return child;
			}
			if (oldContainer.isArray() && !array) {
				child.deadBranch = true;
				return child;
			}
			return oldContainer;
		}
		containers.put(name, child);
		return child;
	}

	/**
	 * The type is counted even when null is returned. Null comes back when this is a non-empty
	 * array or a container of that name exists. Otherwise a new property is built by reflection
	 * through a (FieldType, String) constructor, or the existing one records the extra type.
	 */
	public E createProperty(String name, FieldType fieldType) throws MIRException {
		registerType(name, fieldType);
		if ((isArray() && !isEmpty()) || containers.containsKey(name)) { // chain property to container instead
			return null;
		}
		E value = properties.get(name);
		if (value == null) {
			try {
				properties.put(name, (E) Class.forName(propertyClassName).getConstructor(FieldType.class, String.class).newInstance(fieldType, name));
			} catch ( InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | ClassNotFoundException ex) {
				MBI_JSON.ERROR_CONTAINER_NOT_CREATED.log(ex.getMessage());
				throw new MIRException(ex);
			}
		} else {
			value.registerType(fieldType);
		}
		return properties.get(name);
	}

	/**
	 * return containing FieldTypes (Containers or Property) 
	 *  
	 * @param name          of the field
	 * @return              the most occurring FieldType (except for coexisting container objects)
	 *                      can be null
	 */
	public FieldType getType(String name) {
		// Because compareTypes puts complex types first, one ARRAY occurrence outranks ten STRING
		// occurrences. create registers a complex type before it stores a container, so the
		// exception fires only if the containers and the counts disagree.
		if (!types.containsKey(name)) return null;
		FieldType bestFit = getSortedStream(name).findFirst().get().getKey();
		if (containers.get(name) != null && !isComplexType(bestFit)) {
			
			// there must be a Container Object where no Properties registered
			throw new InvalidParameterException();
		}
		return bestFit;
	}
	
	/**
	 * return comma separated list of less occurring FieldTypes
	 *
	 * @param name          of the field
	 * @return              all FieldTypes except the best fitting one, comma separated;
	 *                      can be null
	 */
	public String getAlternativeTypeString(String name) {
		if (!types.containsKey(name)) return null;
		// skip(1) drops the dominant type. For {ARRAY: 1, STRING: 3, INTEGER: 1}, the sort gives
		// ARRAY, STRING, INTEGER, and the result is "string, integer". A single type gives "".
		// Types that parseFeatureDataType does not handle make it throw.
		return getSortedStream(name)
			.skip(1).map(fieldType -> FieldType.ARRAY.equals(fieldType.getKey()) ? "array" : DbType.parseFeatureDataType(fieldType.getKey()))
			.collect(Collectors.joining(", "));
	}

	/**
	 * For example, "a[ STRING: 2, NUMBER: 1 ]; b[ ARRAY: 1 ]", with each name's types in the same
	 * order as getType uses.
	 */
	public String debugString() {
		return types.keySet().stream().map(name -> (name + "[ " + getSortedStream(name).map(entry -> entry.getKey() + ": " + entry.getValue()).collect(Collectors.joining(", ")) + " ]")).collect(Collectors.joining("; "));
	}

	private boolean isComplexType(FieldType type) {
		return type == FieldType.ARRAY || type == FieldType.REFERENCED_DOCUMENT;
	}

	/**
	 * sorting:
	 * 1. array or embedded container before other types
	 * 2. higher count (not between two container types)
	 * 3. type
	 */
	private int compareTypes(Entry<FieldType, Integer> o1, Entry<FieldType, Integer> o2) {
		// The default is descending count. A complex type always beats a non-complex one. Between
		// ARRAY and REFERENCED_DOCUMENT the count is zeroed, so the ordinal decides and ARRAY wins
		// whatever the counts. Equal counts also fall back to the ordinal.
		int diff = Integer.compare(o2.getValue(), o1.getValue());
		if (o1.getKey()!=o2.getKey()) {
			if (isComplexType(o1.getKey())) {
				if (!isComplexType(o2.getKey())) {
					return -1;
				}
				diff = 0;
			} else if (isComplexType(o2.getKey())) {
				if (!isComplexType(o1.getKey())) {
					return 1;
				}
			}
		}
		return diff!=0 ? diff : Integer.compare(o1.getKey().ordinal(), o2.getKey().ordinal());
	}

	private Stream<Entry<FieldType, Integer>> getSortedStream(String name) {
		 return types.get(name).entrySet().stream().sorted((o1, o2) -> compareTypes(o1, o2));
	}

	public String getNameWithGeneralType() {
		// Builds the path from the root down: a root object "root" holding the array "items" gives
		// "{root}[items]".
		return (parent == null ? "" : parent.getNameWithGeneralType()) + (array ? String.format("[%s]", name) : String.format("{%s}", name));
	}

	public boolean isArray() {
		return array;
	}

	public boolean isDeadBranch() {
		return deadBranch;
	}

	public T getParent() {
		// The root returns itself, so walking up always ends on a non-null container.
		return parent != null ? parent : (T) this;
	}

	public void setParent(T parent) {
		parent.parent = (T) this;
	}

	/**
	 * The views cannot be modified but stay live, so they reflect later create calls.
	 */
	public Map<String, T> getContainers() {
		return Collections.unmodifiableMap(containers);
	}

	public Map<String, E> getProperties() {
		return Collections.unmodifiableMap(properties);
	}
}
