package MITI.bridges.W3cXmlSchema.Import;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.maven.ArtifactId;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.messages.MIRW3cXmlSchema.MBI_XSD;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * W3C XML Schema import bridge interface part, parsing bridge options specification, launching Java part etc.
 */
public class MIRW3cXmlSchemaImportInterface implements BridgeInterface {

    //Java bridge class.
    private static final String BRIDGE_CLASS = "MITI.bridges.W3cXmlSchema.Import.MIRW3cXmlSchemaImport";

    /**
     * Returns the list of this bridge's parameters.
     */
    public Parameters getParameters() throws MIRException {
        Parameters params = new Parameters();

        //Input file
        String[] filePathFileExtensions = new String[] { "xsd" };
        // The input file is required and offered with the xsd extension; the miscellaneous
        // parameter below is optional.
        params.addParameter(MBI_XSD.BP_FILE, true, filePathFileExtensions, Parameter.OpenMode.DEFAULT, true);

        //Miscellaneous
        params.addParameter(MBI_XSD.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, true);

        return params;
    }

    /**
     * Runs this bridge.
     * @param name Bridge name.
     * @param file The input file.
     * @param options Options passed by the client.
     * @param environment The bridges environment (classes, artifacts, logger,...)
     * @param logger The logger.
     * @return true if execution was successful.
     */
    public boolean run(String name, File file, MimbOptions options, BridgeEnvironment environment, MIRLogger logger)
        throws MIRException {

        //Build the JVM classpath.
        ClassPath classPath = new ClassPath(environment, logger, options);
        // Run and test both build the classpath through configureClassPath, so the Java part sees
        // the same jars in both operations.
        configureClassPath(classPath, options, environment, logger);

        //MIRModelFile representing the input file
        File fileToPass = MIRMixManager.getModelFile(file);

        //Start Java part of this bridge.
        JavaBridgeExec javaBridge = new JavaBridgeExec(logger, BRIDGE_CLASS, classPath, environment);
        // The Java part receives the model file from MIRMixManager rather than the file passed in,
        // together with the specification built for this bridge name.
        javaBridge.javaImport(fileToPass, options, getSpecification(name));

        return true;
    }

    /**
     * Configure the class path.
     */
    public void configureClassPath(ClassPath classPath, MimbOptions options, BridgeEnvironment environment, MIRLogger logger)
        throws MIRException {

        //Bridge private jars.
        classPath.addRelativePaths(environment.getJavaDirectory(), new String[] { "W3cXmlSchema.jar" });

        //Additional jars.
        classPath.addArtifacts(new ArtifactId[] {
            new ArtifactId("org.apache.ws.xmlschema", "xmlschema-core", "2.2.4"),
         });

        //If some jars could not be found.
        if (!classPath.isComplete())
            BLIB.SOME_JARS_NOT_FOUND.log(logger);
     }

    /** Test operation. */
    public boolean test(String name, MimbOptions options, BridgeEnvironment environment, MIRLogger logger)
        throws MIRException {

        //Class path builder.
        ClassPath classPath = new ClassPath(environment, logger, options);
        // No input file is passed here; the Java part takes the file path from the options and
        // only checks that the file can be read.
        configureClassPath(classPath, options, environment, logger);

        //Run the test.
        JavaBridgeExec javaBridge = new JavaBridgeExec(logger, BRIDGE_CLASS, classPath, environment);
        // Any failure comes back as a MIRException, so returning true means the test passed.
        javaBridge.javaTest(options);

        return true;
    }

    /** Browse operation. */
    public boolean browse(String name, File properties, String browsePath, MimbOptions options, BridgeEnvironment environment, MIRLogger logger)
            throws MIRException {

        // Browsing is not offered for this bridge, so this always throws and never returns.
        throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage("W3cXmlSchemaImport", "browse"));
    }

    /**
     *  Builds this bridge specification.
     */
    public BridgeSpecification getSpecification(String name) throws MIRException {
        // The message prefix from MBI_XSD and this class are passed so the specification resolves
        // the literals and parameters of this bridge.
        return MIRModelBridges.buildSpecification(name, false, MBLST.BRIDGE_SPEC_W3CXMLSCHEMA_IMPORT, MBI_XSD.prefix(), this.getClass());
    }
}
