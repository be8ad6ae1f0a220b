/*
 * Turns a validator file holding a $jsonSchema document into a MIRStoreModel. load() parses the
 * file into a BSON Document, and createElement recursively builds a ValidatorContainer tree from
 * properties, items and the type keywords read by getType. ValidatorLevel then walks that tree
 * breadth-first into the JsonModeller, applying each element's validator options to the features
 * and classes created. setValidatorDescriptions separately copies descriptions between two models
 * by matching trimmed feature paths.
 */
package MITI.bridges.json.Import;

import MITI.MIRException;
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
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bson.Document;

public class JsonValidatorMetadataLoader {
    public static final String VALIDATORDIRNAME = "$validator$";
    private static final String JSONPROPERTY = "properties";
    private static final String JSONBSONTYPEKEY = "bsonType";
    private static final String JSONTYPEKEY = "type";
    private static final String JSONANYOFKEY = "anyOf";
    private static final String JSONALLOFKEY = "allOf";
    private static final String JSONONEOFKEY = "oneOf";
    private static final String JSONSCHEMAKEY = "$jsonSchema";
    /**
     * Name of the child that describes an array's items; JsonProfilingReader uses the same text as
     * the path segment for array items.
     */
    private static final String JSONNAMELESSARRAYITEM = "$nameless_array_item";
    private static final String JSONFORMATARRAY = "items";
    private JsonModeller modeller;
    /**
     * Passed to every setValues call; true when either the validator-all or the validator-debug
     * option is on.
     */
    private boolean allItem=false;
    public JsonValidatorMetadataLoader(JsonModeller modeller, JsonImportOptions options){
        this.modeller = modeller;
        allItem = options.isValidatorAll() || options.isValidatorDebug();
    }

    /**
     * Collects the features of both models and keys each by its trimmed path. For every validator
     * key also found among the model keys, the model feature takes the validator feature's
     * description; unmatched model features keep theirs.
     */
    public static void setValidatorDescriptions(MIRStoreModel validationFileModel, MIRStoreModel modelToUpdate){
        Set<MIRFeature> validationFeatures = new ObjectCollector(new short[]{77}).collect(validationFileModel);
        Set<MIRFeature> modelFeatures = new ObjectCollector(new short[]{77}).collect(modelToUpdate);

        Map<String, MIRFeature> sumbstringModelPathFeatureMap = substringPathFeature(modelFeatures.stream());
        // Descriptions flow only from validator features that have a non-empty description to
        // model features found at the same trimmed path.
        Map<String, MIRFeature> sumbstringValidatorPathFeatureMap = substringPathFeature(validationFeatures.stream().filter(feature -> !feature.getDescription().isEmpty()));

        sumbstringValidatorPathFeatureMap.entrySet().forEach(entry->{
            if(sumbstringModelPathFeatureMap.containsKey(entry.getKey())){
                sumbstringModelPathFeatureMap.get(entry.getKey()).setDescription(entry.getValue().getDescription());
            }
        });
    }

    /**
     * The key drops everything through the opening bracket of the first [DesignPackage]. If no
     * further [DesignPackage] follows, the key then starts at [Class]. So
     * a[DesignPackage]p[Class]c gives [Class]c, while a[DesignPackage]p[DesignPackage]q[Class]c
     * gives DesignPackage]p[DesignPackage]q[Class]c. Collectors.toMap throws IllegalStateException
     * when two features yield the same key.
     */
    private static Map<String , MIRFeature> substringPathFeature(Stream<MIRFeature> featureStream) {
        Map<String, MIRFeature> featurePathMap = featureStream.collect(Collectors
                .toMap(k -> {
                    String path = k.getPath().substring(k.getPath().indexOf("[DesignPackage]") + 1);
                    if (!path.contains("[DesignPackage]"))
                        path = path.substring(path.indexOf("[Class]"));
                    return path;
                }, k -> k));
        return featurePathMap;
    }

    /**
     * Adds one schema node under parent and recurses into its children. A node with array type or
     * items becomes an array container; failing that, one with REFERENCED_DOCUMENT type or
     * properties becomes an object container; otherwise it becomes a property. Validator options
     * are read from the node's own document, not from an anyOf alternative. Returns the new
     * container, or null for a property.
     */
    private ValidatorContainer createElement(ValidatorContainer parent, String objectName, Document objectParse) throws MIRException {
        ValidatorContainer nextParent = null;
        Set<FieldType> fieldTypes = getType(objectParse);
        Document definitionDocument = objectParse;
        Object itemDescriptor = objectParse.get(JSONANYOFKEY);
        if (itemDescriptor != null){
            // Array is checked first, so an anyOf offering both array and object alternatives is
            // read through its array alternative.
            if (fieldTypes.contains(FieldType.ARRAY)){
                // parseAnyOf may return null, in which case the field's own document is used.
                definitionDocument = parseAnyOf(itemDescriptor, FieldType.ARRAY);
            }
            else if (fieldTypes.contains(FieldType.REFERENCED_DOCUMENT)) {
                definitionDocument = parseAnyOf(itemDescriptor, FieldType.REFERENCED_DOCUMENT);
            }
            if (definitionDocument == null)
                definitionDocument = objectParse;
        }
        // Children are read from the chosen anyOf alternative when there is one, otherwise from
        // the node itself.
        Document propertiesDocument = (Document) definitionDocument.get(JSONPROPERTY);
        Document arrayDocument = (Document) definitionDocument.get(JSONFORMATARRAY);
        ValidatorProperty property = null;
        if (fieldTypes.contains(FieldType.ARRAY) || arrayDocument != null) {
            nextParent = parent.createArray(objectName);
            // Removing the container type leaves only the other listed types, which are registered
            // on the parent below.
            fieldTypes.remove(FieldType.ARRAY);
        }
        else if (fieldTypes.contains(FieldType.REFERENCED_DOCUMENT) || propertiesDocument != null) {
            nextParent = parent.getOrCreateObject(objectName);
            fieldTypes.remove(FieldType.REFERENCED_DOCUMENT);
        }
        else {
            // Makes one createProperty call per listed type. property keeps the last one, and only
            // that one receives the options below; which one is last depends on HashSet iteration
            // order.
            if(!fieldTypes.isEmpty()) {
                for (FieldType fieldType : fieldTypes) {
                    property = parent.createProperty(objectName, fieldType);
                }
            } else property = parent.createProperty(objectName, FieldType.UNDEFINED);
        }

        // For a container, any remaining listed types are recorded on the parent under the same
        // name.
        if(nextParent!=null) {
            for (FieldType fieldType : fieldTypes)
                parent.registerType(objectName, fieldType);
        }
        
        if(nextParent!=null)
            nextParent.jsonValidatorMetadataOptions.setOptionsByDocument(objectParse);
        else if(property!=null)
            property.jsonValidatorMetadataOptions.setOptionsByDocument(objectParse);


        // Array items become a single child named $nameless_array_item; properties are read only
        // when there is no items document.
        if(arrayDocument!=null){
            createElement(nextParent, JSONNAMELESSARRAYITEM, arrayDocument);
        } else if (propertiesDocument!=null) {
            for(String key :  propertiesDocument.keySet()){
                createElement(nextParent, key, (Document) propertiesDocument.get(key));
            }
        }
        return nextParent;
    }


    /**
     * Returns the first alternative whose getType result includes the desired type. Returns null
     * when none matches or when anyOf is not a non-empty list made only of documents.
     */
    private Document parseAnyOf(Object item, FieldType desiredFieldType) {
        Document  itemsDocument = null;
        if (item instanceof ArrayList && !((ArrayList) item).isEmpty() && ((ArrayList) item).stream().allMatch(element -> element instanceof Document)){
            for (Document doc : ((ArrayList<Document>) item)){
                Set<FieldType> fieldTypes = getType(doc);
                if (fieldTypes.contains(desiredFieldType)){
                    itemsDocument = doc;
                    break;
                }
            }
        }
        return itemsDocument;
    }

    
    /**
     * A string gives one parsed type, and a list of strings gives one per entry; a list holding
     * anything else gives none. With no type value, the types of the first present of anyOf, allOf
     * or oneOf are unioned recursively. For example,
     * {anyOf:[{bsonType:'string'},{bsonType:'int'}]} gives both parsed types. A null document
     * gives an empty set, and the set stays mutable for createElement.
     */
    private Set<FieldType> getType(Document objectInDocument) {
        Set<FieldType> types = new HashSet<>();
        if (objectInDocument != null) {
            Object elementTypeObject;
            // Uses containsKey rather than a null check, so a bsonType key with a null value still
            // hides type and falls through to the anyOf/allOf/oneOf branch.
            if (!objectInDocument.containsKey(JSONBSONTYPEKEY)) {
                elementTypeObject = objectInDocument.get(JSONTYPEKEY);
            } else {
                elementTypeObject = objectInDocument.get(JSONBSONTYPEKEY);
            }
            if (elementTypeObject == null) {
                Object descriptor = null;
                if (objectInDocument.containsKey(JSONANYOFKEY)) {
                    descriptor = objectInDocument.get(JSONANYOFKEY);
                } else if (objectInDocument.containsKey(JSONALLOFKEY)) {
                    descriptor = objectInDocument.get(JSONALLOFKEY);
                } else if (objectInDocument.containsKey(JSONONEOFKEY)){
                    descriptor = objectInDocument.get(JSONONEOFKEY);
                }
                for (Document document: descriptor!=null? (ArrayList<Document>)descriptor : new ArrayList<Document>()){
                    Set<FieldType> typesInSinbsonTypeIneternal = getType(document);
                    if (typesInSinbsonTypeIneternal != null && !typesInSinbsonTypeIneternal.isEmpty()){
                        types.addAll(typesInSinbsonTypeIneternal);
                    }
                }

            } else if (elementTypeObject instanceof ArrayList) {
                ArrayList<Object> elementTypes = (ArrayList<Object>) elementTypeObject;
                if (!elementTypes.isEmpty() && elementTypes.stream().allMatch(element -> element instanceof String)) {
                    elementTypes.forEach(innerItem -> types.add(DbType.parseJsonType((String) innerItem)));
                }
            } else if (elementTypeObject instanceof String) {
                types.add(DbType.parseJsonType((String) elementTypeObject));
            }
        }
        return types;
    }
    
    /**
     * Builds the tree under a root container named after the file. The for loop runs at most once:
     * when the root holds exactly one container, modelling starts from that child instead.
     * elementList is used as a FIFO queue, because pop takes the head and addAll appends, so
     * levels are modelled breadth-first until no level yields children.
     */
    public MIRStoreModel load(String jsonFile) throws MIRException {
        String filesName = Paths.get(jsonFile).getFileName().toString();
        Document jsonParse = Document.parse(readFile(jsonFile));
        ValidatorContainer rootContainer = new ValidatorContainer(filesName, false);
        Document jsonSchema= (Document)jsonParse.get(JSONSCHEMAKEY);
        createElement(rootContainer, filesName, jsonSchema);
        // The schema root is added before the tree is walked, using the outer root container's
        // name and array flag.
        JsonModeller.JsonSchema schema = modeller.addRoot(rootContainer.getName(), rootContainer.isArray());
        LinkedList<ValidatorLevel> elementList = new LinkedList<ValidatorLevel>();
        for (int key = 1; key != 0 && rootContainer.getContainers().size() == 1; key--) {
            rootContainer = rootContainer.getContainers().values().stream().findFirst().get();
        }
        elementList.add(new ValidatorLevel(rootContainer, schema));
        while (true) {
            ValidatorLevel level = elementList.pop();
            elementList.addAll(level.populateProperties(modeller));
            if (elementList.isEmpty()) break;
        }
        BLIB.DBG_DEBUG.log(String.format("Validator parsed '%s'", jsonFile));
        return modeller.getModel();
    }

    /**
     * Reads with the platform default charset and joins lines without separators, so line breaks
     * are dropped; I/O errors are rethrown wrapped in MIRException.
     */
    public static String readFile(String jsonFile) throws MIRException {
        StringBuilder string = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(jsonFile))) {
            String str;
            while ((str = br.readLine()) != null) {
                string.append(str);
            }
        } catch (IOException e) {
            throw new MIRException(e);
        }
        return string.toString();
    }

    /**
     * Level subclass that creates ValidatorLevel children and, after the base class builds a
     * feature or element, applies the matching validator options with allItem.
     */
    class ValidatorLevel extends Level<ValidatorContainer,ValidatorProperty, ValidatorLevel> {

        public ValidatorLevel(ValidatorContainer container, JsonModeller.JsonElementContainer schema) {
            super(container, schema);
        }

        @Override
        protected ValidatorLevel createLevel(ValidatorContainer container, JsonModeller.JsonElementObject schema) {
            return new ValidatorLevel(container, schema);
        }
        
        /**
         * Applies the property's options to the feature the base class created; nothing is applied
         * when the feature, the property or its options are null.
         */
        @Override
        protected MIRFeature addPrimitive(ValidatorProperty property, ValidatorContainer holder) {
            MIRFeature feature =  super.addPrimitive(property, holder);
            if(feature!=null && property!=null ){
                JsonValidatorMetadataOptions validatorMetadataOptions = property.jsonValidatorMetadataOptions;
                if(validatorMetadataOptions!=null){
                    validatorMetadataOptions.setValues(feature, allItem);
                }
            }
            return feature;
        }

        /**
         * Uses the options of the parent argument, not of container. They go to the element's
         * feature when it has one, otherwise to its class.
         */
        @Override
        protected JsonModeller.JsonElementObject getJsonElementObject(JsonModeller modeller, ValidatorContainer parent, ValidatorContainer container) {
            JsonModeller.JsonElementObject element = super.getJsonElementObject(modeller, parent, container);
            if(element!=null && parent!=null){
                JsonValidatorMetadataOptions jvmo = parent.jsonValidatorMetadataOptions;
                if(jvmo!=null){
                    MIRClass jclass = element.getClassifier();
                    MIRFeature feature = element.getFeature();
                    if(feature!=null){
                        jvmo.setValues(feature, allItem);
                    }else{
                        if(jclass!=null)
                            jvmo.setValues(jclass, allItem);
                    }
                }
            }
            return element;
        }
    }
}
