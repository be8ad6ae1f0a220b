// Stand-in for the host's type library: looks up and creates a model's base, class and array types,
// and factorizes duplicate types (same kind, properties and references) into one.
package MITI.bridges.bridgelib;

import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassType;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MIRTypeLib
{
	/** The logical name of the base type of features whose type is not known. */
	public static final String UNDEFINED = "UNDEFINED";

	/** The links that tell two otherwise equal types apart. */
	private static final List<String> TYPE_REFERENCES = Arrays.asList("DerivedFromConcreteType", "ArrayOfType", "AssociatedClass");

	/** A new base type (not added to any model) of the logical name, e.g. "STRING". */
	public static MIRBaseType createBaseType(String logicalName)
	{
		MIRBaseType type = new MIRBaseType();
		type.setName(logicalName);
		type.setDataType(MIRBaseTypeList.getDataTypeName(logicalName));
		return type;
	}

	/** The model's type of that name and element type (or a subtype of it), or null. */
	public static MIRType getType(MIRModel model, String name, short elementType)
	{
		for (MIRObject o : MIRBridgeLib.links(model, "Type"))
			if (o instanceof MIRType && o.getName().equals(name) && o.isInstanceOf(elementType))
				return (MIRType) o;
		return null;
	}

	/** The model's base type of the logical name, added to the model when missing. */
	public static MIRBaseType getBaseType(MIRModel model, String logicalName)
	{
		for (MIRObject o : MIRBridgeLib.links(model, "Type"))
			if (o instanceof MIRBaseType && o.getName().equals(logicalName))
				return (MIRBaseType) o;
		MIRBaseType type = createBaseType(logicalName);
		model.addType(type);
		return type;
	}

	public static MIRBaseType getUndefinedBaseType(MIRModel model) { return getBaseType(model, UNDEFINED); }

	/** A new class type of the class, added to the model. */
	public static MIRClassType createClassType(MIRClass mirClass, MIRModel model)
	{
		MIRClassType type = new MIRClassType();
		type.setName(mirClass.getName());
		type.addAssociatedClass(mirClass);
		model.addType(type);
		return type;
	}

	/**
	 * The array type of depth dimensions over the element type ("T[]", "T[][]" ...), each level a
	 * derived type whose ArrayOfType is the level below; added to the model when add is set.
	 */
	public static MIRDerivedType createArrayType(int depth, MIRType elementType, MIRModel model, boolean add)
	{
		MIRType type = elementType;
		MIRDerivedType array = null;
		for (int i = 0; i < Math.max(depth, 1); i++) {
			array = new MIRDerivedType();
			array.setName(type.getName() + "[]");
			array.setDataType("ARRAY");
			array.addArrayOfType(type);
			if (add)
				model.addType(array);
			type = array;
		}
		return array;
	}

	public static void factorizeTypes(MIRModel model) { factorizeTypes(model, true, false); }

	/**
	 * Merges the model's types that are the same (same class, properties and referenced types or
	 * class): every reference to a duplicate moves to the first one and the duplicate is deleted.
	 * With baseTypes, base types are merged too; with removeUnused, derived types that nothing
	 * references are deleted.
	 */
	public static void factorizeTypes(MIRModel model, boolean baseTypes, boolean removeUnused)
	{
		Map<String, MIRObject> kept = new LinkedHashMap<>();
		for (MIRObject type : new ArrayList<>(MIRBridgeLib.links(model, "Type"))) {
			if (!type.getOwnedObjects().isEmpty() || (!baseTypes && type instanceof MIRBaseType))
				continue;
			String key = signature(type);
			MIRObject first = kept.putIfAbsent(key, type);
			if (first != null)
				moveReferences(type, first, model);
		}
		if (removeUnused)
			for (MIRObject type : new ArrayList<>(MIRBridgeLib.links(model, "Type")))
				if (type instanceof MIRDerivedType && !isReferenced(type, model))
					type.delete();
	}

	private static String signature(MIRObject type)
	{
		StringBuilder key = new StringBuilder(type.getClass().getName()).append(type.getProperties());
		for (String role : TYPE_REFERENCES)
			for (MIRObject o : MIRBridgeLib.links(type, role))
				key.append('|').append(role).append('=').append(o.getId());
		return key.toString();
	}

	/** Whether anything other than the model and what the type itself refers to links to the type. */
	private static boolean isReferenced(MIRObject type, MIRModel model)
	{
		for (Map.Entry<String, List<MIRObject>> e : type.getLinkMap().entrySet())
			if (!TYPE_REFERENCES.contains(e.getKey()))
				for (MIRObject o : e.getValue())
					if (o != model)
						return true;
		return false;
	}

	/** Points every object that links to from (except the model) at to instead, then deletes from. */
	private static void moveReferences(MIRObject from, MIRObject to, MIRModel model)
	{
		for (Map.Entry<String, List<MIRObject>> e : from.getLinkMap().entrySet()) {
			if (TYPE_REFERENCES.contains(e.getKey()))
				continue;
			for (MIRObject other : e.getValue()) {
				if (other == model)
					continue;
				for (List<MIRObject> back : other.getLinkMap().values()) {
					int i = back.indexOf(from);
					if (i < 0)
						continue;
					if (back.contains(to))
						back.remove(i);
					else
						back.set(i, to);
				}
				List<MIRObject> mine = to.getLinkMap().computeIfAbsent(e.getKey(), k -> new ArrayList<>());
				if (!mine.contains(other))
					mine.add(other);
			}
		}
		from.delete();
	}
}
