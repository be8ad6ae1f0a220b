// Stand-in for the host's complex type parser: turns struct/array/map field trees into MIR types
// (a class per struct, with a class type; array types over their element type; derived types for
// scalars), or flattens a column's complex type string into one column per nested field.
package MITI.ddl.util;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.ddl.util.ComplexTypeTraversal.ComplexField;
import MITI.ddl.util.ComplexTypeTraversal.Field;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassType;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRElementType;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;

import java.util.ArrayList;
import java.util.List;

public class ComplexTypeParser
{
	/**
	 * The type of a field tree, its classes made in the model's data package named packageName
	 * (made when missing): a struct gives a class (named after its type, or its name; an existing
	 * class of that name is reused) and its class type, an array an array type, a map a derived
	 * type, a scalar field a derived type named after its type.
	 */
	public static MIRType parse(ComplexField root, MIRStoreModel model, String typeName, String className, String packageName)
	{
		MIRDataPackage dataPackage = model.getDataPackage(packageName);
		if (dataPackage == null) {
			dataPackage = new MIRDatabaseSchema();
			dataPackage.setName(packageName);
			model.addDataPackage(dataPackage);
		}
		return typeOf(root, root.getType().isEmpty() ? className : root.getType(), model, dataPackage);
	}

	private static MIRType typeOf(Field field, String className, MIRModel model, MIRDataPackage dataPackage)
	{
		if (!(field instanceof ComplexField))
			return scalar(field.getType(), model);
		ComplexField complex = (ComplexField) field;
		switch (complex.getKind()) {
		case ARRAY:
			MIRType element;
			if (complex.getFields().size() == 1 && complex.getFields().get(0).getName().equals("element"))
				element = typeOf(complex.getFields().get(0), complex.getFields().get(0).getType(), model, dataPackage);
			else if (!complex.isEmpty())
				element = struct(complex, className, model, dataPackage);
			else
				element = scalar(complex.getType(), model);
			return MIRTypeLib.createArrayType(1, element, model, true);
		case MAP:
			return scalar("MAP", model);
		default:
			return struct(complex, className, model, dataPackage);
		}
	}

	private static MIRClassType struct(ComplexField field, String className, MIRModel model, MIRDataPackage dataPackage)
	{
		String name = className == null || className.isEmpty() || className.equalsIgnoreCase("struct") ? field.getName() : className;
		MIRNamespaceElement existing = dataPackage.getNamespaceElement(name);
		MIRClass mirClass;
		if (existing instanceof MIRClass)
			mirClass = (MIRClass) existing;
		else {
			mirClass = new MIRClass();
			mirClass.setName(name);
			dataPackage.addNamespaceElement(mirClass);
			short position = 0;
			for (Field child : field.getFields()) {
				MIRAttribute attribute = new MIRAttribute();
				attribute.setName(child.getName());
				attribute.setPosition(position++);
				mirClass.addFeature(attribute);
				String childClass = child instanceof ComplexField && !child.getType().equalsIgnoreCase("struct")
						&& !child.getType().equalsIgnoreCase("array") ? child.getType() : child.getName();
				attribute.addType(typeOf(child, childClass, model, dataPackage));
			}
		}
		for (MIRObject o : mirClass.getLinkMap().getOrDefault("ClassType", new ArrayList<>()))
			if (o instanceof MIRClassType)
				return (MIRClassType) o;
		return MIRTypeLib.createClassType(mirClass, model);
	}

	/** The model's derived type of a scalar type name, made (over its base type) when missing. */
	private static MIRType scalar(String typeName, MIRModel model)
	{
		String name = typeName == null || typeName.isEmpty() ? MIRDataTypeConverter.UNDEFINED : typeName;
		MIRType type = MIRTypeLib.getType(model, name, MIRElementType.idOf(MIRDerivedType.class));
		if (type != null)
			return type;
		MIRDerivedType derived = new MIRDerivedType();
		derived.setName(name);
		derived.setDataType(name);
		derived.setNativeDataType(name);
		derived.addDerivedFromConcreteType(MIRTypeLib.getBaseType(model, MIRBaseTypeList.getLogicalName(name)));
		model.addType(derived);
		return derived;
	}

	/**
	 * Flattens a column whose type string is complex ("struct<a:int,b:struct<c:string>>") into
	 * new columns of its classifier, one per nested scalar field ("col.a", "col.b.c"; arrays are
	 * looked through, maps give "col.key" and "col.value"), typed for the connection's data store.
	 * Returns the new columns (none for a scalar type).
	 */
	public static List<MIRFeature> parse(String type, MIRFeature feature, MIRStoreConnection connection)
	{
		List<MIRFeature> features = new ArrayList<>();
		Field field = ComplexTypeTraversal.parse(feature.getName(), type);
		if (!field.isComplex() || !(feature.getParent() instanceof MIRClassifier))
			return features;
		MIRDataTypeConverter converter = null;
		MIRDataStoreVersion dataStore = MIRDataTypeLib.getDataStore(connection);
		try {
			if (dataStore != null)
				converter = new MIRDataTypeConverter(dataStore);
		}
		catch (MIRException e) {
			converter = null;
		}
		flatten(field, feature.getName(), feature, converter, features);
		return features;
	}

	private static void flatten(Field field, String name, MIRFeature original, MIRDataTypeConverter converter, List<MIRFeature> features)
	{
		if (field instanceof ComplexField) {
			ComplexField complex = (ComplexField) field;
			for (Field child : complex.getFields())
				flatten(child, complex.isArray() ? name : name + "." + child.getName(), original, converter, features);
			return;
		}
		MIRFeature feature;
		try {
			feature = original.getClass().getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		feature.setName(name);
		feature.setNativeType(field.getType());
		((MIRClassifier) original.getParent()).addFeatureUniqueName(feature);
		MIRModel model = original.getRootModel();
		if (model != null) {
			MIRType type = null;
			if (converter != null) {
				MIRDerivedType imported = converter.getImportType(field.getType(), 0, 0, field.getType());
				type = MIRTypeLib.getType(model, imported.getName(), imported.getElementType());
				if (type == null && !MIRDataTypeConverter.isUndefined(imported)) {
					imported.addDerivedFromConcreteType(MIRTypeLib.getBaseType(model, MIRBaseTypeList.getLogicalName(imported.getDataType())));
					model.addType(imported);
					type = imported;
				}
			}
			feature.addType(type != null ? type : MIRTypeLib.getUndefinedBaseType(model));
		}
		features.add(feature);
	}
}
