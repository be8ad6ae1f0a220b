/*
 * Rewrites an imported JSON store model so that MongoDB extended-JSON wrappers such as $oid or
 * $date become plain typed attributes. convert scans every feature; where one is named with a
 * reserved key and every feature of its class is reserved, the lone attribute of that class's
 * class type is retyped and, if named _id, put in a primary key. Wrapper features are deleted
 * afterwards, DBRef-shaped classes are tagged, emptied classes are removed, and class types with
 * no associated class are dropped.
 */
package MITI.bridges.json.Import.postprocessor;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.json.Import.JsonMIRModelProcessor;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassType;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;
import MITI.sdk.util.ObjectCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract JSON database extension converters.
 * Converter provides way to fine convert JSON native extensions.
 *
 */
public abstract class JsonDatabaseExtensionConverter 
{
	/** Store model */
	protected MIRStoreModel                    model;
	/** Data Type Converter */
	protected MIRDataTypeConverter             typeConverter;

	/**
	 * Pairs two names for one reserved key; getTypeName(true) returns alias and false returns
	 * type, e.g. for $regex true gives "regex" and false gives "regularExpression".
	 */
	static class ReservedAttributeNames {
		/* databaseTypeName */
		public final String alias;

		/* nativeTypeName */
		public final String type;

		public ReservedAttributeNames(String alias, String type) {
			this.alias = alias;
			this.type = type;
		} 

		
		public String getTypeName(boolean _useNativeName) {
			return _useNativeName ? alias : type; 
		}
	};

	/**
	 * The converter that createJsonDatabaseExtensionConverter returns; its static tables map
	 * extended-JSON keys to name pairs, and the ignored table is never filled, so convert never
	 * defers an attribute through it.
	 */
	static class MongoJsonExtensionConverter extends JsonDatabaseExtensionConverter {

		private static final Map<String, ReservedAttributeNames> ignoredAttributesNames = new HashMap<>();
		private static final Map<String, ReservedAttributeNames> reservedNames = new HashMap<>();
		private static final Map<String, ReservedAttributeNames> identifierAttributesNames = new HashMap<>();
		static {
			// _id is the only identifier name, so only attributes named _id join a primary key.
			identifierAttributesNames.put("_id", new ReservedAttributeNames("_id", "_id"));
			reservedNames.put("$oid", new ReservedAttributeNames("oid", "oid"));
			// $id, $ref and $db share the objectId type name; a class holding both $ref and $id is
			// later tagged as a DBRef.
			reservedNames.put("$id", new ReservedAttributeNames("id", "objectId"));
			reservedNames.put("$ref", new ReservedAttributeNames("ref", "objectId"));
			reservedNames.put("$db", new ReservedAttributeNames("db", "objectId"));
			reservedNames.put("$binary", new ReservedAttributeNames("binary", "binary"));
			reservedNames.put("$type", new ReservedAttributeNames("type", "type"));
			reservedNames.put("$date", new ReservedAttributeNames("date", "date"));
			reservedNames.put("$timestamp", new ReservedAttributeNames("timestamp", "timestamp"));
			reservedNames.put("$regex", new ReservedAttributeNames("regex", "regularExpression"));
			reservedNames.put("$regularExpression", new ReservedAttributeNames("regex", "regularExpression"));
			reservedNames.put("$options", new ReservedAttributeNames("options", "options"));
			reservedNames.put("$undefined", new ReservedAttributeNames("undefined", "undefined"));
			reservedNames.put("$minKey", new ReservedAttributeNames("minKey", "minKey"));
			reservedNames.put("$maxKey", new ReservedAttributeNames("maxKey", "maxKey"));
			reservedNames.put("$numberInt", new ReservedAttributeNames("int", "32-bit integer"));
			reservedNames.put("$numberLong", new ReservedAttributeNames("long", "64-bit integer"));
			reservedNames.put("$numberDecimal", new ReservedAttributeNames("numberDecimal", "numberDecimal"));
			reservedNames.put("$numberDouble", new ReservedAttributeNames("numberDouble", "double"));
			reservedNames.put("$decimal", new ReservedAttributeNames("decimal", "decimal128"));
			reservedNames.put("$dbPointer", new ReservedAttributeNames("dbPointer", "dbPointer"));
			reservedNames.put("$symbol", new ReservedAttributeNames("symbol", "symbol"));
			reservedNames.put("$code", new ReservedAttributeNames("code", "code"));
			reservedNames.put("$scope", new ReservedAttributeNames("scope", "scope"));
			reservedNames.put("$inc", new ReservedAttributeNames("inc", "inc"));
		}

		public MongoJsonExtensionConverter(MIRStoreModel _model) {
			super();
			model = _model;
			typeConverter = getDataTypeConverter();
		}

		@Override
		protected Map<String, ReservedAttributeNames> getReservedDatatypeNames() {
			return reservedNames;
		}
		
		@Override
		protected Map<String, ReservedAttributeNames> getIgnoredAttributesNames() {
			return ignoredAttributesNames;
		}
		
		@Override
		protected Map<String, ReservedAttributeNames> getIdentifierAttributesNames() {
			return identifierAttributesNames;
		}

	}

	/** Return the ignored names for the native types, when they have 1 subfield. */
	protected abstract Map<String, ReservedAttributeNames> getIgnoredAttributesNames();

	/** Return the native names for the native types, when they have 1 subfield. */
	protected abstract Map<String, ReservedAttributeNames> getReservedDatatypeNames();

	/** Return the identifier names for the native types, when they have 1 subfield. */
	protected abstract Map<String, ReservedAttributeNames> getIdentifierAttributesNames();

	/**
	 * <p>
	 * Create a JSON database extension converter. 
	 *
	 * @param _model  the target JSON store model
	 *
	 * @return a JSON database extension converter
	 *
	 */	
	public static JsonDatabaseExtensionConverter createJsonDatabaseExtensionConverter(MIRStoreModel _model)
	{
		return new MongoJsonExtensionConverter(_model);
	}	
    
	/**
	 * Being private, this constructor lets only nested classes such as MongoJsonExtensionConverter
	 * extend the class.
	 */
	private JsonDatabaseExtensionConverter() {
	}

	protected MIRDataTypeConverter getDataTypeConverter() {
		MIRDataTypeConverter jsonConverter = null;
		// The converter is built for MongoDB version 1.0.0; a MIRException is logged at debug
		// level and null is returned.
		MIRDataStoreVersion dataStoreVersion = new MIRDataStoreVersion("MONGODB", 1, 0, 0);
		try {
			jsonConverter = new MIRDataTypeConverter(dataStoreVersion, "MIRGENERIC");
		}
		catch(MIRException e) {
			 BLIB.DBG_DEBUG.log(e, "Can't create MIRDataTypeConverter");
		}
		return jsonConverter;
	}

	/** Fix the JSON model to apply some database extensions. */
	public void convert() {

		Map<String, ReservedAttributeNames> reservedDatatypeNames = getReservedDatatypeNames();
		Map<String, ReservedAttributeNames> ignoredAttributesNames = getIgnoredAttributesNames();
		Map<String, ReservedAttributeNames> identifierAttributesNames = getIdentifierAttributesNames();

		// Features to delete are gathered here and removed after the scan, so the collected set is
		// not changed while it is walked.
		List<MIRFeature> ignoredFeatures = new ArrayList<>();
		// 77: feature object type
		Set<MIRFeature> features = (Set<MIRFeature>) (Set) new ObjectCollector(new short[]{77}).collect(model);

		for (Iterator<MIRFeature> i = features.iterator(); i.hasNext(); ) {
			MIRFeature feature = i.next();
			String fname = feature.getName();
			// Only features named with a reserved key, such as $oid or $date, are processed.
			if (!reservedDatatypeNames.containsKey(fname)) continue;

			BLIB.DBG_DEBUG.log("Convert " + feature.getPath(false));
			ignoredFeatures.add(feature);
			MIRClassifier cls = feature.getClassifier();
			// The class qualifies only when none of its features is outside the reserved table;
			// e.g. a class with $ref, $id and $db qualifies, one with $date and name does not.
			if (cls instanceof MIRClass && cls.getFeatures().stream()
				.filter(f -> !reservedDatatypeNames.containsKey(f.getName())).count() <= 0) {
				MIRClassType cls_type =((MIRClass)cls).getClassType();
				// ClassType has one attribute
				if (cls_type != null && cls_type.getFeatureCount() == 1) {
					// Only a class type with exactly one feature is handled, and that feature is
					// the attribute to retype.
					MIRFeature attribute = (MIRFeature)cls_type.getFeatureIterator().next();
					if (attribute != null) {
						// Delete type for feature with name from $oid
						MIRType type = feature.getType();
						// Only the delete is governed by this check; the statements below run for
						// any type.
						if (type instanceof MIRClassType)
							type.delete();
							if (ignoredAttributesNames.containsKey(attribute.getName())) {
								ignoredFeatures.add(attribute);
							} else {
								// The type name passed is the alias, e.g. $date gives "date" and
								// $numberInt gives "int".
								attribute.removeType();
								resetAttributeType(attribute, fname, 
									reservedDatatypeNames.get(fname).getTypeName(true));
							}

							// Set key field.
							if (identifierAttributesNames.containsKey(attribute.getName())) {
								// An attribute named _id becomes required and joins the primary
								// key of its class.
								createPrimaryKey((MIRAttribute)attribute);
							}

					}
				}
			}
		}

		// Fixes the type for Index field. 
		final String OID_DEFAULT_TYPE = reservedDatatypeNames.get("$oid").getTypeName(true);
		// Each deferred wrapper feature is deleted; OID_DEFAULT_TYPE is the $oid alias "oid",
		// handed to deleteFile for emptied classes.
		for (MIRFeature index : ignoredFeatures) {
			MIRClassifier indexCls = index.getClassifier();

			// A class with both $ref and $id features that passes the type-13 instance check
			// counts as a DBRef, and every feature of its class type gets ObjectType set to DBRef.
			if (indexCls != null && 
				indexCls.getFeature("$ref") != null &&
				indexCls.getFeature("$id") != null &&
				indexCls.isInstanceOf((short) 13)) {

				// Change $ref member for a DBRef udp
				((MIRClass)indexCls).getClassType().getFeatures().forEach(f -> {
					MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(f.getRootModel(),
						(short) 14, "ObjectType", (byte) 0, "Jdbc", 
						"", "SQL_VARCHAR", true), "DBRef", f);
				});
			}
			// Deletion follows the DBRef check, which needs the $ref and $id features still
			// present on the class.
			index.delete();

			// A class left with no features is removed with its namespace through deleteFile.
			if (indexCls != null && indexCls.getFeatureCount() == 0) {
				deleteFile(indexCls, "$oid", OID_DEFAULT_TYPE);
			}
		}

		// In mongo json schema exists classes withot associedClass, so that fix it
		final List<MIRClassType> emptyClsTypes = new ArrayList<MIRClassType>();
		// 66: class type object type
		for (Iterator<MIRClassType> i =
				((Set<MIRClassType>) (Set) new ObjectCollector(
						new short[]{66})
						.collect(model)).iterator();
		i.hasNext(); ) {
			MIRClassType clsType = i.next();

			// A class type with no associated class is deleted later; first every field of its
			// derived types is marked as an array field.
			if (clsType.getAssociatedClass() == null) {

				clsType.getArrayTypeOfDerivedTypes().forEach(type -> {
					Iterator fields = ((MIRDerivedType)type).getFeatures().iterator();
					while (fields.hasNext()) {
						MIRFeature field = (MIRFeature)fields.next();
						field.setNativeType(JsonMIRModelProcessor.NativeType.ArrayField.v);
					}
				});

				emptyClsTypes.add(clsType);
			}
		}

		int empyCounts = emptyClsTypes.size();
		if ( empyCounts > 0 ) {
			BLIB.DBG_DEBUG.log(String.format("Class types cleanup - fixed %d items", empyCounts));
			for (MIRClassType clsType : emptyClsTypes) {
				clsType.delete();
			}
		}
	}

	/**
	 * Removes an emptied wrapper class and its namespace; if its class type had exactly one
	 * attribute, that class type is deleted and the attribute, when typed by a class type, is
	 * retyped with fname and defaultType, which convert passes as $oid and "oid".
	 */
	private void deleteFile(MIRClassifier indexCls, String fname, String defaultType) {
		// Delete class_type and owned type for name equal fname
		MIRFeature clsTypeAttribute = null;
		if (indexCls instanceof MIRClass) {
			MIRClassType cls_type =((MIRClass)indexCls).getClassType();
			// ClassType has one attribute
			if (cls_type != null && cls_type.getFeatureCount() == 1) {
				clsTypeAttribute = (MIRFeature)cls_type.getFeatureIterator().next();
				if (clsTypeAttribute != null) {
					cls_type.delete();
				}
			}
		}
		// The namespace is read before the class is deleted, because it is reached through the
		// class.
		MIRNamespace namespace = indexCls.getNamespace();
		// Delete $oid class
		indexCls.delete();
		namespace.delete();
		// Fix importing-type with name from $oid
		if (clsTypeAttribute != null) {
			MIRType type = clsTypeAttribute.getType();
			if (type instanceof MIRClassType) {
				type.delete();
				resetAttributeType(clsTypeAttribute, fname, defaultType);
			}
		}
	}

	/**
	 * Makes the attribute required and adds it to a unique key named class_attribute_PK, created
	 * as the class's primary key if absent; e.g. _id in class orders gives orders__id_PK, and the
	 * lookup by name keeps repeated calls from making a second key.
	 */
	private void createPrimaryKey(MIRAttribute attribute) {
		MIRClass leftClass = (MIRClass)attribute.getClassifier();
		attribute.setOptional(false);
		String keyName = String.format("%s_%s_PK", attribute.getClassifier().getName(), attribute.getName());
		MIRCandidateKey key = (MIRCandidateKey)leftClass.getKey(keyName);
		if (key == null)
		{
			key = new MIRCandidateKey();
			key.setName(keyName);
			key.setUniqueKey(true);
			key.addAssociatedClass(leftClass);
			key.addPrimaryOfClass(leftClass);
		}
		key.addAttribute(attribute);
	}

	/**
	 * Builds an import type for fname through the data type converter, records defaultType as its
	 * native type, derives it from the model's base type for its logical data type, then adds it
	 * to both the attribute and the model.
	 */
	private void resetAttributeType(MIRFeature attribute, String fname, String defaultType) {
		// Fix importing-type with name from fname
		attribute.removeType();
		MIRDerivedType importType = typeConverter.getImportType(fname, 0, 0, defaultType);
		importType.setNativeDataType(defaultType);
		importType.addDerivedFromConcreteType(MIRTypeLib.getBaseType(model, MIRBaseTypeList.getLogicalName(importType.getDataType())));
		attribute.setNativeType(JsonMIRModelProcessor.NativeType.Field.v);
		attribute.addType(importType);
		model.addType(importType);
	}

}
