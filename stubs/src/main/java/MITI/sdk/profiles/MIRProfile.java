// Stand-in for the host's profile: one entity per element type of the model classes. A property
// is what a class has getX and setX for; a link is what it has addX for, a child link when the
// object added is owned by the class's object.
package MITI.sdk.profiles;

import MITI.sdk.MIRDate;
import MITI.sdk.MIRElementType;
import MITI.sdk.MIRObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class MIRProfile
{
	private final int profileId;
	private final String name;
	private final List<MIRProfileEntity> entities = new ArrayList<>();

	public MIRProfile(int profileId, String name)
	{
		this.profileId = profileId;
		this.name = name;
		for (short t : MIRElementType.getTypes())
			entities.add(new MIRProfileEntity(this, t));
		for (MIRProfileEntity e : entities)
			describe(e);
	}

	public int getProfileId() { return profileId; }

	public String getName() { return name; }

	public MIRProfileEntity[] getProfileEntities() { return entities.toArray(new MIRProfileEntity[0]); }

	/** The entity of the model (the first root entity). */
	public MIRProfileEntity getRootProfileEntity()
	{
		MIRProfileEntity e = getProfileEntity(MIRElementType.idOf(MITI.sdk.MIRModel.class));
		return e != null ? e : entities.stream().filter(MIRProfileEntity::isRoot).findFirst().orElse(null);
	}

	/** The entity of the element type, or of its nearest supertype that has one. */
	public MIRProfileEntity getProfileEntity(short elementType)
	{
		for (Class<?> c = MIRElementType.classOf(elementType); c != null; c = c.getSuperclass())
			for (MIRProfileEntity e : entities)
				if (e.getType() == c)
					return e;
		return null;
	}

	private void describe(MIRProfileEntity e)
	{
		Class<?> c = e.getType();
		Method[] methods = c.getMethods();
		Arrays.sort(methods, Comparator.comparing(Method::getName));
		TreeSet<String> props = new TreeSet<>();
		for (Method m : methods) {
			String n = m.getName();
			if (n.startsWith("get") && n.length() > 3 && !n.equals("getId") && m.getParameterCount() == 0 && isValue(m.getReturnType()) && hasSetter(c, n.substring(3), m.getReturnType()))
				props.add(n.substring(3));
		}
		for (String p : props)
			e.addProfileAttribute(new MIRProfileProperty(p, "@" + p));
		TreeSet<String> roles = new TreeSet<>();
		for (Method m : methods) {
			String n = m.getName();
			if (n.startsWith("add") && !n.endsWith("UniqueName") && m.getParameterCount() == 1 && MIRObject.class.isAssignableFrom(m.getParameterTypes()[0]) && roles.add(n.substring(3))) {
				Class<?> target = m.getParameterTypes()[0];
				MIRProfileLink link = new MIRProfileLink(e, null, n.substring(3), owns(c, m, target));
				for (MIRProfileEntity child : entities)
					if (target.isAssignableFrom(child.getType()))
						link.addChild(child);
				e.addProfileLink(link);
			}
		}
	}

	private static boolean isValue(Class<?> t) { return t.isPrimitive() && t != void.class || t == String.class || t == MIRDate.class; }

	private static boolean hasSetter(Class<?> c, String property, Class<?> type)
	{
		try {
			c.getMethod("set" + property, type);
			return true;
		} catch (NoSuchMethodException ex) {
			return false;
		}
	}

	/** Whether the object addX adds is owned by the object it is added to (tried on new objects). */
	private static boolean owns(Class<?> c, Method add, Class<?> target)
	{
		try {
			if (Modifier.isAbstract(c.getModifiers()) || Modifier.isAbstract(target.getModifiers()))
				return false;
			MIRObject owner = (MIRObject) c.getDeclaredConstructor().newInstance();
			MIRObject owned = (MIRObject) target.getDeclaredConstructor().newInstance();
			add.invoke(owner, owned);
			return owned.getParent() == owner;
		} catch (ReflectiveOperationException | RuntimeException ex) {
			return false;
		}
	}
}
