/*
 * Describes the bridge to the host and launches InformaticaCloudImport through JavaBridgeExec for
 * import, connection test and browse. It registers the same nine options that Environment.init
 * reads. Each entry point first builds an identical class path with configureClassPath, then hands
 * the import class name and options to the executor.
 */
package MITI.bridges.InformaticaCloud.Import;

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
import MITI.messages.MIRInformaticaCloud.MBC_IC;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

import static MITI.messages.MIRInformaticaCloud.MBC_IC.*;

public class InformaticaCloudInterface implements BridgeInterface {
    /**
     * Passed as a string, so the executor loads the import class from the class path built below
     * rather than through a compile-time reference.
     */
    private final static String BRIDGE_CLASS = "MITI.bridges.InformaticaCloud.Import.InformaticaCloudImport";

    @Override
    public Parameters getParameters() {
        Parameters params = new Parameters();
        // The host fills the parameter list in this order, and Environment.init reads each of
        // these options by the same constants.
        params.addParameter(BP_IC_URL, true, null, Parameter.OpenMode.DEFAULT, true);
        params.addParameter(BP_IC_USERNAME, true, null, Parameter.OpenMode.DEFAULT, true);
        params.addParameter(BP_IC_PASSWORD, true, null, Parameter.OpenMode.DEFAULT, true);
        params.addParameter(BP_IC_PROJECT, false, null, Parameter.OpenMode.DEFAULT, true);
        params.addParameter(BP_IC_FILTER, false, null, Parameter.OpenMode.DEFAULT, true);
        params.addParameter(BP_IC_OBJECT_TYPES, false, null, Parameter.OpenMode.DEFAULT, true);
        params.addParameter(BP_IC_SUBSET, true, null, Parameter.OpenMode.DEFAULT, true);
        params.addParameter(BP_VARIABLE_VALUES_DIR, false, null, Parameter.OpenMode.DEFAULT, true);
        params.addParameter(BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, true);

        return params;
    }

    @Override
    public boolean run(String id, File mir, MimbOptions options, BridgeEnvironment env, MIRLogger logger) throws MIRException {
        ClassPath classPath = new ClassPath(env, logger, options);
        configureClassPath(classPath, options, env, logger);

        final JavaBridgeExec exec = new JavaBridgeExec(logger, BRIDGE_CLASS, classPath, env);
        // The model file path is converted to its multi-model form before import, and the
        // specification is built from the bridge ID.
        exec.javaImport(MIRMixManager.getMultiModelFile(mir), options, getSpecification(id));

        return true;
    }

    @Override
    public void configureClassPath(ClassPath classPath, MimbOptions options, BridgeEnvironment env, MIRLogger logger) throws MIRException {
        // These jars are resolved relative to the environment's Java directory; the list includes
        // the PowerCenter bridge jar, which the import runs in-process.
        classPath.addRelativePaths(env.getJavaDirectory(), new String[]{
                "InformaticaCloud.jar",
                "InformaticaPowerCenter.jar",
                "MIRBiBridgeLib.jar",
                "MIREtlBridgeLib.jar",
                "MIRSummaryUtil.jar",
                "MIRStitchingUtil.jar",
                "MIRStatisticsUtil.jar",
                "Yaml/snakeyaml-2.0.jar",
        });

        classPath.addArtifacts(new ArtifactId[]{
                new ArtifactId("com.google.code.gson", "gson", "2.8.6"),
        });

        // A missing jar is only logged; the run goes ahead and any failure to load appears later
        // in the launched bridge.
        if (!classPath.isComplete()) {
            BLIB.SOME_JARS_NOT_FOUND.log(logger);
        }
    }

    @Override
    public boolean test(String id, MimbOptions options, BridgeEnvironment env, MIRLogger logger) throws MIRException {
        ClassPath classPath = new ClassPath(env, logger, options);
        configureClassPath(classPath, options, env, logger);

        final JavaBridgeExec exec = new JavaBridgeExec(logger, BRIDGE_CLASS, classPath, env);
        // Unlike run and browse, the test passes only the options and no bridge specification.
        exec.javaTest(options);

        return true;
    }

    @Override
    public boolean browse(String id, File mir, String parameter, MimbOptions options, BridgeEnvironment env, MIRLogger logger) throws MIRException {
        ClassPath classPath = new ClassPath(env, logger, options);
        configureClassPath(classPath, options, env, logger);

        final JavaBridgeExec exec = new JavaBridgeExec(logger, BRIDGE_CLASS, classPath, env);
        exec.javaBrowse(mir, options, getSpecification(id), parameter);

        return true;
    }

    @Override
    public BridgeSpecification getSpecification(String name) throws MIRException {
        // The specification is built from the shared bridge list constant and the cloud message
        // prefix, for the bridge name the host asks for.
        return MIRModelBridges.buildSpecification(name, false,
                MBLST.BRIDGE_SPEC_INFORMATICACLOUD_IMPORT, MBC_IC.prefix(), this.getClass());
    }
}
