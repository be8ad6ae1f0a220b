/*
 * Builds a metadata store model that describes the structure of JSON documents. The constructor
 * creates the model and a data type converter; addRoot then creates the top-level class, which
 * registers itself in a root design package and in a directory data package. Callers build the
 * tree with the factory methods and each container's addPrimitive, addNumber and addChild, which
 * turn JSON members into attributes and nest each child's design package under its parent's. Every
 * primitive's data type passes through parseFeatureDataType and createType, which reuse a matching
 * derived type already in the model or add a new one tied to its base type.
 */
package MITI.bridges.json.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.file.common.utils.FileNameParser;
import MITI.bridges.json.Import.metadata.DbType;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassType;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFileDirectory;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;

import java.util.Iterator;

public class JsonModeller {

    /**
     * Set only by createModel; if its construction throws, the exception is logged and the field
     * keeps its null default.
     */
    protected MIRDataTypeConverter typeConverter;
    /**
     * Shared by every inner element class: types, design packages and the directory are added to
     * this one model as elements are constructed, so it must exist before any element is created,
     * which the constructor ensures.
     */
    protected MIRStoreModel model;
    /**
     * Holds the schema from the latest addRoot call; a second call replaces it.
     */
    JsonSchema root;

    public JsonModeller() {
        createModel();
    }

    // Returns the store model
    public MIRStoreModel getModel() {
        return model;
    }

    // Creates a JsonElementObject container element
    public JsonElementObject newObject(String name, String alternativeType) {
        return new JsonElementObject(name, alternativeType, "");
    }

    public JsonElementObject newObject(String name, String alternativeType, String description) {
        return new JsonElementObject(name, alternativeType, description);
    }

    /**
     * Returns the Mongo subtype typed as JsonElementObject; a null referencedCollections leaves
     * the element's empty default in place.
     */
    public JsonElementObject newMongoObject(String name, String alternativeType, String description, String referencedCollections) {
        return new MongoElementObject(name, alternativeType, description, referencedCollections);
    }

    /**
     * Delegates with an empty description, not null.
     */
    public JsonElementObject newMongoObject(String name, String alternativeType, String referencedCollections) {
        return newMongoObject(name, alternativeType, "", referencedCollections);
    }

    // Creates a JsonElementArray container element
    public JsonElementArray newArray(String name, String alternativeType) {
        return new JsonElementArray(name, alternativeType, "");
    }

    public JsonElementArray newArray(String name, String alternativeType, String description) {
        return new JsonElementArray(name, alternativeType, description);
    }

    // Creates a JsonElementPrimitive element
    public JsonElementPrimitive newArrayElement(DbType.FieldType type) {
        // The element is named after the enum constant, so NUMBER yields an attribute named
        // "NUMBER" rather than a JSON key.
        return new JsonElementPrimitive(type.name(), type);
    }

    public JsonElementPrimitive newAttribute(String name, DbType.FieldType type) {
        return new JsonElementPrimitive(name, type);
    }

    // Creates a JsonElementPrimitive number attribute element
    public JsonElementPrimitive newNumberAttribute(String name) {
        return new JsonElementPrimitive(name, DbType.FieldType.NUMBER);
    }

    // Interface describing a Json container element
    public interface JsonElementContainer {
        // Adds primitive type attribute
        MIRFeature addPrimitive(String name, DbType.FieldType type, String alternativeType, String description);
        MIRFeature addPrimitive(String name, DbType.FieldType type, String alternativeType);
        // Adds Json container element as child
        void addChild(JsonElementContainer child);
        // Adds numeric type attribute
        void addNumber(String name);
        /**
         * True only for JsonElementObject and its Mongo subtype; the schema root and arrays answer
         * false.
         */
        boolean isObject();
    }

    /**
     * The top-level class; unlike JsonElementObject it is itself the MIRClass, keeps no class type
     * of its own, and does not skip repeated member names.
     */
    public class JsonSchema extends MIRClass implements JsonElementContainer {

        MIRDesignPackage rootJsonDesignPackage;

        JsonSchema(String name) {
            // Define our schema
            this.setName(name);

            // The root design package owns this class and, through addChild, the design packages
            // of every top-level container.
            rootJsonDesignPackage = new MIRDesignPackage();
            rootJsonDesignPackage.setName(name);
            rootJsonDesignPackage.addNamespaceElement(this);

            this.setCppClassType((byte) 0);
            this.setCppPersistent(true);
            // addRoot later overwrites this native type with Array or Object.
            this.setNativeType(JsonMIRModelProcessor.NativeType.Object.v);

            // Add our schema definition to the file model
            model.addDesignPackage(rootJsonDesignPackage);

            // Attach Json file to schema as import it's containing directory
            String path = FileNameParser.parse(name).getParentFolderPath();
            // The directory takes the parent folder path that FileNameParser derives from the
            // schema name, and lists this class as imported.
            MIRFileDirectory importedFileDirectory = new MIRFileDirectory();
            importedFileDirectory.setName(path);
            importedFileDirectory.addImportedNamespaceElement(this);

            // Add imported directory to Json file model
            model.addDataPackage(importedFileDirectory);
        }

        public MIRFeature addPrimitive(String name, DbType.FieldType type, String jdbcAltenrativeType, String description) {
            MIRFeature f = addPrimitive(name, type, jdbcAltenrativeType);
            f.setDescription(description);

            return f;
        }

        public MIRFeature addPrimitive(String name, DbType.FieldType type, String jdbcAltenrativeType) {
            // Each call makes a new attribute with no check of existing names, so repeated calls
            // with one name add repeated members.
            MIRFeature f = newAttribute(name, type).getFeature();
            this.addFeature(f);

            // Null and empty alternative types both skip the property, so the attribute then
            // carries only its data type.
            if (jdbcAltenrativeType != null && !jdbcAltenrativeType.isEmpty()) {
                MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(f.getRootModel(), (short) 14, "AlternativeTypes", (byte) 0,
                        "Jdbc", "", "SQL_VARCHAR", true), jdbcAltenrativeType, f);
            }

            return f;
        }

        public void addChild(JsonElementContainer child) {
            // Arrays must be tested first: JsonElementArray extends JsonElementObject, so the
            // object branch would also match an array and mark it Object.
            if (child instanceof JsonElementArray) {
                JsonElementArray arr = (JsonElementArray)child;
                MIRDesignPackage designPackage = arr.getDesignPackage();

                // The child's design package, which owns the child's class, is nested under the
                // root package, mirroring the feature nesting below.
                this.rootJsonDesignPackage.addNamespaceElementUniqueName(designPackage);


                MIRFeature f = arr.getFeature();

                this.addFeature(f);

                // Only the alternative type is copied from the child here; the description is not.
                String jdbcAltType = ((JsonElementArray)child).getAlternativeType();
                if (jdbcAltType != null && !jdbcAltType.isEmpty()) {
                    MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(f.getRootModel(), (short) 14, "AlternativeTypes", (byte) 0,
                            "Jdbc", "", "SQL_VARCHAR", true), jdbcAltType, f);
                }
                // Marks the member as Array regardless of what native type the child's feature
                // had.
                f.setNativeType("Array");
            } else if (child instanceof JsonElementObject) {
                JsonElementObject obj = (JsonElementObject)child;
                MIRDesignPackage designPackage = obj.getDesignPackage();

                this.rootJsonDesignPackage.addNamespaceElementUniqueName(designPackage);

                MIRFeature f = obj.getFeature();

                this.addFeature(f);

                String jdbcAltType = ((JsonElementObject)child).getAlternativeType();
                if (jdbcAltType != null && !jdbcAltType.isEmpty()) {
                    MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(f.getRootModel(), (short) 14, "AlternativeTypes", (byte) 0,
                            "Jdbc", "", "SQL_VARCHAR", true), jdbcAltType, f);
                }
                f.setNativeType("Object");
            }
        }

        /* Adds a numeric type wrapped around a derived type connected
         * to Json Number type. */
        public void addNumber(String name) {
            // No repeated-name check here, unlike the object version.
            addFeature(newNumberAttribute(name).getFeature());
        }

        public boolean isObject() {
            return false;
        }
    }

    // Abstract class that describes Json element with type and name
    abstract class JsonElement {
        // Json element type
        protected DbType.FieldType jsonElementType;

        // Name of this Json element
        protected String name;

        // Reference to feature representing this Json element
        protected MIRFeature feature;


        /**
         * feature is left null here; each subclass constructor assigns it.
         */
        JsonElement(String name, DbType.FieldType type) {
            this.name = name;
            this.jsonElementType = type;
        }

        public MIRFeature getFeature() {
            return feature;
        }
    }

    class JsonElementPrimitive extends JsonElement {
        JsonElementPrimitive(String name, DbType.FieldType type) {
            super(name, type);

            // Building the data type can add a derived type to the model, so creating a primitive
            // changes the model even before the attribute is attached anywhere.
            feature = new MIRAttribute();
            feature.setName(name);
            MIRDerivedType schemaType = parseFeatureDataType(type);
            // The type's native type is the lowercased enum name, so NUMBER gives "number"; when
            // createType returns an existing derived type, this sets it on that shared instance.
            schemaType.setNativeType(type.name().toLowerCase());
            feature.addType(schemaType);
            // "Property" is what an array container appends to its own native type when this
            // attribute is added to it.
            feature.setNativeType("Property");
        }
    }

    /**
     * Links four objects: class c holds the members, class type ct types the feature and is
     * registered in the model, design package dp owns c, and feature is the attribute through
     * which a parent holds this container.
     */
    public class JsonElementObject extends JsonElement implements JsonElementContainer {
        // Container preserves its MIRClass, MIRClassType and MIRDesignPackage objects
        protected MIRClassType ct;
        protected MIRDesignPackage dp;
        protected MIRClass c;
        protected String alternativeType = "";
        protected String description = "";

        JsonElementObject(String name, String alternativeType, String description) {
            // Plain objects default to the EMBEDDED_DOCUMENT field type.
            this(name, DbType.FieldType.EMBEDDED_DOCUMENT, alternativeType, description);
        }

        JsonElementObject(String name, DbType.FieldType type, String alternativeType, String description) {
            super(name, type);
            this.alternativeType = alternativeType;
            this.description = description;
            // create reads name and jsonElementType, so it runs only after super has set them;
            // subclass constructors apply their own settings after it returns.
            create();
        }

        private void create() {
            c = new MIRClass();
            c.setName(name);
            // Only the ARRAY field type gives Array; every other type gives Object.
            c.setNativeType((jsonElementType == DbType.FieldType.ARRAY) ? "Array" : "Object");

            ct = new MIRClassType();
            ct.setName(name);
            ct.addAssociatedClass(c);
            // The class type always starts as Object; JsonElementArray's constructor changes it
            // afterwards.
            ct.setNativeType("Object");

            // Registered at once, so every container's class type is in the model even if the
            // container is never attached to a parent.
            model.addType(ct);

            // Wraps a container element so it can be part of the Design Package
            // that describes other Json container elements. Points to the same
            // MIRClass type that the container wraps.
            dp = new MIRDesignPackage();
            dp.setName(name);
            dp.addNamespaceElement(c);
            dp.setNativeType("Object");

            // Creates Json container element feature connected to a class type
            feature = new MIRAttribute();
            feature.setName(name);
            feature.addType(ct);
        }

        public MIRClassType getClassType() {
            return ct;
        }

        public MIRDesignPackage getDesignPackage() {
            return dp;
        }

        public MIRClass getClassifier() {
            return c;
        }

        public String getAlternativeType() {
            return alternativeType;
        }

        public String getDescription() {
            return description;
        }

        public MIRFeature addPrimitive(String name, DbType.FieldType type, String jdbcAltenrativeType, String description) {
            MIRFeature f = addPrimitive(name, type, jdbcAltenrativeType);
            f.setDescription(description);

            return f;
        }

        public MIRFeature addPrimitive(String name, DbType.FieldType type, String jdbcAltenrativeType) {
            // A repeated name returns the existing member unchanged, so its type and alternative
            // type stay as first given; through the four-argument overload, though, the
            // description is still written: calling it with "age" and "x" when "age" exists sets
            // the old attribute's description to "x".
            if (exists(name)) {
                return c.getFeature(name);
            }

            // Only new names reach newAttribute, so only they can add derived types to the model.
            MIRFeature f = newAttribute(name, type).getFeature();
            addFeature(f);

            if (jdbcAltenrativeType != null && !jdbcAltenrativeType.isEmpty()) {
                MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(f.getRootModel(), (short) 14, "AlternativeTypes", (byte) 0,
                        "Jdbc", "", "SQL_VARCHAR", true), jdbcAltenrativeType, f);
            }

            return f;
        }

        /**
         * Covers every member of c, both primitives and child containers' features.
         */
        private boolean exists(String name) {
            return (c.getFeature(name) != null);
        }

        /* Adds a numeric type wrapped around a derived type connected
         * to Json Number type. */
        public void addNumber(String name) {
            // Silently ignores a name already used by any member, primitive or container.
            if (exists(name)) {
                return;
            }

            addFeature(newNumberAttribute(name).getFeature());
        }

        public boolean isObject() {
            return true;
        }

        public void addChild(JsonElementContainer child) {
            // As in the schema, arrays are tested before objects because JsonElementArray is a
            // JsonElementObject.
            if (child instanceof JsonElementArray) {
                JsonElementArray arr = (JsonElementArray)child;
                // The child's feature name is the name the child was created with.
                if (exists(arr.getFeature().getName())) {
                    return;
                }
                MIRDesignPackage ddpp = arr.getDesignPackage();
                ddpp.setNativeType("Array");
                this.dp.addNamespaceElementUniqueName(ddpp);

                // The child's feature is added as a member. This object's own feature is kept.
                MIRFeature f = arr.getFeature();
                // The native type is set before addFeature because, when this container is an
                // array, addFeature appends the member's native type: an array holding an array
                // becomes "Array Array".
                f.setNativeType("Array");
                this.addFeature(f);

                String jdbcAltType = arr.getAlternativeType();
                if (jdbcAltType != null && !jdbcAltType.isEmpty()) {
                    MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(f.getRootModel(), (short) 14, "AlternativeTypes", (byte) 0,
                            "Jdbc", "", "SQL_VARCHAR", true), jdbcAltType, f);
                }

                // A null or empty description leaves the feature's current description untouched.
                String description = arr.getDescription();
                if (description != null && !description.isEmpty()) {
                   f.setDescription(description);
                }
            } else if (child instanceof JsonElementObject) {
                JsonElementObject obj = (JsonElementObject)child;
                if (exists(obj.getFeature().getName())) {
                    return;
                }
                // The child's feature is retyped and added. This object's own feature is kept.
                MIRFeature f = obj.getFeature();
                // Set before addFeature for the same reason as the array branch, so an array
                // holding an object appends "Object".
                f.setNativeType("Object");
                MIRDesignPackage ddpp = obj.getDesignPackage();
                this.dp.addNamespaceElementUniqueName(ddpp);

                this.addFeature(f);

                String jdbcAltType = obj.getAlternativeType();
                if (jdbcAltType != null && !jdbcAltType.isEmpty()) {
                    MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(f.getRootModel(), (short) 14, "AlternativeTypes", (byte) 0,
                            "Jdbc", "", "SQL_VARCHAR", true), jdbcAltType, f);
                }

                String description = obj.getDescription();
                if (description != null && !description.isEmpty()) {
                   f.setDescription(description);
                }
            }
        }

        /**
         * Worked example: an array "items" starts with c as Array; adding a primitive (Property)
         * and then an object child gives "Array Property Object", and ct is copied from c after
         * each append so the two match.
         */
        protected void addFeature(MIRFeature f) {
            c.addFeature(f);

            // Array containers accumulate the native types of their members
            if (jsonElementType == DbType.FieldType.ARRAY) {
                // Plain concatenation, so repeated member kinds repeat: two primitives give "Array
                // Property Property".
                c.setNativeType(c.getNativeType() + " " + f.getNativeType());
                ct.setNativeType(c.getNativeType());
            }
        }
    }

    // Json array container element
    class JsonElementArray extends JsonElementObject {
        JsonElementArray(String name, String alternativeType, String description) {
            super(name, DbType.FieldType.ARRAY, alternativeType, description);
            // The super constructor already ran create, which set ct and dp to Object; these lines
            // replace that, while c was already Array because jsonElementType was ARRAY during
            // create.
            this.ct.setNativeType("Array");
            this.dp.setNativeType("Array");
        }

        public MIRFeature addPrimitive(String name, DbType.FieldType type, String jdbcAltenrativeType, String description) {
            MIRFeature f = addPrimitive(name, type, jdbcAltenrativeType);
            f.setDescription(description);

            return f;
        }

        public MIRFeature addPrimitive(String name, DbType.FieldType type, String jdbcAltenrativeType) {
            // No exists check: two calls with the same name both add a member, whereas addNumber,
            // inherited from JsonElementObject, still skips a repeated name.
            MIRFeature f = newAttribute(name, type).getFeature();
            addFeature(f);

            if (jdbcAltenrativeType != null && !jdbcAltenrativeType.isEmpty()) {
                MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(f.getRootModel(), (short) 14, "AlternativeTypes", (byte) 0,
                        "Jdbc", "", "SQL_VARCHAR", true), jdbcAltenrativeType, f);
            }

            return f;
        }

        public boolean isObject() {
            return false;
        }
    }

    /**
     * An embedded-document object that also records its referenced collections as a property on
     * its own feature.
     */
    public class MongoElementObject extends JsonElementObject {
        private String referencedCollections = "";

        MongoElementObject(String name, String alternativeType, String description, String referencedCollections) {
            super(name, DbType.FieldType.EMBEDDED_DOCUMENT, alternativeType, description);

            // A null argument keeps the empty default, so the property is then never written.
            if (referencedCollections != null) {
                this.referencedCollections = referencedCollections;
            }
        }

        public MIRFeature addPrimitive(String name, DbType.FieldType type, String jdbcAltenrativeType, String description) {
            // This passes the per-call jdbcAltenrativeType argument on to the attribute.
            MIRFeature f = addPrimitive(name, type, jdbcAltenrativeType);
            f.setDescription(description);

            return f;
        }

        public MIRFeature addPrimitive(String name, DbType.FieldType type, String jdbcAltenrativeType) {
            // The ReferencedCollections property is written on every added primitive. It is set on
            // this element's own feature.
            if (referencedCollections != null && !referencedCollections.isEmpty()) {
                MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(feature.getRootModel(), (short) 14, "ReferencedCollections", (byte) 0,
                        "Jdbc", "", "SQL_VARCHAR", true), referencedCollections, feature);
            }

            // super checks for repeated names; the property is written before that, so even a
            // repeated name rewrites it.
            return super.addPrimitive(name, type, jdbcAltenrativeType);
        }
    }

    // Parse model data type to follow the Schema requirement that it has to be a derived type
    private MIRDerivedType parseFeatureDataType(DbType.FieldType json_type) {
        // DbType maps the field type to one name that serves as both the import and the database
        // type name; length and scale start at zero.
        String type_name = DbType.parseFeatureDataType(json_type);

        String db_type_name = type_name;
        int length = 0;
        int scale = 0;

        return createType(type_name, db_type_name, length, scale);
    }

    private MIRDerivedType createType(String import_data_type_name, String data_type_name, int length, int scale) {
        MIRDerivedType type = typeConverter.getImportType(data_type_name, length, scale, import_data_type_name);

        // Fall back to the parsed SQL type name when the raw name is not recognized
        if (MIRDataTypeConverter.isUndefined(type)) {
            MIRDataTypeLib.MIRParsedType parsedType = MIRDataTypeLib.MIRParsedType.parseSqlType(data_type_name);

            // Parsed length and scale replace the zeros only when positive, so a name without them
            // keeps 0 and 0.
            length = parsedType.getIntLength() > 0 ? parsedType.getIntLength() : length;
            scale = parsedType.getIntScale() > 0 ? parsedType.getIntScale() : scale;
            type = typeConverter.getImportType(parsedType.getTypeName(), length, scale, import_data_type_name);
        }

        // Looks for a non-array type of the same name and element type already in the model; the
        // result is cast to MIRDerivedType.
        MIRDerivedType existingType = (MIRDerivedType)getModelType(model, type.getName(), type.getElementType());

        if (existingType == null) {
            connectDerivedType(model, type);
        } else {
            // Reuse needs the existing type's native data type to equal the import name ignoring
            // case; otherwise a second derived type with the same name is connected and added.
            if (existingType.getNativeDataType().equalsIgnoreCase(import_data_type_name)) {
                type = existingType;
            } else {
                connectDerivedType(model, type);
            }
        }

        return type;
    }

    public MIRType getModelType(MIRModel model,String typeName, short elementType) {
        // Exits early when the model has no type of that name; the loop below returns the first
        // non-array type whose element type and case-sensitive name both match.
        if (model.getType(typeName) == null)
            return null;

        Iterator i = model.getTypeIterator();

        for (; i.hasNext();) {
            MIRType type = (MIRType)i.next();

            // Derived types that are arrays of another type are skipped, so only scalar types are
            // reused.
            if (type instanceof MIRDerivedType)
                if (((MIRDerivedType)type).getArrayOfType() != null)
                        continue;

            if (type.getElementType() == elementType) {
                if (type.getName().equals(typeName)) {
                    return type;
                }
            }
        }

        return null;
    }

    private void connectDerivedType(MIRStoreModel model, MIRDerivedType existingType) {
        // The base type is found from the model argument by the logical name of the derived type's
        // data type; the type is then added to the field model, which both shown callers also pass
        // as the argument.
        existingType.addDerivedFromConcreteType(MIRTypeLib.getBaseType(model, MIRBaseTypeList.getLogicalName(existingType.getDataType())));
        this.model.addType(existingType);
    }

    protected MIRStoreModel createModel() {
        model = new MIRStoreModel();

        // Registers JSON version 1.0.0 as the import data store version, from which the converter
        // is built with the "MIRGENERIC" target name.
        MIRDataStoreVersion importDsv = new MIRDataStoreVersion("JSON", 1, 0, 0);

        try {
            typeConverter = new MIRDataTypeConverter(importDsv, "MIRGENERIC");
        } catch (MIRException e) {
            // The exception is logged at debug level and not rethrown.
            BLIB.DBG_DEBUG.log(e, "Can't create MIRDataTypeConverter");
        }

        return model;
    }

    public JsonSchema addRoot(String name, boolean hasArrayChild) {
        // The schema constructor already adds the class and its packages to the model, so calling
        // addRoot twice adds two schemas, though root keeps only the last.
        JsonSchema s = new JsonSchema(name);

        // Define our schema
        s.setCppClassType((byte) 0);
        s.setCppPersistent(true);
        // Overrides the Object native type set by the JsonSchema constructor, chosen by the
        // caller's hasArrayChild flag.
        s.setNativeType(hasArrayChild ? "Array" : "Object");
        s.setLineageOption(32768);

        root = s;

        return s;
    }
}
