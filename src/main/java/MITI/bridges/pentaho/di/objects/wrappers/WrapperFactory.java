/*
 * Turns parsed graph nodes into wrapper objects, choosing the class from the node's type string.
 * It keeps one wrapper per node, so repeated lookups return the same instance.
 */
package MITI.bridges.pentaho.di.objects.wrappers;

import MITI.bridges.pentaho.di.graphml.parser.objects.BaseNodeItem;
import MITI.messages.MIRModelBridge.BLIB;

import java.util.HashMap;
import java.util.Map;

public class WrapperFactory
{
	private Map<BaseNodeItem, AbstractNodeWrapper> cache;
	{
		cache = new HashMap<BaseNodeItem, AbstractNodeWrapper>();
	}
	
	private Map<String, Class<?>> typeToWrapper = new HashMap<String, Class<?>>()
	{
		{
			put("Transformation", TransformationWrapper.class);
			put("Transformation Step", TransformationStepWrapper.class);
			put("Transformation Stream field", TransformationStreamFieldWrapper.class);
			put("Job Entry", JobEntryWrapper.class);
			put("Job", JobWrapper.class);
			put("File Field", BasicConnectionFieldWrapper.class);
			// Both "File Field" and "Database Column" nodes become BasicConnectionFieldWrapper;
			// type names must match exactly.
			put("Database Column", BasicConnectionFieldWrapper.class);

			put("Database Connection", DatabaseConnectionWrapper.class);
			put("SQL Query", SQLWrapper.class);
			put("Database Table", DatabaseTableWrapper.class);
			put("File", FileWrapper.class);

		}
	};
	
	public AbstractNodeWrapper createNode(BaseNodeItem node) {
		if (node == null) {
			return null;
		}
		AbstractNodeWrapper w = cache.get(node);
		if (w == null) {
			Class<?> clazz = typeToWrapper.get(node.getType());
			if (clazz != null) {
				try {
					// Each mapped class needs a constructor taking BaseNodeItem and this factory's
					// runtime class. The new wrapper is cached only after construction succeeds.
					w = (AbstractNodeWrapper) clazz.getDeclaredConstructor(BaseNodeItem.class, getClass()).newInstance(node, this);
					cache.put(node,w);
					
				} catch (Exception e) {
					// A failed construction is logged and yields null without caching, so the next
					// call for the same node tries again.
					BLIB.DBG_DEBUG.log(e, new Object[]{e.getMessage()});
				}			
			} else {
				// Unknown types are logged on every call and also return null.
				BLIB.DBG_DEBUG.log(new Object[]{"Unsupported nodeItem type "+node.getType()});
			}
		}
		return w;
	}

}
