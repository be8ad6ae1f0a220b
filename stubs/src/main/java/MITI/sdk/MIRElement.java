// Stand-in for the host's element (MIRElement): the base of the model objects that carry a description, native id and native type.
package MITI.sdk;

public class MIRElement extends MIRObject
{
	public String getDescription() { return getString("Description"); }

	public boolean setDescription(String value) { return set("Description", value); }

	public String getInitialValue() { return getString("InitialValue"); }

	public boolean setInitialValue(String value) { return set("InitialValue", value); }

	public String getNativeId() { return getString("NativeId"); }

	public boolean setNativeId(String value) { return set("NativeId", value); }

	public String getNativeType() { return getString("NativeType"); }

	public boolean setNativeType(String value) { return set("NativeType", value); }

	public short getPosition() { return getShort("Position"); }

	public boolean setPosition(short value) { return set("Position", value); }

	public String getValue() { return getString("Value"); }

	public boolean setValue(String value) { return set("Value", value); }

	public boolean addNote(MIRNote value) { return addLink("Note", value, "Element", true); }

	public int getNoteCount() { return getLinkCount("Note"); }

	public boolean setFrom(MIRElement other) { getProperties().putAll(other.getProperties()); return true; }

	public String getPath() { return getPath(true); }

	public String getPath(boolean withTypes) { MIRObject p = getParent(); String s = (withTypes ? "[" + MIRElementType.getName(getElementType()) + "]" : "") + getName(); return p == null || p instanceof MIRModel ? "/" + s : (p instanceof MIRElement ? ((MIRElement) p).getPath(withTypes) : "") + "/" + s; }

	public boolean recursiveDelete() { return delete(); }

	/** A copy of this element's properties, without its links. */
	@Override
	public MIRElement clone() { try { MIRElement copy = getClass().getDeclaredConstructor().newInstance(); copy.getProperties().putAll(getProperties()); return copy; } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); } }

	/** The element's value of the property type named propertyTypeName, or null. */
	public MIRPropertyValue getPropertyValue(String propertyTypeName) { for (MIRPropertyValue v : this.<MIRPropertyValue>getLinks("PropertyValue")) if (v.getPropertyType() != null && v.getPropertyType().getName().equals(propertyTypeName)) return v; return null; }
}
