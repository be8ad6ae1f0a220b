/*
 * Converts a parsed GraphQL schema into a store model. It walks each OBJECT type and recursively
 * expands its fields into design packages, classes and attributes. processModel drives the walk.
 * processObject, processInterface, processUnion and processList each create a class, push it on
 * currentClassStack, call processField for their members and pop it again. processField dispatches
 * on the field's kind back into those methods. The stack detects repeated types, so a cycle ends
 * in a reference labelled CircularDependency, and the recursion and embedding options limit how
 * deep expansion goes. Options come from the shared Environment, so init must run before
 * construction.
 */
package MITI.bridges.GraphqlApi.Common;

import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.GraphqlApi.MBC_GRAPHQL;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDependency;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class GraphqlApiModelImport
{
    private JavaBridge      importBridge;
    private Environment     environment;
        
    /**
     * Static sets are shared by every instance; the constructor fills them anew from the options
     * of the current import.
     */
    private static final TreeSet<String>        SKIP_TYPES = new TreeSet<>();
    private static final TreeSet<String>        IMPORT_OBJECTS = new TreeSet<>();
        
    public GraphqlApiModelImport(JavaBridge aImportBridge)
    {
        importBridge = aImportBridge;
        environment = Environment.getInstance();
        
        // A value that is not a number makes parseInt throw here, so construction fails.
        String lRecursionSize = environment.getMiscParamValue("-import.recursive.level");
        recursionSize = lRecursionSize == null ? 0 : Integer.parseInt(lRecursionSize);
        
        SKIP_TYPES.clear();
        IMPORT_OBJECTS.clear();
        // Both lists are space-separated and upper-cased, so matching ignores case; for example
        // "-skip.types Union list" yields UNION and LIST. SKIP_TYPES is matched against field
        // kinds.
        String lSkipTypes = environment.getMiscParamValue("-skip.types");
        if (lSkipTypes != null)
            for (String lType : lSkipTypes.toUpperCase().split(" "))
                SKIP_TYPES.add(lType);

        // IMPORT_OBJECTS is matched against type names; if it stays empty, every OBJECT type is
        // imported.
        String lImportTypes = environment.getMiscParamValue("-import.objects");
        if (lImportTypes != null)
            for (String lType : lImportTypes.toUpperCase().split(" "))
                IMPORT_OBJECTS.add(lType);

        String lFixedDepthSize = environment.getMiscParamValue("-import.embedding.level");
        fixedDepthSize = lFixedDepthSize == null ? 0 : Integer.parseInt(lFixedDepthSize);
        

    }    
    
    private MIRStoreModel model = null;
    private Schema              schema = null;
    /**
     * Classes are named 0, 1, 2… in creation order; processModel resets the counter for each root
     * object, so numbering restarts inside each object's package.
     */
    private int classifierCounter = 0;
    private int fixedDepthSize = 0;
    /**
     * Builds a "Types" package containing a "Types" class, with one attribute per imported root
     * object. Each root also gets its own package, which holds the class tree expanded from that
     * object.
     */
    public MIRStoreModel processModel(Schema aSchema)
    {
        schema = aSchema;

        model = createStoreModel(schema.getName(), schema.getFormat());
        
        MIRDesignPackage mirdp = Util.createDesignPackage("Types", null, null);
        model.addDesignPackage(mirdp);

        MIRClass mirc = Util.createClass("Types", null, null, null);
        mirdp.addNamespaceElement(mirc);
        
        for ( Schema.Type schemaType : schema.getTypes() )
        {
            // Only OBJECT types become roots. Interfaces, unions, enums and scalars appear only
            // when a field reaches them.
            if ( !schemaType.getKind().equals(GraphqlApiTypeMapper.SourceTypes.OBJECT) ) continue;
            if ( !IMPORT_OBJECTS.isEmpty() && !IMPORT_OBJECTS.contains(schemaType.getName().toUpperCase()) ) continue;
            MBC_GRAPHQL.MSG_PROCESSING_TYPE.log("Object", schemaType.getName());
            MIRAttribute lAttribute =  Util.createAttribute(schemaType.getName(), "Object", schemaType.getName(), schemaType.getDescription());
            mirc.addFeature(lAttribute);
            
            MIRDesignPackage lTypePackage = Util.createDesignPackage(schemaType.getName(), null, null);
            mirdp.addNamespaceElementUniqueName(lTypePackage);
            
            MIRClass mircObject = processObject(lTypePackage, schemaType, schemaType.getName());
            lAttribute.addType(Util.getClassType(model, mircObject, schemaType.getName()));

            // processObject removes its own class before returning, so the stack is normally empty
            // at this point already.
            classifierCounter = 0;
            currentClassStack.clear();
        }
        
        return model;
    }
    
    private HashMap<String, MIRClass> primitiveFieldsContainers = new HashMap<>();
    
    private void    initPrimitiveFieldsContainersMap()
    {
        MIRDesignPackage mirdp = Util.createDesignPackage("Scalars", null, null);
        model.addDesignPackage(mirdp);
        
        for ( Schema.Type schemaType : schema.getTypes() )
        {
            if ( !schemaType.getKind().equals(GraphqlApiTypeMapper.SourceTypes.OBJECT) ) continue;
            MIRClass lMirClass = null;
            for ( Schema.Field schemaField : schemaType.getFields().values() )
            {
                if ( schemaField.getType().getDeepKind().equals(GraphqlApiTypeMapper.SourceTypes.SCALAR)
                    || schemaField.getType().getDeepKind().equals(GraphqlApiTypeMapper.SourceTypes.ENUM) )
                {
                    if ( lMirClass == null )
                    {
                        lMirClass = Util.createClass(Integer.toString(classifierCounter++), null, null, null);
                        mirdp.addNamespaceElementUniqueName(lMirClass);
                        primitiveFieldsContainers.put(schemaType.getName(), lMirClass);
                    }
                    MIRAttribute lMirAttribute = processField(mirdp, schemaField.getName(), schemaField.getDescription(), schemaField.getType(), schemaField.getDirectivesString());
                    if ( lMirAttribute != null ) lMirClass.addFeature(lMirAttribute);
                }
            }
        }
    }
    
    /**
     * Holds the classes currently being expanded, outermost first. It is used for cycle detection,
     * for the embedding cutoff and for the depth statistics.
     */
    private List<MIRClass> currentClassStack = new ArrayList<>();
    private final int       recursionSize;
    
    /**
     * Walks the stack from the outermost class and counts classes whose stereotype and native type
     * match. It returns the match found once the count reaches recursionSize. Example with
     * recursionSize 1 and a Person field friend of type Person: with stack [Person] the only match
     * has count 0, so null is returned and Person is expanded again; with stack [Person, Person]
     * the second match is returned, so the nested friend refers back to it.
     */
    private MIRClass getTableFromCurrentStack(String aNativeType, String aName)
    {
        int currentDeep = 0;
        for (MIRClass lClass : currentClassStack)
        {   
            if ( lClass.getStereotype().equals(aName) && lClass.getNativeType().equals(aNativeType) )
            {
                if ( currentDeep == recursionSize ) return lClass;
                ++currentDeep;
            }
        }
        return null;
    }
    /**
     * Tracks the deepest nesting reached under the current root field, along with its path. A
     * value of -1 means the last statistic has already been printed, so a following field that
     * creates no nested class prints nothing.
     */
    private int     deepestObjectLevel = 0;
    private String  deepestObjectPath = "";
    private void    printFieldStatistic(String aFieldName)
    {
        MBC_GRAPHQL.DEBUG_MSG.log("Field name: '" + aFieldName + "', Maximum depth: '" + deepestObjectLevel + "', Path to the deepest object: '" + deepestObjectPath + "'.");
        deepestObjectLevel = -1;
        deepestObjectPath = "";
    }

    /**
     * aComment becomes the class comment. The depth statistics join these comments, which are
     * field names (or the type name at a root), to build the path.
     */
    private MIRClass processObject(MIRDesignPackage mirdp, Schema.Type schemaType, String aComment)
    {
        MIRClass mirc = Util.createClass(Integer.toString(classifierCounter++), "Object", schemaType.getName(), schemaType.getDescription());
        mirc.setComment(aComment);
        mirdp.addNamespaceElementUniqueName(mirc);
        currentClassStack.add(mirc);
        
        for (Schema.Field field : schemaType.getFields().values())
        {
            MIRAttribute mirattr = processField(mirdp, field.getName(), field.getDescription(), field.getType(), field.getDirectivesString());
            if (mirattr != null) mirc.addFeature(mirattr);
            // A stack size of 1 means we are at a root object's own field, so one debug line is
            // printed per root field.
            if ( currentClassStack.size() == 1 && deepestObjectLevel != -1 ) printFieldStatistic(field.getName());
        }
        
        // Popping here keeps sibling fields from treating this class as an ancestor.
        currentClassStack.remove(mirc);
        return mirc;
    }

    /**
     * Returns null only when the field's kind is in SKIP_TYPES, and every caller then drops the
     * field. Every other field comes back as an attribute typed by a class, a derived scalar or
     * enum type, or the undefined base type.
     */
    private MIRAttribute processField(MIRDesignPackage mirdp, String aFieldName, String aFieldDescription, Schema.SubType aSchemaType, String aDirectives )
    {
        MIRAttribute lAttribute = new MIRAttribute();
        lAttribute.setName(aFieldName);
        lAttribute.setDescription(aFieldDescription);
        // A field is optional unless its type is non-null ("String!").
        lAttribute.setOptional(!aSchemaType.isNonNull());
        lAttribute.setNativeType(GraphqlApiTypeMapper.getNativeType(aSchemaType.getKind()));


        if (aDirectives != null && !aDirectives.isEmpty() )
            Util.addOptionalUdp(model, lAttribute, "Directives", aDirectives, Constants.PROPERTY_USAGE_GRAPHQL);
        

        // The embedding cutoff. With level 3, a root's fields have stack size 1 (1+1 < 3), so they
        // are expanded; the fields of those nested classes have size 2 (2+1 >= 3), so they get the
        // undefined type. This check runs before SKIP_TYPES, so skipped kinds still appear at the
        // cutoff.
        if ( fixedDepthSize > 0 && currentClassStack.size() + 1 >= fixedDepthSize)
        {
            lAttribute.addType(MIRTypeLib.getUndefinedBaseType(model));
            return lAttribute;
        }        
        
        if ( !SKIP_TYPES.isEmpty() && SKIP_TYPES.contains(aSchemaType.getKind().toUpperCase()) ) return null;
                
        
        // Cycle detection needs a named schema type. When getType finds none, the stack lookup is
        // skipped and the field is expanded without it.
        Schema.Type         lSchemaType = schema.getType(aSchemaType.getName());
        
        MIRType    lType = null;
        MIRClass   mirc  = lSchemaType != null ? getTableFromCurrentStack(lAttribute.getNativeType(), lSchemaType.getName()) : null;
        if (mirc == null)
        {
            // Object, Interface, Union and Array produce a class. Scalar and Enum produce a
            // derived type named after the type, for example "DateTime". Kinds that getNativeType
            // passes through unchanged, such as INPUT_OBJECT, get the undefined base type.
            switch (lAttribute.getNativeType())
            {
            case "Object":
                mirc = processObject(mirdp, lSchemaType, aFieldName); break;
            case "Interface":
                mirc = processInterface(mirdp, null, lSchemaType, aFieldName); break;
            case "Union":
                mirc = processUnion(mirdp, lSchemaType, aFieldName); break;
            case "Array":
                mirc = processList(mirdp, aSchemaType, aFieldName); break;
            case "Scalar":                        
                lType = Util.getDerivedType(model, lSchemaType.getName());
                lAttribute.setStereotype(lSchemaType.getName());
                break;
            case "Enum":
                lType = Util.getDerivedType(model, lSchemaType.getName());
                lAttribute.setStereotype(lSchemaType.getName());
                break;
            default:
                lType = MIRTypeLib.getUndefinedBaseType(model);
                break;
            }
        }
        else
            lAttribute.setComment(Constants.CIRCULAR_DEPENDENCY_LABEL);

        if ( mirc != null )
        {
            // Example: a nested object reached from root field "owner" while only the root is on
            // the stack gives level 2 and path "<root comment>/owner".
            if ( currentClassStack.size() + 1 > deepestObjectLevel )
            {
                deepestObjectLevel = currentClassStack.size() + 1;
                deepestObjectPath = currentClassStack.stream().map(e -> e.getComment()).collect(Collectors.joining("/")) + "/" + aFieldName;
            }
                
            // Both newly expanded classes and ancestor classes reached through a cycle are typed
            // through the class's stereotype.
            lType = Util.getClassType(model, mirc, mirc.getStereotype());
            lAttribute.setStereotype(mirc.getStereotype());
        }
        
        lAttribute.addType(lType);

        return lAttribute;
    }

    /**
     * Each member type becomes an attribute named after it, with the description "Unions".
     * processField expands that member through the usual dispatch and cycle check.
     */
    private MIRClass processUnion(MIRDesignPackage mirdp, Schema.Type aSchemaType, String aComment)
    {
        MIRClass mirc = Util.createClass(Integer.toString(classifierCounter++), "Union", aSchemaType.getName(), aSchemaType.getDescription());
        mirc.setComment(aComment);
        mirdp.addNamespaceElementUniqueName(mirc);
        currentClassStack.add(mirc);
        
        for (Schema.SubType type : aSchemaType.getPossibleTypes() )
        {
            MIRAttribute mirattr = processField(mirdp, type.getName(), "Unions", type, null);
            if (mirattr != null) mirc.addFeature(mirattr);
        }
        
        currentClassStack.remove(mirc);
        return mirc;
    }
    
    /**
     * First copies the type's own fields. Fields inherited unchanged from aParentSchemaType are
     * left out, so an implementing object carries only what it adds or changes.
     */
    private MIRClass processInterface(MIRDesignPackage mirdp, Schema.Type aParentSchemaType, Schema.Type aSchemaType, String aComment)
    {
        String lNativeType = GraphqlApiTypeMapper.getNativeType(aSchemaType.getKind());
        
        MIRClass mirc = Util.createClass(Integer.toString(classifierCounter++), lNativeType, aSchemaType.getName(), aSchemaType.getDescription());
        mirc.setComment(aComment);
        mirdp.addNamespaceElementUniqueName(mirc);
        currentClassStack.add(mirc);
        
        for (Schema.Field field : aSchemaType.getFields().values())
        {
            // fields already declared with the same type on the parent interface are skipped
            if (aParentSchemaType != null && aParentSchemaType.getField(field.getName()) != null && field.getType().equals(aParentSchemaType.getField(field.getName()).getType()))
                continue;
            MIRAttribute mirattr = processField(mirdp, field.getName(), field.getDescription(), field.getType(), field.getDirectivesString());
            if (mirattr != null) mirc.addFeature(mirattr);
        }
        
        // Only a type with native type Interface lists its implementers. In the recursive call for
        // an implementer, native type Object skips this block, so expansion goes down one level
        // per interface.
        if (lNativeType.equals("Interface"))
        {
            for (Schema.SubType possibleType : aSchemaType.getPossibleTypes() )
            {
                if ( !possibleType.getKind().equals(GraphqlApiTypeMapper.SourceTypes.OBJECT) ) continue;
                Schema.Type         lChildType = schema.getType(possibleType.getName());

                String lNativeTypeChild = GraphqlApiTypeMapper.getNativeType(lChildType.getKind());
                MIRAttribute mirc_attr = Util.createAttribute(lChildType.getName(), lNativeTypeChild, lChildType.getName(), "Implements");
                // Implementers also go through the cycle check. A match yields an "Implements"
                // attribute that points at the existing ancestor class and carries the circular
                // label.
                MIRClass mirc_interface = getTableFromCurrentStack(lNativeTypeChild, lChildType.getName());
                
                if ( mirc_interface == null ) 
                    mirc_interface = processInterface(mirdp, aSchemaType, lChildType, lChildType.getName());
                else
                    mirc_attr.setComment(Constants.CIRCULAR_DEPENDENCY_LABEL);

                if (mirc_interface != null) 
                {
                    // Records depth the same way processField does, but the path ends with the
                    // implementer's name rather than a field name.
                    if ( currentClassStack.size() + 1 > deepestObjectLevel )
                    {
                        deepestObjectLevel = currentClassStack.size() + 1;
                        deepestObjectPath = currentClassStack.stream().map(e -> e.getComment()).collect(Collectors.joining("/")) + "/" + mirc_attr.getName();
                    }
                
                    mirc_attr.addType(Util.getClassType(model, mirc_interface, lChildType.getName()));
                }
                
                mirc.addFeature(mirc_attr);
            }
        }
         
        currentClassStack.remove(mirc);
        return mirc;
    }    
    
    /**
     * The class is named after the element type; its single placeholder attribute holds the
     * element. Nested lists pass back through processField into processList.
     */
    private MIRClass processList(MIRDesignPackage mirdp, Schema.SubType aListType, String aComment)
    {
        MIRClass mirc = Util.createClass(Integer.toString(classifierCounter++), "Array", buildArrayName(aListType.getOfType()), null);
        mirc.setComment(aComment);
        mirdp.addNamespaceElementUniqueName(mirc);
        currentClassStack.add(mirc);
        
        MIRAttribute mirattr = processField(mirdp, Constants.NAMELESS_ARRAY_ITEM_NAME, null, aListType.getOfType(), null);
        if (mirattr != null) mirc.addFeature(mirattr);
        
        currentClassStack.remove(mirc);
        
        return mirc;
    }

    /**
     * Recurses through nested lists. For [[String]], processList passes LIST(String) here, which
     * yields "Array [Array [String]]".
     */
    private String buildArrayName(Schema.SubType aListType)
    {
        String name = null;
        if (aListType.getKind().equals(GraphqlApiTypeMapper.SourceTypes.LIST)) name = buildArrayName(aListType.getOfType());
        else name = aListType.getName();
        
        return "Array [" + name + "]";
    }
    
    private MIRDesignPackage    dependecies = null;
    private int                 dependenciesCounter = 0;
    private MIRDependency createDependency(MIRClass aClient, MIRClass aSupplier)
    {
        if ( dependecies == null )
        {
            dependecies = Util.createDesignPackage("Dependecies", null, null);
            model.addDesignPackage(dependecies);
        }
        MIRDependency mirDependency = new MIRDependency();
        mirDependency.setName(Integer.toString(dependenciesCounter++));
        mirDependency.addClientClass(aClient);
        mirDependency.addSupplierClass(aSupplier);
        dependecies.addNamespaceElementUniqueName(mirDependency);
        return mirDependency;
    }    
    
    /**
     * Uses -model.name when it is set, otherwise the schema name. This returns a new model and
     * does not assign the field; processModel does that. The GraphQL profile id is set unless the
     * -profile.off flag is present.
     */
    public MIRStoreModel createStoreModel(String aSchemaName, String aFormatName)
    {
        MIRStoreModel model = new MIRStoreModel();

        model.setName(environment.getModelName() == null  ? aSchemaName : environment.getModelName());
        model.setNativeType(GraphqlApiTypeMapper.NativeTypes.SCHEMA);
        model.setSystemType("GraphQL Schema");
        model.setCreationTime(MIRDate.NONE);
        model.setModificationTime(MIRDate.NONE);        
        
        if  (model.getMetadataOrigin() == null) 
        {
            MIRMetadataOrigin lOrigin = importBridge.generateMetadataOrigin();
            model.addMetadataOrigin(lOrigin);
            lOrigin.setFormatName(aFormatName);
            lOrigin.setEncoding(BLIB.BP_ENCODING_ENUM_UTF_8.getId());
            if ( !environment.getMiscParamValueBoolean("-profile.off"))
            {
                lOrigin.setProfileId(ProfileIds.GRAPHQL__SCHEMA);
            }
        }
        
        return model;   
    }

    
}
