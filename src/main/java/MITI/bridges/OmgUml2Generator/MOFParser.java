/*
 * Reads a CMOF metamodel in XMI form and writes Java source for each modeled class and
 * enumeration, plus one shared enum of element-type constants. run turns every DOM element into a
 * MOF element through MOFFactory and then works in a fixed order. First it records subclass links
 * and binds tags to their targets by id, then it writes the files, recursing into package members,
 * and last it writes the constants enum. Each class yields an interface and an implementation
 * class, and both are filled by generateClassProperty, whose flag chooses bare declarations or
 * fields with bodies. MOFUtil supplies the ancestor sets that decide which inherited attributes an
 * implementation must declare again.
 */
package MITI.bridges.OmgUml2Generator;

import MITI.MIRException;
import MITI.bridges.OmgUml2Generator.mof.MOFClass;
import MITI.bridges.OmgUml2Generator.mof.MOFComment;
import MITI.bridges.OmgUml2Generator.mof.MOFElement;
import MITI.bridges.OmgUml2Generator.mof.MOFEnumeration;
import MITI.bridges.OmgUml2Generator.mof.MOFEnumerationLiteral;
import MITI.bridges.OmgUml2Generator.mof.MOFFactory;
import MITI.bridges.OmgUml2Generator.mof.MOFPackage;
import MITI.bridges.OmgUml2Generator.mof.MOFPrimitiveType;
import MITI.bridges.OmgUml2Generator.mof.MOFProperty;
import MITI.bridges.OmgUml2Generator.mof.MOFTag;
import MITI.bridges.dom.MIRDOM;
import MITI.bridges.dom.MIRDOMElement;
import MITI.util.log.MIRLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Parser of MOF (Meta-Object Facility) file.
 */
public class MOFParser
{
    /**
     * Interface and implementation output share one directory and one package, so each generated
     * interface and its Impl class sit side by side and refer to each other, and to
     * UMLElementType, without imports.
     */
    private static final String INTF_DIR = "gen-src/MITI/bridges/OmgUml2Xmi/uml";
    private static final String IMPL_DIR = "gen-src/MITI/bridges/OmgUml2Xmi/uml";
    private static final String INTF_PACK = "MITI.bridges.OmgUml2Xmi.uml";
    private static final String IMPL_PACK = "MITI.bridges.OmgUml2Xmi.uml";

    /**
     * The optional first argument is the base directory against which the input model and the
     * output directory are resolved, defaulting to the current directory; the directories are
     * created first because FileOutputStream does not create missing parents.
     */
    public static void main(String[] args)
    {
        String base_dir = ".";
        if ( args.length > 0 )
        {
            base_dir = args[0];
        }
        File mof_file = new File(base_dir, "test-data/L1.merged212.cmof");
        File intf_dir = new File(base_dir, INTF_DIR);
        File impl_dir = new File(base_dir, IMPL_DIR);
        intf_dir.mkdirs();
        impl_dir.mkdirs();
        MOFParser parser = new MOFParser();
        parser.run(mof_file, intf_dir, impl_dir);
    }

    private MIRLogger log = MIRLogger.getLogger();

    public void run(File mof_file, File java_intf_dir, File java_impl_dir)
    {
        try
        {
            // If the root tag is anything but "xmi:XMI", nothing is generated; a MIRException from
            // any later step, including wrapped IOExceptions, is caught at the end of this method,
            // and files already written stay on disk.
            MIRDOMElement xmi = new MIRDOM(log).parseFile(mof_file);
            if ( xmi.getTagName().equals("xmi:XMI") )
            {
                // Parse
                List<MIRDOMElement> doms = xmi.getAllElements();
                List<MOFElement> mofs = new LinkedList<MOFElement>();
                for(MIRDOMElement dom : doms )
                {
                    // Elements for which the factory returns null are dropped, so every later pass
                    // sees only modeled kinds.
                    MOFElement mof_element = MOFFactory.create(dom);
                    if ( mof_element != null) mofs.add(mof_element);
                }
                // Preprocess
                for(MOFElement mof : mofs)
                {
                    // Preprocessing must cover every element before generation starts, since a
                    // superclass link or tag can point at an element that appears later in the
                    // file; the id lookups rely on the parse loop having created every element
                    // first.
                    processElement(mof);
                }
                // Generate
                for(MOFElement mof : mofs)
                    {
                        generate(mof,java_intf_dir, java_impl_dir);
                    }
                // The constants enum is written after all classes, listing one constant per class
                // in document order, nested package members included; each constant ends with a
                // comma, which Java accepts before the closing brace of an enum without a body.
                String enum_name = "UMLElementType";
                String intf_file_name = enum_name+".java";
                File intf_file = new File(java_intf_dir, intf_file_name);
                try
                {
                    try (BufferedWriter intfw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(intf_file), StandardCharsets.UTF_8)))
                    {
                        writeMIMBCopyright(intfw);
                        writeLine(intfw, "package "+INTF_PACK+";");
                        intfw.newLine();
                        intfw.write("public enum "+enum_name+" ");
                        writeLine(intfw, "{");
                            for(MOFElement mof : mofs)
                            {
                                generateElementType(mof, intfw);
                            }
                        writeLine(intfw, "}");
                    }
                }
                catch (IOException ex)
                {
                    throw new MIRException(ex);
                }
            }
        }
        catch (MIRException ex)
        {
        }
    }

    /**
     * Recurses through packages so nested classes also get a constant; enumerations, tags and
     * other kinds add nothing.
     */
    private void generateElementType(MOFElement mof, BufferedWriter intfw) throws IOException
    {
        if ( mof instanceof MOFClass )
        {
            // Add element type constant
            MOFClass mofClass = (MOFClass)mof;
            String javaName = mofClass.getUMLElementType();
            writeLine(intfw, "\t"+javaName+",");
        }
        else if ( mof instanceof MOFPackage)
        {
            // Process package members
            MOFPackage mofPackage = (MOFPackage)mof;
            for(MOFElement mof2 : mofPackage.getOwnedMembers())
            {
                generateElementType(mof2, intfw);
            }
        }
    }

    /**
     * Dispatches preprocessing by element kind and ignores other kinds; packages recurse so nested
     * classes and tags are handled too.
     */
    private void processElement(MOFElement mof)
    {
        if ( mof instanceof MOFClass )
        {
            processClass((MOFClass)mof);
        }
        else if ( mof instanceof MOFPackage )
        {
            processPackage((MOFPackage)mof);
        }
        else if ( mof instanceof MOFTag )
        {
            processTag((MOFTag)mof);
        }
    }

    /**
     * Registers this class as a subclass of each direct superclass it names; ids the factory
     * cannot resolve are skipped, and a resolved id is assumed to name a MOFClass by the cast.
     */
    private void processClass(MOFClass mofClass)
    {
        for(String super_class : mofClass.getSuperClasses())
        {
            MOFClass superClass = (MOFClass)MOFFactory.getObjectById(super_class);
            if ( superClass != null )
            {
                superClass.addSubClass(mofClass.getId());
            }
        }
    }

    private void processPackage(MOFPackage mofPackage)
    {
        // Process package members
        for(MOFElement mof : mofPackage.getOwnedMembers())
        {
            processElement(mof);
        }
    }

    /**
     * A tag lists the ids of the elements it applies to; each resolvable element gets the tag
     * attached, and unknown ids are ignored.
     */
    private void processTag(MOFTag mofTag)
    {
        // Bind tag to elements
        for(String id : mofTag.getElements())
        {
            MOFElement mofElement = MOFFactory.getObjectById(id);
            if ( mofElement != null)
            {
                mofElement.addTag(mofTag);
            }
        }
    }

    /**
     * Only classes and enumerations produce files; packages are walked recursively and any other
     * kind is skipped.
     */
    private void generate(MOFElement mofElement, File java_intf_dir,
            File java_impl_dir) throws MIRException
    {
        if ( mofElement instanceof MOFClass )
        {
            generateClass((MOFClass)mofElement, java_intf_dir, java_impl_dir);
        }
        else if ( mofElement instanceof MOFEnumeration )
        {
            generateEnumeration((MOFEnumeration)mofElement, java_intf_dir, java_impl_dir);
        }
        else if ( mofElement instanceof MOFPackage)
        {
            // Process package members
            MOFPackage mofPackage = (MOFPackage)mofElement;
            for(MOFElement mof : mofPackage.getOwnedMembers())
            {
                generate(mof, java_intf_dir, java_impl_dir);
            }
        }
    }

    /**
     * Writes two files per class, the interface named by getUMLClassName and the same name with
     * "Impl"; files with those names are overwritten.
     */
    private void generateClass(MOFClass mofClass, File java_intf_dir,
            File java_impl_dir) throws MIRException
    {
        System.out.println("Generating class: "+mofClass.getName());
        // Create interface class
        {
            String java_name = mofClass.getUMLClassName();
            String intf_file_name = java_name+".java";
            File intf_file = new File(java_intf_dir, intf_file_name);
            try
            {
                try (BufferedWriter intfw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(intf_file), StandardCharsets.UTF_8)))
                {
                    writeMIMBCopyright(intfw);
                    writeLine(intfw, "package "+INTF_PACK+";");
                    intfw.newLine();
                    // Generate imports
                    if ( MOFUtil.hasCollectionProperty(mofClass, false) )
                    {
                          // The interface imports Collection only when one of its own attributes
                          // is multi-valued, because inherited accessors are declared in the
                          // superinterfaces it extends.
                          writeLine(intfw, "import java.util.Collection;");
                          intfw.newLine();
                    }
                    generateComments(intfw, mofClass, "");
                    intfw.write("public interface "+java_name);
                    // The first superclass is preceded by " extends " and each later one by ", ",
                    // so an interface extends the interfaces of all its direct superclasses, e.g.
                    // " extends X, Y".
                    boolean first = true;
                    for(String super_class : mofClass.getSuperClasses())
                    {
                        if ( first )
                        {
                            intfw.write(" extends ");
                            first = false;
                        }
                        else
                        {
                            intfw.write(", ");
                        }
                        MOFClass superClass = (MOFClass)MOFFactory.getObjectById(super_class);
                        intfw.write(superClass.getUMLClassName());
                    }
                    intfw.newLine();
                    writeLine(intfw, "{");
                    // Generate properties
                    for(MOFProperty mofProperty : mofClass.getOwnedAttributes())
                    {
                        generateClassProperty(intfw, mofProperty, false);
                    }
                    // Generate UMLElementType
                    writeLine(intfw, "\tpublic static UMLElementType getUMLElementType() { return UMLElementType."+mofClass.getUMLElementType()+"; }");
                    // Generate isInstanceof method
                    if ( mofClass.getId().equals("Element") )
                    {
                        // Only the class with id "Element" declares isInstanceof, so subinterfaces
                        // obtain it by extension instead of declaring it again.
                        writeLine(intfw, "\tpublic boolean isInstanceof(UMLElementType type);");
                    }
                    writeLine(intfw, "}");
                }
            }
            catch (IOException ex)
            {
                throw new MIRException(ex);
            }
        }
        // Create implementation class
        {
            // The implementation reuses the interface's comment, adds "abstract " when the MOF
            // class is abstract and implements the class's own interface.
            String java_name = mofClass.getUMLClassName()+"Impl";
            String intf_file_name = java_name+".java";
            File intf_file = new File(java_impl_dir, intf_file_name);
            try
            {
                try (BufferedWriter intfw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(intf_file), StandardCharsets.UTF_8)))
                {
                    writeMIMBCopyright(intfw);
                    writeLine(intfw, "package "+IMPL_PACK+";");
                    intfw.newLine();
                    // Generate imports
                    if ( MOFUtil.hasCollectionProperty(mofClass, true) )
                    {
                          // Passing true also inspects the ancestors whose attributes this
                          // implementation will declare again below, so the import matches the
                          // fields actually written.
                          writeLine(intfw, "import java.util.Collection;");
                          intfw.newLine();
                    }
                    generateComments(intfw, mofClass, "");
                    // Generate header
                    String modifiers = "";
                    if ( mofClass.isAbstract() )
                    {
                        modifiers = "abstract ";
                    }
                    intfw.write("public "+modifiers+"class "+java_name);
                    boolean first = true;
                    MOFClass firstSuperClass = null;
                    // Holds the class's own id plus all its ancestors, ancestors first, as
                    // computed by MOFUtil.
                    Set<String> superClasses = MOFUtil.getAllSuperClasses(mofClass);
                    for(String super_class : mofClass.getSuperClasses())
                    {
                        MOFClass superClass = (MOFClass)MOFFactory.getObjectById(super_class);
                        // Java allows one superclass, so only the first listed superclass's Impl
                        // is extended; later superclasses pass through the loop without writing
                        // anything.
                        if ( first )
                        {
                            intfw.write(" extends "+superClass.getUMLClassName()+"Impl");
                            first = false;
                            firstSuperClass = superClass;
                        }
                    }
                    // Every ancestor, and the class itself, minus those already covered by the
                    // first superclass's Impl. Example: C extends A and B, A extends Root, B has
                    // no superclass; superClasses is {Root, A, B, C}, A's set {Root, A} is
                    // removed, leaving {B, C}, so C's Impl declares fields and accessors for B's
                    // attributes and its own.
                    Set<String> alteredSuperClasses = new LinkedHashSet<String>(superClasses);
                    if ( firstSuperClass!=null ) alteredSuperClasses.removeAll(MOFUtil.getAllSuperClasses(firstSuperClass));
                    intfw.write(" implements "+mofClass.getUMLClassName());
                    intfw.newLine();
                    writeLine(intfw, "{");

                    // Generate properties
                    for(String super_class_id : alteredSuperClasses)
                    {
                        MOFClass super_class = (MOFClass)MOFFactory.getObjectById(super_class_id);
                        // Each block of declared members is headed by a comment naming the class
                        // id they come from.
                        writeLine(intfw, "\t// UML"+super_class_id+" interface");
                        intfw.newLine();
                        for(MOFProperty mofProperty : super_class.getOwnedAttributes())
                        {
                            generateClassProperty(intfw, mofProperty, true);
                        }
                    }
                    // Generate isInstanceof method
                    writeLine(intfw, "\t@Override");
                    // The @Override is valid because the implemented interface inherits or
                    // declares isInstanceof.
                    writeLine(intfw, "\tpublic boolean isInstanceof(UMLElementType type)");
                    writeLine(intfw, "\t{");
                    // The generated expression checks this class's own constant and those of all
                    // its ancestors, and the statement is closed after the last emitted term.
                    writeLine(intfw, "\t\treturn "+mofClass.getUMLClassName()+".getUMLElementType()==type");
                    // The own id is removed so its constant is not tested twice; the set is a copy
                    // returned by MOFUtil, so removing from it leaves the cache unchanged.
                    superClasses.remove(mofClass.getId());
                    for(String super_class_id : superClasses)
                    {
                        MOFClass super_class = (MOFClass)MOFFactory.getObjectById(super_class_id);
                        writeLine(intfw, "\t\t\t|| "+super_class.getUMLClassName()+".getUMLElementType()==type");
                    }
                    // The semicolon on its own line ends the return expression whether or not any
                    // ancestor terms were written, e.g. for a class without superclasses.
                    writeLine(intfw, "\t\t;");
                    writeLine(intfw, "\t}");
                    writeLine(intfw, "}");
                }
            }
            catch (IOException ex)
            {
                throw new MIRException(ex);
            }
        }
        
    }

    /**
     * correctedJavaNames maps property names that are Java keywords to legal identifiers;
     * primitiveType2Java maps primitive type ids to Java type names.
     */
    private static final Map<String,String> correctedJavaNames = new HashMap<String,String>();
    private static final Map<String,String> primitiveType2Java = new HashMap<String,String>();
    static
    {
        correctedJavaNames.put("class", "umlClass");
        correctedJavaNames.put("interface", "umlInterface");
        correctedJavaNames.put("package", "umlPackage");
        correctedJavaNames.put("default", "umlDefault");
        primitiveType2Java.put("Integer", "int");
        primitiveType2Java.put("Boolean", "boolean");
        primitiveType2Java.put("String", "String");
        primitiveType2Java.put("UnlimitedNatural", "String");
    }

    /**
     * Names not in the map are returned unchanged, e.g. "class" becomes "umlClass" but "name"
     * stays "name".
     */
    private static String correctName(String name)
    {
        /* Replace Java keywords */
        if ( correctedJavaNames.containsKey(name) ) name = correctedJavaNames.get(name);
        return name;
    }

    /**
     * The lookup uses the primitive type's id, so the id must equal a key such as "Integer" to get
     * "int".
     */
    private static String getJavaType(MOFPrimitiveType mofPrimitiveType)
    {
        // UnlimitedNatural is mapped to String; unknown types give an empty name
        if ( primitiveType2Java.containsKey(mofPrimitiveType.getId()) )
        {
            return primitiveType2Java.get(mofPrimitiveType.getId());
        }
        else
        {
            return "";
        }
    }

    /**
     * Capitalizes the first character to build accessor names, e.g. "umlClass" gives "UmlClass"
     * and so getUmlClass; an empty name makes substring throw StringIndexOutOfBoundsException.
     */
    private static final String toUpperFirstLetter(String name)
    {
        String first = name.substring(0,1);
        String last = name.substring(1);
        return first.toUpperCase()+last;
    }

    private void generateClassProperty(BufferedWriter intfw, MOFProperty mofProperty, boolean isImplementation) throws IOException
    {
        // Generate getter and setter
        
        // Skip redefined properties
        String redefined = mofProperty.getRedefinedProperty();
        // A property that redefines another gets no members here, and neither does one without a
        // type id.
        if ( redefined != null && !redefined.isEmpty()) return;
        String id = mofProperty.getType();
        if ( id == null || id.isEmpty() ) return;
        MOFElement mofType = MOFFactory.getObjectById(id);
        String java_prop_type = "";
        String java_prop_name = correctName(mofProperty.getName()); // Replace Java keywords
        // For a class-typed property any non-empty upper value makes it a collection; the value
        // itself is not parsed, and MOFUtil.isCollectionProperty applies the same test.
        String upper = mofProperty.getUpper();
        // The Javadoc lands before the field in the implementation and before the getter in the
        // interface.
        generateComments(intfw, mofProperty, "\t");
        if ( mofType instanceof MOFPrimitiveType )
        {
            MOFPrimitiveType mofPrimitiveType = (MOFPrimitiveType)mofType;
            java_prop_type = getJavaType(mofPrimitiveType);
            if ( isImplementation ) writeLine(intfw, "\tprivate "+java_prop_type+" "+java_prop_name+";");
        }
        else if ( mofType instanceof MOFEnumeration )
        {
            MOFEnumeration mofEnumType = (MOFEnumeration)mofType;
            java_prop_type = mofEnumType.getUMLEnumerationName();
            if ( isImplementation ) writeLine(intfw, "\tprivate "+java_prop_type+" "+java_prop_name+";");
        }
        else if ( mofType instanceof MOFClass )
        {
            MOFClass mofClassType = (MOFClass)mofType;
            java_prop_type = mofClassType.getUMLClassName();
            if ( isImplementation )
            {
                if ( upper!=null && !upper.isEmpty() )
                {
                    // Collection fields start as an empty ArrayList so the generated add method
                    // can append at once; the fully qualified name avoids needing a second import.
                    writeLine(intfw, "\tprivate Collection<"+java_prop_type+"> "+java_prop_name+" = new java.util.ArrayList<"+java_prop_type+">();");
                }
                else
                {
                    writeLine(intfw, "\tprivate "+java_prop_type+" "+java_prop_name+";");
                }
            }
        }
        if ( isImplementation )
        {
            // The @Override holds because each accessor written here also appears in an interface
            // the implementation class implements.
            intfw.write("\t@Override");
            intfw.newLine();
        }
        if ( mofType instanceof MOFPrimitiveType )
        {
            // Getter
            intfw.write("\tpublic "+java_prop_type+" get"+toUpperFirstLetter(java_prop_name)+"()");
            if ( isImplementation )
            {
                intfw.write(" { return "+java_prop_name+"; }");
            }
            else
            {
                intfw.write(";");
            }
            intfw.newLine();
        }
        else if ( mofType instanceof MOFEnumeration )
        {
            MOFEnumeration mofEnumType = (MOFEnumeration)mofType;
            java_prop_type = mofEnumType.getUMLEnumerationName();
            intfw.write("\tpublic "+java_prop_type+" get"+toUpperFirstLetter(java_prop_name)+"()");
            if ( isImplementation )
            {
                intfw.write(" { return "+java_prop_name+"; }");
            }
            else
            {
                intfw.write(";");
            }
            intfw.newLine();
        }
        else if ( mofType instanceof MOFClass )
        {
            MOFClass mofClassType = (MOFClass)mofType;
            java_prop_type = mofClassType.getUMLClassName();
            if ( upper!=null && !upper.isEmpty() )
            {
                // Multi-valued class references return the whole Collection and, further down, get
                // an add method instead of a setter, so callers append to the list rather than
                // replace it.
                intfw.write("\tpublic Collection<"+java_prop_type+"> get"+toUpperFirstLetter(java_prop_name)+"()");
                if ( isImplementation )
                {
                    intfw.write(" { return "+java_prop_name+"; }");
                }
                else
                {
                    intfw.write(";");
                }
                intfw.newLine();
            }
            else
            {
                intfw.write("\tpublic "+java_prop_type+" get"+toUpperFirstLetter(java_prop_name)+"()");
                if ( isImplementation )
                {
                    intfw.write(" { return "+java_prop_name+"; }");
                }
                else
                {
                    intfw.write(";");
                }
                intfw.newLine();
            }
        }
        if ( isImplementation )
        {
            intfw.write("\t@Override");
            intfw.newLine();
        }
        if ( mofType instanceof MOFPrimitiveType )
        {
            // Primitive and enumeration setters assign the field directly; the type name was
            // computed in the first branch of this method.
            intfw.write("\tpublic void set"+toUpperFirstLetter(java_prop_name)+"("+java_prop_type+" value)");
            if ( isImplementation )
            {
                intfw.write(" { this."+java_prop_name+" = value; }");
            }
            else
            {
                intfw.write(";");
            }
            intfw.newLine();
        }
        else if ( mofType instanceof MOFEnumeration )
        {
            MOFEnumeration mofEnumType = (MOFEnumeration)mofType;
            java_prop_type = mofEnumType.getUMLEnumerationName();
            intfw.write("\tpublic void set"+toUpperFirstLetter(java_prop_name)+"("+java_prop_type+" value)");
            if ( isImplementation )
            {
                intfw.write(" { "+java_prop_name+" = value; }");
            }
            else
            {
                intfw.write(";");
            }
            intfw.newLine();
        }
        else if ( mofType instanceof MOFClass )
        {
            MOFClass mofClassType = (MOFClass)mofType;
            java_prop_type = mofClassType.getUMLClassName();
            if ( upper!=null && !upper.isEmpty() )
            {
                intfw.write("\tpublic void add"+toUpperFirstLetter(java_prop_name)+"("+java_prop_type+" obj)");
                if ( isImplementation )
                {
                    intfw.write(" { this."+java_prop_name+".add(obj); }");
                }
                else
                {
                    intfw.write(";");
                }
                intfw.newLine();
            }
            else
            {
                intfw.write("\tpublic void set"+toUpperFirstLetter(java_prop_name)+"("+java_prop_type+" obj)");
                if ( isImplementation )
                {
                    intfw.write(" { this."+java_prop_name+" = obj; }");
                }
                else
                {
                    intfw.write(";");
                }
                intfw.newLine();
            }
        }
        intfw.newLine();
    }

    /**
     * Writes a Javadoc block with one " * " line per owned comment, indented by prefix; an element
     * without comments still gets an empty block.
     */
    private void generateComments(BufferedWriter intfw, MOFElement mofElement, String prefix) throws IOException
    {
        writeLine(intfw, prefix+"/**");
        for(MOFComment mofComment : mofElement.getOwnedComments())
        {
            writeLine(intfw, prefix+" * "+mofComment.getBody());
        }
        writeLine(intfw, prefix+" */");
    }

    /**
     * newLine writes the platform line separator, so generated line endings follow the system
     * running the generator.
     */
    private void writeLine(BufferedWriter intfw, String str) throws IOException
    {
        intfw.write(str);
        intfw.newLine();
    }

    /**
     * Header block written at the top of every generated file, followed by a blank line.
     */
    private void writeMIMBCopyright (BufferedWriter intfw) throws IOException
    {
        writeLine(intfw, "/*");
        writeLine(intfw, " * ####################################################################");
        writeLine(intfw, " * ##     Copyright \u00A9 Sample Modeling Software Corp. 1997-2023       ##");
        writeLine(intfw, " * ##                       All Rights Reserved.                     ##");
        writeLine(intfw, " * ####################################################################");
        writeLine(intfw, " * ##                  http://www.vendor.example                     ##");
        writeLine(intfw, " * ####################################################################");
        writeLine(intfw, " */");
        intfw.newLine();
    }

    /**
     * Writes only an enum file into the interface directory; each literal name is upper-cased and
     * the list is joined with a comma, newline and tab.
     */
    private void generateEnumeration(MOFEnumeration mofEnum, File intf_dir, File impl_dir) throws MIRException
    {
        System.out.println("Generating enumeration: "+mofEnum.getName());
        {
            String java_name = mofEnum.getUMLEnumerationName();
            String intf_file_name = java_name+".java";
            File intf_file = new File(intf_dir, intf_file_name);
            try
            {
                try (BufferedWriter intfw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(intf_file), StandardCharsets.UTF_8)))
                {
                    writeMIMBCopyright(intfw);
                    writeLine(intfw, "package "+INTF_PACK+";");
                    intfw.newLine();
                    generateComments(intfw, mofEnum, "");
                    intfw.write("public enum "+java_name);
                    intfw.newLine();
                    writeLine(intfw, "{");
                    List<String> list = new ArrayList<String>();
                    for(MOFEnumerationLiteral mofEnumLit: mofEnum.getOwnedLiterals())
                    {
                        list.add(mofEnumLit.getName().toUpperCase());
                    }
                    // Example: literals "public" and "private" are written as a tab, "PUBLIC,", a
                    // newline, a tab and "PRIVATE;"; with no literals the body is just a tab and
                    // ";", which is still a valid enum.
                    String enums = String.join(",\n\t", list);
                    intfw.write("\t"+enums+";");
                    intfw.newLine();
                    writeLine(intfw, "}");
                }
            }
            catch (IOException ex)
            {
                throw new MIRException(ex);
            }
        }
    }
}
