/*
 * Bridge entry point that declares the import parameters and runs the import in a separate Java
 * execution whose main class is named by OBIPDM_CLASS. Both run and test build that execution
 * through configureJavaBridge, which sets up a class path holding OracleBIPublisher.jar. run then
 * passes javaImport the model file location taken from the temporary directory and a specification
 * built from cfg. browse is not supported and always throws.
 */
package MITI.bridges.oracle.bipublisher.datamodel.Import;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.messages.MIROracleBIPublisher.MBI_OBIP;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

public class MIROracleBIPublisherDataModelImportInterface implements BridgeInterface {

    private static final String OBIPDM_CLASS = "MITI.bridges.oracle.bipublisher.datamodel.Import.MIROracleBIPublisherDataModelImport";

    public Parameters getParameters() {

        Parameters parms = new Parameters();

        // The data model file accepts the .xdmz and .xdm extensions, the data sources file accepts
        // .xml, and the miscellaneous parameter has no file filter.
        String[] xdmzFilter = new String[] {"xdmz", "xdm"};
        String[] xmlFilter  = new String[] {"xml"};

        parms.addParameter( MBI_OBIP.BP_DATAMODEL_FILE        , true , xdmzFilter, Parameter.OpenMode.DEFAULT, true );
        parms.addParameter( MBI_OBIP.BP_DATASOURCES_FILE      , false, xmlFilter , Parameter.OpenMode.DEFAULT, true );
        parms.addParameter( MBI_OBIP.BP_MISCELLANEOUS         , false, null, Parameter.OpenMode.DEFAULT, true );

        return parms;
    }

    public boolean run(String cfg, File tempDir, MimbOptions options, BridgeEnvironment environment, MIRLogger log)
            throws MIRException {

        JavaBridgeExec javaBridgeExec = configureJavaBridge(options, environment, log);
        // The output model file location is derived from the temporary directory before the import
        // runs, so the imported model is written there.
        File metadataFile = MIRMixManager.getModelFile(tempDir);
        BridgeSpecification bridgeSpec = this.getSpecification(cfg);
        javaBridgeExec.javaImport(metadataFile, options, bridgeSpec);

        return true;
    }

    public void configureClassPath(ClassPath classPath, MimbOptions options, BridgeEnvironment environment,
            MIRLogger log) throws MIRException {

        // add the required jar files
        File javaDir = environment.getJavaDirectory();
        String[] jarRelativePaths = new String[] { "OracleBIPublisher.jar" };
        classPath.addRelativePaths(javaDir, jarRelativePaths);

        // Missing jars are only logged. The bridge execution is still created and may fail later
        // when classes cannot be loaded.
        if (!classPath.isComplete()) {
            BLIB.SOME_JARS_NOT_FOUND.log(log);
        }
    }

    private JavaBridgeExec configureJavaBridge(MimbOptions options, BridgeEnvironment environment, MIRLogger log)
            throws MIRException {
        // create class path
        ClassPath classPath = new ClassPath(environment, log, options);
        // The public configureClassPath is reused here, so a class path configured from outside
        // and the one built for run and test contain the same jars.
        configureClassPath(classPath, options, environment, log);
        return new JavaBridgeExec(log, OBIPDM_CLASS, classPath, environment);
    }

    public boolean test(String cfg, MimbOptions options, BridgeEnvironment environment, MIRLogger log)
            throws MIRException {
        JavaBridgeExec javaBridgeExec = configureJavaBridge(options, environment, log);
        javaBridgeExec.javaTest(options);
        return true;
    }

    public boolean browse(String cfg, File tempDir, String orgId, MimbOptions options, BridgeEnvironment environment, MIRLogger log)
            throws MIRException {
        // Always throws, naming the bridge and the rejected operation in the message.
        throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage( "OracleBIPublisherDataModelImport", "browse"));
    }

    public BridgeSpecification getSpecification(String cfg) throws MIRException {
        // The specification is built from cfg and the bridge's message prefix, and run uses it to
        // configure javaImport.
        return MIRModelBridges.buildSpecification(cfg, false, MBLST.BRIDGE_SPEC_ORACLEBIPUBLISHERDATAMODEL_IMPORT, MBI_OBIP.prefix(), getClass());
    }
}
