/*
 * An SQL node that exposes its "query" property text, or null when the node has no query.
 */
package MITI.bridges.pentaho.di.objects.wrappers;

import MITI.bridges.pentaho.di.graphml.parser.objects.BaseNodeItem;

public class SQLWrapper extends AbstractNodeWrapper {

	public SQLWrapper(BaseNodeItem item, WrapperFactory factory) {
		super(item, factory);
	}

	public String getSqlQueryText() {
	  return item.getPropertyValue("query");
	}


}
