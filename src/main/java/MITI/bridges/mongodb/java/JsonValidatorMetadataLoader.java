/*
 * Reads a MongoDB $jsonSchema validator file and builds a store model from it. load(String) parses
 * the file, and createElement walks the schema recursively, with getType and parseAnyOf deciding
 * whether each node becomes an array container, an object container or typed primitive properties.
 * ValidatorLevel levels are then processed breadth-first to create model classes and features, and
 * each node's validator options are copied onto the model object made for it.
 * setValidatorDescriptions is a separate static step: it copies non-empty descriptions from a
 * validator model onto the features of a sample model whose trimmed paths match.
 */
package MITI.bridges.mongodb.java;

import MITI.MIRException;
import MITI.bridges.json.Import.JsonMetadataLoader;
import MITI.bridges.json.Import.JsonModeller;
import MITI.bridges.json.Import.JsonModeller.JsonElementContainer;
import MITI.bridges.json.Import.JsonModeller.JsonElementObject;
import MITI.bridges.json.Import.JsonModeller.JsonSchema;
import MITI.bridges.json.Import.metadata.DbType;
import MITI.bridges.json.Import.metadata.DbType.FieldType;
import MITI.bridges.json.Import.mimb.JsonImportOptions;
import MITI.bridges.json.Import.model.JsonValidatorMetadataOptions;
import MITI.bridges.json.Import.model.Level;
import MITI.bridges.json.Import.model.ValidatorContainer;
import MITI.bridges.json.Import.model.ValidatorProperty;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.util.ObjectCollector;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bson.Document;

/**
 * Populates MIRStoreModel with JSON validator documents data
**/
public class JsonValidatorMetadataLoader extends JsonMetadataLoader {
    /**
	 * Name of the folder containing validators.
	 **/
	public static final String VALIDATORDIRNAME = "$validator$";

    private static final String JSONPROPERTY = "properties";
    
    private static final String JSONBSONTYPEKEY = "bsonType";
    private static final String JSONTYPEKEY = "type";
    private static final String JSONANYOFKEY = "anyOf";
    private static final String JSONALLOFKEY = "allOf";
    private static final String JSONONEOFKEY = "oneOf";
    
    /**
     * The validator file must hold this key at top level; load passes its value straight to
     * createElement, which reads it without a null check.
     */
    private static final String JSONSCHEMAKEY = "$jsonSchema";
    /**
     * Key given to the single child created from an array's items schema.
     */
    private static final String JSONNAMELESSARRAYITEM = "$nameless_array_item";
    private static final String JSONFORMATARRAY = "items";

    private String filePath;
    private JsonModeller modeller;
    /**
     * True when the options ask for all validator items or for validator debug output; it is
     * passed unchanged to every setValues call below.
     */
    private boolean allItem = false;

    public JsonValidatorMetadataLoader(String filePath, JsonImportOptions options, 
    		JsonModeller modeller) {
        super(filePath, options, modeller);
        this.filePath = filePath;
        this.modeller = modeller;
        allItem = options.isValidatorAll() || options.isValidatorDebug();
    }

    @Override
    public MIRStoreModel load(InputStream is) throws MIRException, IOException {
        // The stream is closed without being read, and the file is read again from the path given
        // to the constructor.
        is.close();
        return load(filePath);
    }

    /**
     * Level specialization that keeps the inherited population of classes and features and also
     * stamps each node's validator options onto the model object created for it.
     */
    class ValidatorLevel extends Level<ValidatorContainer, ValidatorProperty, ValidatorLevel> {
        public ValidatorLevel(ValidatorContainer element, JsonElementContainer currentParent) {
            super(element, currentParent);
        }

        @Override
        protected ValidatorLevel createLevel(ValidatorContainer container, JsonElementObject parent) {
            // Child levels are ValidatorLevel too, so option stamping applies at every depth of
            // the tree.
            return new ValidatorLevel(container, parent);
        }

        @Override
        protected MIRFeature addPrimitive(ValidatorProperty property, ValidatorContainer container) {
            // Options are applied only when the inherited call produced a feature and a property
            // was given; a null feature is returned as it is.
            MIRFeature feature = super.addPrimitive(property, container);
            if (feature != null && property != null) {
            	JsonValidatorMetadataOptions options = property.jsonValidatorMetadataOptions;
                if (options != null)
                	options.setValues(feature, allItem);
            }
            
            return feature;
        }

        @Override
        protected JsonElementObject getJsonElementObject(JsonModeller modeller, ValidatorContainer container,
                                                         ValidatorContainer parent) {
            JsonElementObject currentClass = super.getJsonElementObject(modeller, container, parent);

            if (currentClass != null && container != null) {
                JsonValidatorMetadataOptions options = container.jsonValidatorMetadataOptions;
                if (options != null) {
                    MIRClass cls = currentClass.getClassifier();
                    MIRFeature feature = currentClass.getFeature();
                    
                    // A node that maps to a feature gets the options on that feature; only when
                    // there is no feature do they go on the classifier.
                    if (feature != null)
                    	options.setValues(feature, allItem);
                    else {
	                    if (cls != null)
	                    	options.setValues(cls, allItem);
                    }
                }
            }

            return currentClass;
        }
	}

    /**
     * Adds the schema node json under key to parent and recurses into its children; parent must be
     * non-null. Returns the new array or object container, or null when the node became primitive
     * properties.
     */
    private ValidatorContainer createElement(ValidatorContainer parent, String key, Document json)
            throws MIRException {
    	ValidatorContainer container = null;

        // The set is mutated below: the structural type used to build a container is removed, so
        // only the remaining types are registered.
        Set<FieldType> fieldDataKeys = getType(json);
        Document innerJson;
        Object anyOf = json.get(JSONANYOFKEY);

        // With "anyOf", the branch of the array or document type supplies the nested schema. If no
        // branch has that type, parseAnyOf returns null and the node itself is used.
        if (anyOf != null) {
            if (fieldDataKeys.contains(FieldType.ARRAY))
                innerJson = parseAnyOf(anyOf, FieldType.ARRAY);
            else if (fieldDataKeys.contains(FieldType.REFERENCED_DOCUMENT))
                innerJson = parseAnyOf(anyOf, FieldType.REFERENCED_DOCUMENT);
            else
                innerJson = json;
            if (innerJson == null)
                innerJson = json;
        } else
            innerJson = json;

        Document properties = (Document) innerJson.get(JSONPROPERTY);
        // items must be a single schema document here; the cast fails for other forms of items.
        Document nameless = (Document) innerJson.get(JSONFORMATARRAY);

        ValidatorProperty property = null;
        ValidatorContainer newParent = null;
        
        // A node counts as an array when it is typed array or when it has an items schema even
        // without a type, e.g. {items: {...}} alone.
        if ((fieldDataKeys.contains(FieldType.ARRAY) || (nameless != null)) )
        {
            newParent = parent.createArray(key);
            fieldDataKeys.remove(FieldType.ARRAY);
            container = newParent;
        } else if (!(fieldDataKeys.contains(FieldType.REFERENCED_DOCUMENT) || (properties != null)))
            if (!fieldDataKeys.isEmpty())
                for (FieldType type : fieldDataKeys) {
                    property = parent.createProperty(key, type);
                }
            else
                property = parent.createProperty(key, FieldType.UNDEFINED);
        else {
            newParent = parent.getOrCreateObject(key);
            fieldDataKeys.remove(FieldType.REFERENCED_DOCUMENT);
            container = newParent;
        }
        
        // For containers, the leftover types of a union such as ["array","string"] are recorded
        // against the key instead of becoming properties.
        if (newParent != null)
            for (FieldType type : fieldDataKeys) {
                parent.registerType(key, type);
            }
        
        // Options are read from the original node, not from the anyOf branch, so keywords on the
        // outer schema are kept.
        if (newParent != null)
        	newParent.jsonValidatorMetadataOptions.setOptionsByDocument(json);
        else if (property != null)
        	property.jsonValidatorMetadataOptions.setOptionsByDocument(json);
        
        // Recursion only happens when newParent is set, because the primitive branch is reached
        // only when both properties and items are null. items takes precedence over properties.
        if (nameless != null)
            createElement(newParent, JSONNAMELESSARRAYITEM, nameless);
        else if (properties != null)
            for (String name : properties.keySet())
                createElement(newParent, name, (Document) properties.get(name));
        
        return container;
    }

    /**
     * Returns the first branch whose own types include type, e.g. anyOf
     * [{bsonType:"null"},{bsonType:"array",items:{...}}] asked for ARRAY yields the second. It
     * returns null for anything but a non-empty list made only of documents.
     */
    private Document parseAnyOf(Object object, FieldType type) {
        if (object instanceof ArrayList &&
                !((ArrayList<?>) object).isEmpty() &&
                ((ArrayList<?>) object).stream()
                        .allMatch(j -> j instanceof Document)) {
            for (Document doc : (ArrayList<Document>) object) {
                Set<FieldType> innerKeys = getType(doc);
                if (innerKeys.contains(type))
                    return doc;
            }
        }

        return null;
    }

    /**
     * Collects the declared types of a node, and bsonType wins over type. A string gives one type,
     * a list of strings gives one per entry, and a list holding any non-string gives none. Without
     * either key, it returns the union of the branch types of anyOf, else allOf, else oneOf. Null
     * or untyped input gives an empty, mutable set.
     */
    private Set<FieldType> getType(Document json) {
        Set<FieldType> toReturn = new HashSet<FieldType>();

        if (json != null) {
            Object bsonTypeObj;
	        if (json.containsKey(JSONBSONTYPEKEY))
	        	bsonTypeObj = json.get(JSONBSONTYPEKEY);
	        else
	        	bsonTypeObj = json.get(JSONTYPEKEY);

            if (bsonTypeObj == null) {
                Object anyOf = json.containsKey(JSONANYOFKEY) ? json.get(JSONANYOFKEY)
                		: (json.containsKey(JSONALLOFKEY) ? json.get(JSONALLOFKEY) 
                				: (json.containsKey(JSONONEOFKEY) ? json.get(JSONONEOFKEY) : null));
                // The combinator value is cast to a list of documents, and each branch is resolved
                // recursively, so nested combinators are flattened into one set.
                for (Document doc : anyOf != null ? (ArrayList<Document>) anyOf : new ArrayList<Document>()) {
                    Set<FieldType> innerKeys = getType(doc);
                    if (innerKeys != null && !innerKeys.isEmpty())
                    	toReturn.addAll(innerKeys);
                }
            } else if (bsonTypeObj instanceof ArrayList) {
                ArrayList<?> array = (ArrayList<?>) bsonTypeObj;
                if (!array.isEmpty() &&
                        array.stream()
                                .allMatch(inner -> inner instanceof String))
                    array.forEach(str -> toReturn.add(DbType.parseJsonType((String) str)));
            } else if (bsonTypeObj instanceof String)
                toReturn.add(DbType.parseJsonType((String) bsonTypeObj));
        }

        return toReturn;
    }

    public MIRStoreModel load(String filePath) throws MIRException {
        // The file name, including any extension, names the root container and therefore the model
        // root.
        String name = Paths.get(filePath).getFileName().toString();
        String fileContent = readFile(filePath);
        Document json = Document.parse(fileContent);
        // For an object or array schema, createElement adds it as the only container of root, also
        // named after the file.
        ValidatorContainer root = new ValidatorContainer(name, false);
        createElement(root, name, (Document) json.get(JSONSCHEMAKEY));

        // The model root is created from the outer root before unwrapping, so it keeps the file
        // name.
        JsonSchema newSchema = modeller.addRoot(root.getName(), root.isArray());
        LinkedList<ValidatorLevel> levels = new LinkedList<ValidatorLevel>();
        
        // unwrap a single nested root container once
        for (byte i = 1; i-- != 0 && root.getContainers().size() == 1;)
        	root = root.getContainers().values().stream().findFirst().get();
        // The counter above starts at 1: the first test reads 1 and leaves 0, and the second reads
        // 0 and stops. So at most one level is unwrapped, and only when root holds exactly one
        // container.
        levels.add(new ValidatorLevel(root, newSchema));
        // Levels form a queue: pop takes from the front and children are appended at the back, so
        // the tree is populated breadth-first until no level returns children.
        do {
            ValidatorLevel level = levels.pop();
            levels.addAll(level.populateProperties(modeller));
        } while (!levels.isEmpty());
        
        BLIB.DBG_DEBUG.log(String.format("Validator parsed '%s'", filePath));
        return modeller.getModel();
    }

    /**
     * Reads the whole file as text, appending lines with no separators between them. Any
     * IOException, including a missing file, is wrapped in MIRException.
     */
    public static String readFile(String path) throws MIRException {
        StringBuilder fileContent = new StringBuilder();

        try (BufferedReader br = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = br.readLine()) != null) {
                fileContent.append(line);
            }
        } catch (IOException e) {
            throw new MIRException(e);
        }

        return fileContent.toString();
    }

    /**
     * Copy descriptions from validator folder into samples documents
    **/
    public static void setValidatorDescriptions(MIRStoreModel sampleModel, MIRStoreModel validatorModel) {
    	// 77 is the feature object type
    	Set<MIRFeature> sampleFeatures = new ObjectCollector<MIRFeature>(new short[]{77}).collect(sampleModel);
    	Set<MIRFeature> validatorFeatures = new ObjectCollector<MIRFeature>(new short[]{77}).collect(validatorModel);
    	Map<String, MIRFeature> sampleFeaturesMap = substringPathFeature(sampleFeatures.stream());
    	// Only validator features that carry a description take part, so sample features without
    	// such a match keep their own description.
    	Map<String, MIRFeature> validatorFeaturesMap = substringPathFeature(validatorFeatures.stream()
    			.filter(f -> !f.getDescription().isEmpty()));

    	validatorFeaturesMap.entrySet()
    		.forEach(e -> {
    			// Features correspond when their trimmed paths are equal, which lets a validator
    			// feature and a sample feature under the same class path be paired.
    			if (sampleFeaturesMap.containsKey(e.getKey())) {
    				sampleFeaturesMap.get(e.getKey()).setDescription(e.getValue().getDescription());
    			}
    		});
    }

	/**
	 * Keys features by the part of their path after the first [DesignPackage] marker, or from
	 * [Class] on when no second marker follows. Example: x[DesignPackage]db[Class]c[Attribute]a
	 * becomes [Class]c[Attribute]a. toMap throws IllegalStateException when two features give the
	 * same key.
	 */
	private static Map<String, MIRFeature> substringPathFeature(Stream<MIRFeature> featuresStream) {
		return featuresStream
    	.collect(Collectors.toMap(f -> {
    		// Adding one drops the opening bracket of the first marker, so the contains check
    		// below can only find a second marker. With no marker at all, indexOf gives -1 and the
    		// whole path is kept; in that case the path must contain [Class], or substring throws.
    		String path = f.getPath().substring(f.getPath().indexOf("[DesignPackage]") + 1);
    		if (!path.contains("[DesignPackage]"))
    			path = path.substring(path.indexOf("[Class]"));
    		
    		return path;
    	}, f -> f));
	}
}
