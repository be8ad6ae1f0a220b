/*
 * Decides from an item's name and type name whether that item gets processed.
 */
package MITI.bridges.DatabricksUnityCatalogMetastore.common;

import MITI.bridges.DatabricksUnityCatalogMetastore.objects.BaseObject;

public interface IItemFilter {
	 <T extends BaseObject> boolean match(String itemName, String itemType);
}
