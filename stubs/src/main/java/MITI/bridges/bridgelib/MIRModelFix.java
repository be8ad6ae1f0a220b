// Stand-in for the host's model fixer: deletes the objects a model must not keep, i.e. feature maps
// without a destination feature and property values without a property type.
package MITI.bridges.bridgelib;

import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPropertyValue;
import MITI.sdk.MIRStoreModel;
import MITI.util.log.MIRLogger;

import java.util.ArrayList;
import java.util.List;

public class MIRModelFix
{
	private final MIRLogger logger;

	public MIRModelFix(MIRLogger logger) { this.logger = logger; }

	/** Deletes the invalid objects of the model; returns how many were deleted. */
	public int deleteInvalidObjects(MIRStoreModel model)
	{
		List<MIRObject> invalid = new ArrayList<>();
		collect(model, invalid);
		for (MIRObject o : invalid)
			o.delete();
		if (!invalid.isEmpty())
			BLIB.DBG_DEBUG.log(logger, "Deleted " + invalid.size() + " invalid objects from the model " + model.getName());
		return invalid.size();
	}

	private static void collect(MIRObject o, List<MIRObject> invalid)
	{
		if ((o instanceof MIRFeatureMap && MIRBridgeLib.links(o, "DestinationFeature").isEmpty())
				|| (o instanceof MIRPropertyValue && MIRBridgeLib.links(o, "PropertyType").isEmpty())) {
			invalid.add(o);
			return;
		}
		for (MIRObject child : o.getOwnedObjects())
			collect(child, invalid);
	}
}
