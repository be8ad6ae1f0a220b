/*
 * A file node whose only extra accessor returns its "path" property, or null when it has none.
 */
package MITI.bridges.pentaho.di.objects.wrappers;

import MITI.bridges.pentaho.di.graphml.parser.objects.BaseNodeItem;

public class FileWrapper extends AbstractNodeWrapper {

	public FileWrapper(BaseNodeItem item, WrapperFactory factory) {
		super(item, factory);
	}

	public String getPath() {
		return item.getPropertyValue("path");
	}

}
