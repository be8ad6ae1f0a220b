// Stand-in for the host's object collector: gathers the objects of the given element types (or
// their subtypes) that a depth traversal visits.
package MITI.sdk.util;

import MITI.MIRException;
import MITI.sdk.MIRObject;
import MITI.sdk.MIR_Object;

import java.util.LinkedHashSet;
import java.util.Set;

public class ObjectCollector<T> implements MIR_Object.MIRTraversalOperation
{
	private final short[] types;
	private final Set<T> objects = new LinkedHashSet<>();

	public ObjectCollector(short[] types) { this.types = types; }

	@Override
	public boolean traverse(MIRObject object) { return true; }

	@Override
	@SuppressWarnings("unchecked")
	public void pre_process(MIRObject object, boolean isLink)
	{
		for (short type : types)
			if (object.isInstanceOf(type)) {
				objects.add((T) object);
				return;
			}
	}

	@Override
	public void post_process(MIRObject object)
	{
	}

	/** Collects from the objects owned by root, root included. */
	public Set<T> collect(MIRObject root)
	{
		try {
			root.depthTraversal(this);
		} catch (MIRException e) {
			throw new IllegalStateException(e);
		}
		return objects;
	}

	public Set<T> getObjects() { return objects; }
}
