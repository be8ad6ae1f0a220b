/*
 * A database table node: it reads its table and schema names and finds its columns by following
 * outgoing "contains" edges.
 */
package MITI.bridges.pentaho.di.objects.wrappers;

import MITI.bridges.pentaho.di.graphml.parser.objects.BaseNodeItem;

import java.util.ArrayList;
import java.util.Collection;

public class DatabaseTableWrapper extends AbstractNodeWrapper {

        public DatabaseTableWrapper(BaseNodeItem item, WrapperFactory factory) {
          super(item, factory);
        }

	public String getTableName() {
	  return item.getPropertyValue("table");
	}

	public String getSchemaName() {
	  return item.getPropertyValue("schema");
	}
	
 	/**
 	 * Keeps only followers wrapped as BasicConnectionFieldWrapper and silently drops any other
 	 * node kind reached by "contains".
 	 */
 	public Collection<BasicConnectionFieldWrapper> getColumns() {
	  Collection<BasicConnectionFieldWrapper> result = new ArrayList<BasicConnectionFieldWrapper>();
	  Collection<AbstractNodeWrapper> abs = getFollowingNodesByEdgeName("contains");
	  for (AbstractNodeWrapper i : abs) {
	    if (i instanceof BasicConnectionFieldWrapper) {
	      result.add((BasicConnectionFieldWrapper) i);
	    }	    
	  }
	  return result;
	}
}
