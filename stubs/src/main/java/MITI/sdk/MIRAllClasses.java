// Stand-in for the host's model class factory: makes a model object of an element type.
package MITI.sdk;

public final class MIRAllClasses
{
	private MIRAllClasses() { }

	/** A new object of the element type's class (see MIRElementType), or null when the type is not known. */
	public static MIRObject createMIRObject(Short type)
	{
		Class<? extends MIRObject> c = type == null ? null : MIRElementType.classOf(type);
		if (c == null)
			return null;
		try {
			return c.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create a " + c.getSimpleName(), e);
		}
	}
}
