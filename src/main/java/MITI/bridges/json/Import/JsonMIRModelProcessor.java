package MITI.bridges.json.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.json.Import.metadata.DbType;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassType;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFileDirectory;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;

import java.util.Iterator;
import java.util.Optional;

/**
 * Creates and enriches the MIRStoreModel of a JSON file structure.
 *
 */
public class JsonMIRModelProcessor {
	private MIRStoreModel model;
	// path to the json file used as model source
	private final String filePath;
	// parent folder which contains this json file
	private String parentFolder;
	// file name without extension
	private String fileName;

	/**
	 * Main bridge
	 */
	private JsonImport bridge;
	/**
	 * Main datatype converter
	 */
	private MIRDataTypeConverter typeConverter;

	// conversion:
	// в Design Package попадает JSONObject
	// - как экземпляр MIRClass
	// - поле JSONObject попадает в MirClass как MirAttribute
	// в Data Package попадает 1 файл, все согласно оглавлению JSON файла

	private MIRClassifier rootClassifier;

	/**
	 * Model supported native types
	 */
	public enum NativeType {
		/**
		 * ArrayField and Field share the native type "property". They differ only in the array
		 * type attached to the field.
		 */
		ArrayField("property"), ArrayObject("array"), Json("Json"), Field("property"), Object("object");
		public final String v;

		NativeType(String v) {
			this.v = v;
		}
	}

	/**
	 * Creates JSON MIR model processor
	 * 
	 * @param bridge       Main bridge
	 * @param filePath     Path to the json file
	 * @param parentFolder Folder which contains the json file
	 * @param fileName     File name without extension
	 */
	public JsonMIRModelProcessor(JsonImport bridge, String filePath, String parentFolder, String fileName) {
		super();
		this.parentFolder = parentFolder;
		this.filePath = filePath;
		this.fileName = fileName;
		this.bridge = bridge;
		createModel();
	}

	/**
	 * Creates MIRStoreModel for the json file
	 * 
	 * @return MIRModel
	 */
	private MIRStoreModel createModel() {
		// create model
		this.model = new MIRStoreModel();
		this.model.setName(this.fileName);

		this.model.setNativeType(NativeType.Json.v);
		this.model.setStoreType(bridge.getStoreType());

		this.model.setSystemType(bridge.getSystemType());
		this.model.setSystemTypeOld(bridge.getSystemType());

		this.model.setCreationTime(new MIRDate());
		this.model.setModificationTime(new MIRDate());

		MIRMetadataOrigin origin = bridge.generateMetadataOrigin();
		origin.setSource(this.bridge.getOptions().substituteRoot(this.filePath));
		origin.setProfileId(ProfileIds.FILE_SYSTEM__JSON_FILE);
		this.model.addMetadataOrigin(origin);

		MIRDataStoreVersion version = new MIRDataStoreVersion("JSON", 1, 0, 0);
		try {
			// If creation fails, the error is only logged and typeConverter stays null. createType
			// would then fail on first use.
			this.typeConverter = new MIRDataTypeConverter(version, "MIRGENERIC");
		} catch (MIRException e) {
			BLIB.DBG_DEBUG.log(e, "Can't create MIRDataTypeConverter");
		}
		return this.model;
	}

	/**
	 * Gets created model
	 * 
	 * @return
	 */
	public MIRStoreModel getModel() {
		return this.model;
	}

	/**
	 * On JSONObject field
	 * 
	 * @param classifier
	 * @param attributeName
	 */
	public MIRFeature onParsedAttributeName(MIRClassifier classifier, String attributeName) {
		// Keys already seen on this classifier reuse their feature. This keeps each JSON key to
		// one attribute even when it repeats across objects or array elements.
		MIRFeature feature = classifier.getFeature(attributeName);
		if (feature == null) {
			feature = new MIRAttribute();
			feature.setName(attributeName);
			
			feature.setNativeType(NativeType.Field.v);
			
			// New attributes are optional because a key need not appear in every object.
			if (feature instanceof MIRAttribute) {
			    ((MIRAttribute)feature).setOptional(true);  
			}
			
			classifier.addFeatureUniqueName(feature);

			// The position is set after the feature is added, so the first attribute gets position
			// 1, the count after insertion.
			feature.setPosition((short) classifier.getFeatureCount());
		}
		return feature;
	}

	/**
	 * On json array or subobject creation - new classifier starts to be parsed.
	 * Reuses the classifier of the first array element if there is one,
	 * otherwise creates the root or an embedded classifier.
	 */
	public MIRClassifier onCreateArrayElementClassifier(String attributeName, MIRClassifier attributeOwnerClassfier,
			MIRFeature targetFeature, MIRClassifier arrayFirstElementClassifier) {
		// The owner's native id is recorded on the feature while the nested structure is parsed.
		// onClassifierCreated and onArrayCreated clear it later.
		if (attributeOwnerClassfier != null) {
			targetFeature.setNativeId(attributeOwnerClassfier.getNativeId());
		}
		MIRClassifier result = null;
		// All elements of an array share the classifier of the first element. A null owner means
		// the top-level value of the file.
		if (arrayFirstElementClassifier == null) {
			if (attributeOwnerClassfier == null) {
				result = onCreateRootClassifier();
			} else {
				// create classifier for object array
				result = onCreateEmbeddedClassifier(attributeName, attributeOwnerClassfier, targetFeature, false);
			}
		} else {
			result = arrayFirstElementClassifier;
		}
		return result;
	}

	/**
	 * On root classifier of a file
	 */
	public MIRClassifier onCreateRootClassifier() {
		String aClassName = this.fileName;

		// prepare package
		MIRDesignPackage dpackage = addDesignPackage(null, aClassName);

		// find/create classifier
		MIRNamespaceElement nsElement = dpackage.getNamespaceElement(aClassName);
		// The file's classifier is created only once per processor. Later calls return the cached
		// root as long as the design package still holds an element of that name.
		if (nsElement != null && nsElement instanceof MIRClassifier && this.rootClassifier != null)
			return this.rootClassifier;

		this.rootClassifier = addClassifier(dpackage, aClassName);
		// Insert into DATA_PACKAGE section
		MIRDataPackage fileDir = model.getDataPackage(this.parentFolder);
		if (fileDir == null) {
			fileDir = new MIRFileDirectory();
			fileDir.setName(this.parentFolder);
			model.addDataPackage(fileDir);
		}
		fileDir.addImportedNamespaceElement(rootClassifier);
		rootClassifier.setLineageOption(32768);
		return this.rootClassifier;
	}

	/**
	 * Creates design package for attribute owner classifier. Used in
	 * {@link #onCreateRootClassifier} and
	 * {@link #onCreateEmbeddedClassifier}
	 * 
	 * @param parent
	 * @param fileName
	 * @return
	 */
	MIRDesignPackage addDesignPackage(MIRNamespace parent, String fileName) {
		MIRDesignPackage dpackage = null;
		// Nested packages get a unique name within their parent. Top-level packages are reused by
		// name, so one file maps to one package.
		if (parent != null) {
			dpackage = new MIRDesignPackage();
			dpackage.setName(fileName);
			if (parent.addNamespaceElementUniqueName(dpackage)) {
				fixPhysicalName(dpackage, fileName);
			}
		} else {
			// folder must be unique
			dpackage = model.getDesignPackage(fileName);
			if (dpackage == null) {
				dpackage = new MIRDesignPackage();
				dpackage.setName(fileName);
				if (this.model.addDesignPackageUniqueName(dpackage)) {
					fixPhysicalName(dpackage, fileName);
				}
			}
		}
		return dpackage;
	}

	private void fixPhysicalName(MIRDesignPackage dpackage, String name) {
		// If adding the package had to rename it for uniqueness, the requested name is kept as the
		// physical name. onCreateEmbeddedClassifier relies on that name to find the package again.
		if (!dpackage.getName().equals(name)) {
			dpackage.setPhysicalName(name);
		}
	}

	/**
	 * Creates MIRClassifier instance
	 * 
	 * @param parent
	 * @param className
	 * @return
	 */
	MIRClassifier addClassifier(MIRNamespace parent, String className) {
		MIRClassifier classifier = new MIRClass();
		((MIRClass) classifier).setCppClassType((byte) 0);
		((MIRClass) classifier).setCppPersistent(true);
		classifier.setName(className);
		classifier.setNativeType(NativeType.Object.v);
		parent.addNamespaceElementUniqueName(classifier);
		return classifier;
	}

	/**
	 * Creates classifier which corresponds to JSON object. JSON object is
	 * represented by a {@link MIRClassifier} which is created in its own design
	 * package. An existing design package with the same name is reused.
	 *
	 * @param className
	 *            attribute name
	 * @param ownerElement
	 *            attribute owner classifier, JSON object containing the
	 *            attribute
	 * @param ownerAttribute
	 *            attribute which holds the JSON object
	 * @param createField
	 *            true - the attribute gets the class type of the created
	 *            {@link MIRClass}
	 * @return {@link MIRClassifier}
	 */
	public MIRClassifier onCreateEmbeddedClassifier(String className, MIRClassifier ownerElement,
			MIRFeature ownerAttribute, boolean createField) {
		ownerAttribute.setNativeId(ownerElement.getNativeId());

		// create a Design Package for a JSONObject
		MIRNamespace parent = ownerElement.getNamespace();
		// if it exists
		MIRNamespaceElement namespaceElement = parent.getNamespaceElement(className);
		// Any design package in the owner's namespace whose name or physical name equals className
		// counts as existing. The physical name is checked because a renamed package keeps the
		// requested name there. This result replaces the plain name lookup above.
		Optional<MIRNamespaceElement> packageElement = parent
				.getNamespaceElements().stream().filter(o -> o instanceof MIRDesignPackage
						&& (className.equals(((MIRDesignPackage) o).getPhysicalName())
								|| className.equals(((MIRDesignPackage) o).getName())))
				.findAny();
		namespaceElement = packageElement.isPresent() ? packageElement.get() : null;
		MIRClassifier attrClass = null;
		if (namespaceElement == null) {
			// create design package for nested objects
			MIRDesignPackage dpackage = addDesignPackage(parent, className);
			// create class
			attrClass = addClassifier(dpackage, className);
			// create embedded instance
			if (createField) {
				MIRClassType attrClassType = MIRTypeLib.createClassType((MIRClass) attrClass, model);
				attrClassType.setPhysicalName(attrClass.getPath(false));

				// An existing type is removed first so that the feature ends with exactly one
				// type, the class type.
				if (ownerAttribute.getType() != null) {
					ownerAttribute.removeType();
				}

				ownerAttribute.addType(attrClassType);
			}
		} else if (namespaceElement instanceof MIRDesignPackage) {
			// An existing package is reused. The classifier is looked up inside it by className,
			// and the result stays null if no classifier is found there.
			namespaceElement = ((MIRDesignPackage) namespaceElement).getNamespaceElement(className);
			if (namespaceElement instanceof MIRClassifier) {
				attrClass = (MIRClassifier) namespaceElement;
			}
		} else {
			// The owner's namespace already holds a non-package element named className, so no
			// embedded classifier can be placed or reused there.
			throw new IllegalStateException();
		}
		return attrClass;
	}

	/**
	 * On classifier creation. Clears native id and native type of the target
	 * feature.
	 */
	public void onClassifierCreated(MIRFeature targetFeature, MIRClassifier classifier) {
		if (targetFeature != null) {
    		targetFeature.setNativeId(null);
    		targetFeature.setNativeType(null);
		}
	}

	/**
	 * On array creation.
	 * 
	 */
	public void onCreateArray(MIRFeature targetFeature) {
	}

	/**
	 * Sets an array type on the target field, either an array of the given
	 * classifier or an array of the scalar field type.
	 * 
	 * @param targetField
	 * @param arrayDepth
	 * @param fieldType
	 * @param classifier
	 */
	public void onArrayCreated(MIRFeature targetField, int arrayDepth, DbType.FieldType fieldType, MIRClassifier classifier) {
		if (targetField != null) {
			// An object array is built only when the field has no type yet. A field typed by an
			// earlier element drops through to the scalar branch. That branch returns null from
			// parseFeatureDataType and leaves the type untouched.
			if (classifier != null && targetField.getType() == null) {
				// array of objects
				MIRClassType classType = MIRTypeLib.createClassType((MIRClass) classifier, model);
				classType.setPhysicalName(classifier.getNativeId());

				MIRDerivedType arrayDataType = MIRTypeLib.createArrayType(arrayDepth, classType, model, true);
				arrayDataType.setNativeDataType(DbType.FieldType.ARRAY.toString());

				// This runs only when the field has no type, so maxLength is always 0 here and the
				// array keeps its own length.
				int maxLength = targetField.getType() == null ? 0 : targetField.getType().getLength();
				if (arrayDataType.getLength() < maxLength) {
					arrayDataType.setLength(maxLength);
				}

				// The field's type is replaced by the array type. Calling removeType first keeps
				// the field from holding two types.
				targetField.removeType();
				targetField.addType(arrayDataType);

				// The element classifier is marked as an array object. This distinguishes it from
				// a plain embedded object, which keeps NativeType.Object.
				classifier.setNativeType(NativeType.ArrayObject.v);
				targetField.setNativeType(null);
			} else {
				MIRDerivedType elementType = parseFeatureDataType(targetField, fieldType);
				if (elementType != null) {
					MIRDerivedType array = MIRTypeLib.createArrayType(arrayDepth, elementType, model, true);
					array.setNativeDataType(DbType.FieldType.ARRAY.toString());
					targetField.removeType();
					targetField.addType(array);

					targetField.setNativeType(NativeType.ArrayField.v);
				}
			}
			// The owner id set in onCreateArrayElementClassifier or onCreateEmbeddedClassifier is
			// only needed while the array is being built, so it is cleared here.
			targetField.setNativeId(null);
		}
	}

	/**
	 * Creates field for a simple json scalar value
	 * 
	 * @param attr
	 * @param fieldType
	 * @return
	 */
	private MIRDerivedType parseFeatureDataType(MIRFeature attr, DbType.FieldType fieldType) {
		// The field already has a type, for example from an earlier occurrence of the same key.
		// The first type found wins and null is returned, so no array is built on it.
		if (attr == null || attr.getType() != null)
			return null;
		int length = 0, scale = 0;
		// Lengths and scales are fixed per JSON type. For example, DOUBLE becomes length 10, scale
		// 5, and STRING becomes 0/0, meaning no length. Unlisted types stay at 0/0.
		switch (fieldType) {
		case OBJECT_ID:
			length  = 16;
			scale = 0;
			break;
		case DOUBLE: 
			length = 10;
			scale = 5;
			break;
		case STRING: 
			length = 0;
			scale = 0;
			break;
		case DATE: 
		case LONG:  
			length = 8;
			scale = 0;
			break;
		case BOOLEAN: 
		case SYMBOL:
			length = 1;
			scale = 0;
			break;
		default:
			break;
		}
		MIRDerivedType dType = createType(fieldType.name(), fieldType.name(), length, scale);
		
		if (dType != null)
			attr.addType(dType);
		
		return dType;
	}

	/**
	 * Creates a derived type and connects it to the model, reusing an existing
	 * model type with the same native data type.
	 * 
	 * @param nativeDataType
	 * @param sqlDataType
	 * @param length
	 * @param scale
	 * @return
	 */
	private MIRDerivedType createType(String nativeDataType, String sqlDataType, int length, int scale) {
		MIRDerivedType derivedType = null;
		// Try to use full type name. If it is not supported try the parsed type.
		derivedType = typeConverter.getImportType(sqlDataType, length, scale, nativeDataType);
		// This is a fallback for type names that the converter does not know directly. The length
		// or scale parsed from the name, when positive, overrides the defaults passed in.
		if (MIRDataTypeConverter.isUndefined(derivedType)) {
			MIRDataTypeLib.MIRParsedType type = MIRDataTypeLib.MIRParsedType.parseSqlType(sqlDataType);
			int len = length;

			if (type.getIntLength() > 0) {
				len = type.getIntLength();
			}
			if (type.getIntScale() > 0) {
				scale = type.getIntScale();
			}
			derivedType = typeConverter.getImportType(type.getTypeName(), len, scale, nativeDataType);
		}
		MIRDerivedType modelDerivedType = (MIRDerivedType) getModelType(model, derivedType.getName(),
				derivedType.getElementType());

		if (modelDerivedType == null) {
			connectDerivedType(model, derivedType);
		} else {
			// A model type with the same name and element type is shared only when its native type
			// matches, ignoring case. Otherwise a new type is added alongside it.
			if (modelDerivedType.getNativeDataType().equalsIgnoreCase(nativeDataType)) {
				derivedType = modelDerivedType;
			} else {
				connectDerivedType(model, derivedType);
			}
		}
		return derivedType;
	}

	/**
	 * Gets model type.
	 *
	 * @param model
	 *            the model
	 * @param typeName
	 *            the type name
	 * @param elementType
	 *            the element type
	 * @return the model type
	 */
	public static MIRType getModelType(MIRModel model, String typeName, short elementType) {
		// This is a quick exit when no type of that name exists at all. After that, array types
		// are skipped so that a scalar is never matched to an array of it.
		if (null == model.getType(typeName))
			return null;
		for (Iterator<?> typeIter = model.getTypeIterator(); typeIter.hasNext();) {
			MIRType type = (MIRType) typeIter.next();
			if ((type instanceof MIRDerivedType) && ((MIRDerivedType) type).getArrayOfType() != null) {
				continue;
			}
			if (type.getElementType() == elementType && type.getName().equals(typeName)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Connect derived type.
	 *
	 * @param model
	 *            the model
	 * @param derivedType
	 *            the derived type
	 */
	@SuppressWarnings("unchecked")
	private void connectDerivedType(MIRStoreModel model, MIRDerivedType derivedType) {
		// Each new derived type is linked to the base type of its logical data type before it is
		// added to the model.
		derivedType.addDerivedFromConcreteType(MIRTypeLib.getBaseType(model,
				MIRBaseTypeList.getLogicalName(derivedType.getDataType())));
		this.model.addType(derivedType);
	}

}
