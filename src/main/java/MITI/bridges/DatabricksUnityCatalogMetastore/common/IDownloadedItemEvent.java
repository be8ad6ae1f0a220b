/*
 * Callbacks a subscriber implements to receive each parsed object and each raw downloaded
 * response.
 */
package MITI.bridges.DatabricksUnityCatalogMetastore.common;

import MITI.bridges.DatabricksUnityCatalogMetastore.objects.BaseObject;

public interface IDownloadedItemEvent {
	<T extends BaseObject> boolean onObjectParsed(T obj);
	void onObjectContentLoaded(String parentName, String child, String content);
}
