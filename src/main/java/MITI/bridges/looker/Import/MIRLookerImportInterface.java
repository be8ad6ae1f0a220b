package MITI.bridges.looker.Import;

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
import MITI.messages.MIRLooker.MBI_LOOK;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * Interface between the running environment and the bridge.
 *
 */
public class MIRLookerImportInterface implements BridgeInterface
{
    public Parameters getParameters() throws MIRException
    {
        Parameters parameters = new Parameters();

        // Server URL, user and password are required; project subset and miscellaneous options are
        // optional.
        parameters.addParameter(MBI_LOOK.BP_SERVER_URL,  true,  null, Parameter.OpenMode.DEFAULT, true);
        parameters.addParameter(MBI_LOOK.BP_LOGIN_USER,  true,  null, Parameter.OpenMode.DEFAULT, true);
        parameters.addParameter(MBI_LOOK.BP_LOGIN_PASSWORD,  true,  null, Parameter.OpenMode.DEFAULT, true);
        parameters.addParameter(MBI_LOOK.BP_PROJECT_SUBSET,  false,  null, Parameter.OpenMode.DEFAULT, true);
        parameters.addParameter(MBI_LOOK.BP_MISCELLANEOUS, false,  null, Parameter.OpenMode.DEFAULT, true);

        return parameters;
    }

    /**
     * Execution.
     *
     * @param specName The bridge specification name
     * @param xmiFolder The MIR folder (the xmi files)
     * @param options The bridge options
     * @param env The bridge environment
     * @param logger The message logger
     */
    public boolean run(String specName, File xmiFolder, MimbOptions options, BridgeEnvironment env, MIRLogger logger) throws MIRException
    {
        // Use the multi-model file.
        xmiFolder = MIRMixManager.getMultiModelFile(xmiFolder);
        // run, test and browse build the same classpath so the bridge class loads with identical
        // jars in every mode.
        ClassPath classPath = new ClassPath(env, logger, options);
        configureClassPath(classPath, options, env, logger);
        // The bridge is named as a class string and runs through JavaBridgeExec with the classpath
        // built above.
        JavaBridgeExec bridge = new JavaBridgeExec(logger, BRIDGE_CLASS, classPath, env);
        bridge.javaImport(xmiFolder, options, getSpecification(specName));
        
        return true;
    }

    private static final String[] JSON = new String[]
    { 
        "Json/json-simple-1.1.1.jar",
    };
    /**
     * edit the java execution classpath.
     *
     * @param classPath The compilation classpath
     * @param options The bridge options
     * @param env The bridge environment
     * @param logger The message logger
     */
    public void configureClassPath(ClassPath classPath, MimbOptions options, BridgeEnvironment env, MIRLogger logger) throws MIRException
    {
        File javaDir = env.getJavaDirectory();
        // Paths are resolved relative to the environment's Java directory; a missing jar is
        // reported below but does not stop execution.
        classPath.addRelativePaths(javaDir,  
            new String[]
            {
                    "MIRBiBridgeLib.jar",
                    "MIRSummaryUtil.jar",
                    "MIRStitchingUtil.jar",
                    "Looker.jar"
            }
        );
        classPath.addRelativePaths(javaDir, JSON);
        
        // Missing jars cause only a warning; the bridge still runs and may fail later with class
        // loading errors.
        if (!classPath.isComplete())
        {
            BLIB.SOME_JARS_NOT_FOUND.log(logger);
        }
    }
    
    /**
     * This name must match the package and class of the import bridge, since it is loaded by name.
     */
    private static final String BRIDGE_CLASS = "MITI.bridges.looker.Import.MIRLookerImport";

    /**
     * Execute in test mode.
     *
     * @param specName The bridge specification name
     * @param options The bridge options
     * @param env The bridge environment
     * @param logger The message logger
     */
    public boolean test(String specName, MimbOptions options, BridgeEnvironment env, MIRLogger logger) throws MIRException
    {
        ClassPath classPath = new ClassPath(env, logger, options);
        configureClassPath(classPath, options, env, logger);
        JavaBridgeExec bridge = new JavaBridgeExec(logger, BRIDGE_CLASS, classPath, env);
        // Test mode needs no XMI folder or specification, only the options.
        bridge.javaTest(options);
        
        return true;
    }

    /**
     * Execute in browse mode.
     *
     * @param specName The bridge specification name
     * @param xmiFolder The MIR folder (the xmi files)
     * @param id the ID of the JavaModelSpecification in xmi
     * @param options The bridge options
     * @param env The bridge environment
     * @param logger The message logger
     */
    public boolean browse(String specName, File xmiFolder, String id, MimbOptions options, BridgeEnvironment env, MIRLogger logger) throws MIRException
    {
        ClassPath classPath = new ClassPath(env, logger, options);
        configureClassPath(classPath, options, env, logger);
        JavaBridgeExec bridge = new JavaBridgeExec(logger, BRIDGE_CLASS, classPath, env);
        bridge.javaBrowse(xmiFolder, options, getSpecification(specName), id);
        return true;
    }

    /**
     * Read the specific caracteristic of the Bridge from its messages definition.
     * @param specName The bridge specification name
     * @return Bridge specification
     */
    public BridgeSpecification getSpecification(String specName) throws MIRException
    {
        // The specification is built from the Looker import message definitions, with the Looker
        // message prefix and this class.
        return MIRModelBridges.buildSpecification(specName, false, MBLST.BRIDGE_SPEC_LOOKER_IMPORT, MBI_LOOK.prefix(), getClass());
    }
}
