/*
 * Looks up a base type by name in the store model, creating one and adding it to the model when
 * absent.
 */
package MITI.bridges.DatabricksUnityCatalogMetastore.common;

import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;

public class Util {
	public static MIRBaseType getBaseType(String name, MIRStoreModel model) {
		MIRType type = MIRTypeLib.getType(model, name, (short) 4);
		// A null lookup result means the model has no such type yet.
		if (type == null) {
			type = MIRTypeLib.createBaseType(name);
			model.addType(type);
		}
		return (MIRBaseType) type;
	}
}
