// Stand-in for the host's MIR model object. Every model class keeps its attributes in one
// property map and its associations in named link lists; the classes' own methods are one-liners
// over the protected helpers below. A link added through addLink is recorded on both ends (under
// the role on this side and the inverse role on the other); an owned object has this object as
// its parent, and is what depthTraversal, delete and the model file writer go through.
package MITI.sdk;

import MITI.MIRException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicLong;

public class MIRObject implements Comparable<MIRObject>
{
	private static final AtomicLong NEXT_ID = new AtomicLong(1);

	/** Orders objects by name, then by id, for the sorted collections the getters return. */
	public static final Comparator<Object> BY_NAME = (a, b) -> {
		MIRObject x = (MIRObject) a, y = (MIRObject) b;
		int c = x.getName().compareTo(y.getName());
		return c != 0 ? c : Long.compare(x.id, y.id);
	};

	private long id = NEXT_ID.getAndIncrement();
	private MIRObject parent;
	private final Map<String, Object> properties = new LinkedHashMap<>();
	private final Map<String, List<MIRObject>> links = new LinkedHashMap<>();

	public long getId() { return id; }

	/** The BY_NAME order, for the sorted maps bridges key by model objects. */
	@Override
	public int compareTo(MIRObject other) { return BY_NAME.compare(this, other); }

	/** Used by the model file reader to keep the ids the file names. */
	public void setId(long id)
	{
		this.id = id;
		NEXT_ID.accumulateAndGet(id + 1, Math::max);
	}

	public short getElementType() { return MIRElementType.idOf(getClass()); }

	public boolean isInstanceOf(short type)
	{
		Class<?> c = MIRElementType.classOf(type);
		return c != null && c.isInstance(this);
	}

	public String getName() { return getString("Name"); }

	public boolean setName(String name) { return set("Name", name); }

	/** Sets the name, made unique among the objects that share this object's parent role. */
	public boolean setUniqueName(String name, char separator)
	{
		String unique = name;
		if (parent != null) {
			for (Map.Entry<String, List<MIRObject>> e : parent.links.entrySet()) {
				if (e.getValue().contains(this)) {
					unique = parent.uniqueName(e.getKey(), name, separator, this);
					break;
				}
			}
		}
		return setName(unique);
	}

	public MIRObject getParent() { return parent; }

	public MIRModel getRootModel()
	{
		MIRObject o = this;
		while (o != null && !(o instanceof MIRModel))
			o = o.parent;
		return (MIRModel) o;
	}

	/** Detaches this object from every object it is linked with, and deletes what it owns. */
	public boolean delete()
	{
		for (MIRObject child : getOwnedObjects())
			child.delete();
		for (List<MIRObject> list : links.values())
			for (MIRObject other : list)
				for (List<MIRObject> back : other.links.values())
					back.remove(this);
		links.clear();
		parent = null;
		return true;
	}

	/**
	 * Visits this object and, depth first, what it owns: traverse decides whether an object is
	 * visited (and gone into); pre_process and post_process run around its owned objects.
	 */
	public void depthTraversal(MIR_Object.MIRTraversalOperation operation) throws MIRException
	{
		if (!operation.traverse(this))
			return;
		operation.pre_process(this, false);
		for (MIRObject child : getOwnedObjects())
			child.depthTraversal(operation);
		operation.post_process(this);
	}

	// ---------------------------------------------------------------------------------------
	// Properties
	// ---------------------------------------------------------------------------------------

	public Map<String, Object> getProperties() { return properties; }

	protected Object get(String key) { return properties.get(key); }

	protected String getString(String key)
	{
		Object v = properties.get(key);
		return v == null ? "" : v.toString();
	}

	protected boolean getBoolean(String key)
	{
		Object v = properties.get(key);
		return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(v.toString());
	}

	protected long getLong(String key)
	{
		Object v = properties.get(key);
		return v instanceof Number ? ((Number) v).longValue() : v == null || v.toString().isEmpty() ? 0 : Long.parseLong(v.toString());
	}

	protected int getInt(String key) { return (int) getLong(key); }

	protected short getShort(String key) { return (short) getLong(key); }

	protected byte getByte(String key) { return (byte) getLong(key); }

	protected boolean set(String key, Object value)
	{
		if (value == null)
			properties.remove(key);
		else
			properties.put(key, value);
		return true;
	}

	// ---------------------------------------------------------------------------------------
	// Links
	// ---------------------------------------------------------------------------------------

	/** The raw link lists, by role, for the model file writer and reader. */
	public Map<String, List<MIRObject>> getLinkMap() { return links; }

	/** Sets the owner, for the model file reader. */
	public void setParent(MIRObject parent) { this.parent = parent; }

	/** The objects this object owns, in the order they were linked. */
	public List<MIRObject> getOwnedObjects()
	{
		List<MIRObject> owned = new ArrayList<>();
		for (List<MIRObject> list : links.values())
			for (MIRObject o : list)
				if (o.parent == this && !owned.contains(o))
					owned.add(o);
		return owned;
	}

	private List<MIRObject> list(String role) { return links.computeIfAbsent(role, k -> new ArrayList<>()); }

	/**
	 * Links obj under role, and this object under inverseRole on obj (when not null); an owning
	 * link makes this object obj's parent. Returns false when obj is null or already linked.
	 */
	protected boolean addLink(String role, MIRObject obj, String inverseRole, boolean owning)
	{
		if (obj == null || list(role).contains(obj))
			return false;
		list(role).add(obj);
		if (inverseRole != null && !obj.list(inverseRole).contains(this))
			obj.list(inverseRole).add(this);
		if (owning)
			obj.parent = this;
		return true;
	}

	/** Like addLink, after renaming obj (name, name_1, name_2 ...) when its name is taken in role. */
	protected boolean addLinkUniqueName(String role, MIRObject obj, String inverseRole, boolean owning, char separator)
	{
		if (obj == null)
			return false;
		obj.setName(uniqueName(role, obj.getName(), separator, obj));
		return addLink(role, obj, inverseRole, owning);
	}

	private String uniqueName(String role, String name, char separator, MIRObject self)
	{
		String candidate = name;
		for (int n = 1; findByName(role, candidate, self) != null; n++)
			candidate = name + separator + n;
		return candidate;
	}

	private MIRObject findByName(String role, String name, MIRObject except)
	{
		List<MIRObject> list = links.get(role);
		if (list != null)
			for (MIRObject o : list)
				if (o != except && (MIRObjectCollections.isSdkCaseSensitive() ? o.getName().equals(name) : o.getName().equalsIgnoreCase(name)))
					return o;
		return null;
	}

	/** Makes obj the only object under role (a to-one link); null clears it. */
	protected boolean setLink(String role, MIRObject obj, String inverseRole, boolean owning)
	{
		for (MIRObject old : new ArrayList<>(list(role)))
			removeLink(role, old, inverseRole);
		return obj == null || addLink(role, obj, inverseRole, owning);
	}

	protected boolean removeLink(String role, MIRObject obj, String inverseRole)
	{
		if (obj == null || !list(role).remove(obj))
			return false;
		if (inverseRole != null)
			obj.list(inverseRole).remove(this);
		if (obj.parent == this)
			obj.parent = null;
		return true;
	}

	protected boolean containsLink(String role, MIRObject obj) { return links.containsKey(role) && links.get(role).contains(obj); }

	@SuppressWarnings("unchecked")
	protected <T> T getLink(String role)
	{
		List<MIRObject> list = links.get(role);
		return list == null || list.isEmpty() ? null : (T) list.get(0);
	}

	@SuppressWarnings("unchecked")
	protected <T> List<T> getLinks(String role)
	{
		List<MIRObject> list = links.get(role);
		return list == null ? new ArrayList<>() : new ArrayList<>((List<T>) list);
	}

	protected <T> Iterator<T> getLinkIterator(String role) { return this.<T>getLinks(role).iterator(); }

	protected int getLinkCount(String role)
	{
		List<MIRObject> list = links.get(role);
		return list == null ? 0 : list.size();
	}

	@SuppressWarnings("unchecked")
	protected <T> T getLinkByName(String role, String name) { return (T) findByName(role, name, null); }

	/** The linked objects ordered by name (then id). */
	@SuppressWarnings("unchecked")
	protected <T> SortedSet<T> getLinkSet(String role)
	{
		SortedSet<T> set = new TreeSet<>((Comparator<? super T>) BY_NAME);
		set.addAll(getLinks(role));
		return set;
	}

	/** The linked objects ordered by their Position property. */
	protected <T> List<T> getLinksByPosition(String role)
	{
		List<T> list = getLinks(role);
		Collections.sort(list, Comparator.comparingLong(o -> ((MIRObject) o).getLong("Position")));
		return list;
	}

	@Override
	public String toString() { return getClass().getSimpleName() + "[" + id + (getName().isEmpty() ? "" : " " + getName()) + "]"; }
}
