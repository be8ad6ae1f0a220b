/*
 * Reads and writes user-defined properties on model elements. It fetches the property type for the
 * element's type, with "SAP R3" passed, before getting or setting the value. Boolean values are
 * stored as Yes or No with a boolean data type, and strings with a varchar type.
 */
package MITI.bridges.SapR3.Import;

import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPropertyValue;

public class UdpUtil {
	public static String getStrUdp(MIRModel model, MIRElement element, String udpName) {
		MIRPropertyValue propertyValue = MIRUdpLib.getPropertyValue(MIRUdpLib.fetchPropertyType(model,
			element.getElementType(), udpName, (byte) 0, "SAP R3", "", "SQL_VARCHAR", false), element);
		// A property with no value reads as an empty string.
		if (propertyValue != null) {
			return propertyValue.getValue();
		} else {
			return "";
		}
	}

	public static void setUdp(MIRModel model, MIRElement element, String udpName, Boolean value) {
		Boolean udpValue = value;
		// value must not be null, because it is unboxed here.
		String udpValueAsString = udpValue ? "Yes" : "No";
		_setUdp(model, element, udpName, udpValueAsString, "SQL_BOOLEAN");
	}
	
	public static void setUdp(MIRModel model, MIRElement element, String udpName, String value) {
		_setUdp(model, element, udpName, value, "SQL_VARCHAR");
	}
	
	private static void _setUdp(MIRObject model, MIRElement element, String udpName, String udpValueAsString, String dataType) {
		MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(model, element.getElementType(), udpName,
			(byte) 0, "SAP R3", "", dataType, true), udpValueAsString, element);
	}
}
