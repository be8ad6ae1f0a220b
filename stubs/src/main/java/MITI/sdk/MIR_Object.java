// Stand-in for the host's MIR object helpers: the element-type test on type ids and the
// traversal callback that MIRObject.depthTraversal drives.
package MITI.sdk;

import MITI.MIRException;

public class MIR_Object
{
	public interface MIRTraversalOperation
	{
		/** Whether to visit this object and go into the objects it owns. */
		boolean traverse(MIRObject object) throws MIRException;

		void pre_process(MIRObject object, boolean isLink) throws MIRException;

		void post_process(MIRObject object) throws MIRException;
	}

	/** Whether the element type t is the type parentType or one of its subtypes. */
	public static boolean isInstanceOf(short t, short parentType)
	{
		Class<?> parent = MIRElementType.classOf(parentType);
		Class<?> type = MIRElementType.classOf(t);
		return parent != null && type != null && parent.isAssignableFrom(type);
	}
}
