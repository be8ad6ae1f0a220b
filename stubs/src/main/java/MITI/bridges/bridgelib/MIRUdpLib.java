// Stand-in for the host's user-defined property library: property types are kept per element type
// in a model's property element type scopes, and property values link a property type to an element.
package MITI.bridges.bridgelib;

import MITI.sdk.MIRElement;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPropertyElementTypeScope;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRPropertyValue;

public class MIRUdpLib
{
	/** The scope of the model's property types for the element type; with create, made when missing. */
	public static MIRPropertyElementTypeScope fetchPropertyElementTypeScope(MIRObject model, short elementType, boolean create)
	{
		MIRModel root = model instanceof MIRModel ? (MIRModel) model : model.getRootModel();
		if (root == null)
			return null;
		for (MIRObject o : MIRBridgeLib.links(root, "PropertyElementTypeScope"))
			if (o instanceof MIRPropertyElementTypeScope && ((MIRPropertyElementTypeScope) o).getScope() == elementType)
				return (MIRPropertyElementTypeScope) o;
		if (!create)
			return null;
		MIRPropertyElementTypeScope scope = new MIRPropertyElementTypeScope();
		scope.setScope(elementType);
		root.addPropertyElementTypeScope(scope);
		return scope;
	}

	/**
	 * The model's property type of that name for the element type; with create, made when
	 * missing, with the usage (e.g. "USER"), group and data type (e.g. "SQL_VARCHAR").
	 */
	public static MIRPropertyType fetchPropertyType(MIRObject model, short elementType, String name, byte kind, String usage, String group,
			String dataType, boolean create)
	{
		return fetchPropertyType(model, elementType, name, kind, usage, group, dataType, create, null);
	}

	/** Like the above, with the initial (default) value of a new property type. */
	public static MIRPropertyType fetchPropertyType(MIRObject model, short elementType, String name, byte kind, String usage, String group,
			String dataType, boolean create, String initialValue)
	{
		MIRPropertyElementTypeScope scope = fetchPropertyElementTypeScope(model, elementType, create);
		if (scope == null)
			return null;
		for (MIRPropertyType type : scope.getPropertyTypes())
			if (type.getName().equals(name))
				return type;
		if (!create)
			return null;
		MIRPropertyType type = new MIRPropertyType();
		type.setName(name);
		type.setUsage(usage == null ? "" : usage);
		type.setGroup(group == null ? "" : group);
		type.setDataType(dataType == null ? "" : dataType);
		if (initialValue != null && !initialValue.isEmpty())
			type.setInitialValue(initialValue);
		scope.addPropertyType(type);
		return type;
	}

	/** The element's value of the property type, or null. */
	public static MIRPropertyValue getPropertyValue(MIRPropertyType type, MIRElement element)
	{
		if (type == null || element == null)
			return null;
		for (MIRObject o : MIRBridgeLib.links(element, "PropertyValue"))
			if (o instanceof MIRPropertyValue && MIRBridgeLib.links(o, "PropertyType").contains(type))
				return (MIRPropertyValue) o;
		return null;
	}

	/** The element's value of the property type as text; the property type's initial value when the element has none. */
	public static String getPropertyValueValue(MIRPropertyType type, MIRElement element)
	{
		if (type == null)
			return "";
		MIRPropertyValue value = getPropertyValue(type, element);
		return value != null ? value.getValue() : type.getInitialValue();
	}

	/** Sets the element's value of the property type, making the property value when missing. */
	public static MIRPropertyValue setPropertyValue(MIRPropertyType type, String value, MIRElement element)
	{
		if (type == null || element == null)
			return null;
		MIRPropertyValue propertyValue = getPropertyValue(type, element);
		if (propertyValue == null) {
			propertyValue = new MIRPropertyValue();
			propertyValue.addPropertyType(type);
			propertyValue.addElement(element);
		}
		propertyValue.setValue(value == null ? "" : value);
		return propertyValue;
	}
}
