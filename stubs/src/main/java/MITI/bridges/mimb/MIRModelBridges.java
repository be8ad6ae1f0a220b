// Stand-in for the host's bridge directory: builds a bridge's specification from its literal.
package MITI.bridges.mimb;

import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.util.text.BridgeSpecificationLiteral;

public class MIRModelBridges
{
	public static BridgeSpecification buildSpecification(String VId, boolean isExport, BridgeSpecificationLiteral literal, String prefix, Class<?> interfaceClass)
	{
		String id = VId == null || VId.isEmpty() ? literal.getBridge_Id() : VId;
		return new BridgeSpecification(id, isExport);
	}
}
