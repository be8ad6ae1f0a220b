/*
 * Front-end descriptor for the GraphQL file import bridge: it declares the two options the user
 * supplies and launches the class named by BRIDGE_CLASS through JavaBridgeExec. run, test and
 * browse each build a ClassPath, let the shared base class configure it, then create a
 * JavaBridgeExec bound to that class and call the matching import, test or browse action. run and
 * browse also pass the specification from getSpecification, which ties the bridge name to the
 * GraphQL-file spec constant and the GraphQL message prefix.
 */
package MITI.bridges.GraphqlApi.File.Import;

import MITI.MIRException;
import MITI.bridges.GraphqlApi.Common.GraphqlApiCommonImportInterface;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.GraphqlApi.MBC_GRAPHQL;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

public class GraphqlApiFileImportInterface extends GraphqlApiCommonImportInterface {

    /**
     * Given as a string rather than a class literal; it must stay equal to GraphqlApiFileImport's
     * fully qualified name, since that is the class JavaBridgeExec runs.
     */
    private static final String BRIDGE_CLASS = "MITI.bridges.GraphqlApi.File.Import.GraphqlApiFileImport";

    @Override
    public Parameters getParameters() {
        Parameters parameters = new Parameters();
        // The file path is mandatory and the miscellaneous string below is optional;
        // GraphqlApiFileImport.decodeOptions reads both.
        parameters.addParameter(MBC_GRAPHQL.BP_FILE, true, null, Parameter.OpenMode.DEFAULT, true);
        parameters.addParameter(MBC_GRAPHQL.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, true);
        return parameters;
    }

    @Override
    public boolean run(String bridgeName, File phase1File, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException {
        ClassPath classPath = new ClassPath(environment, logger, options);
        configureClassPath(classPath, options, environment, logger);
        JavaBridgeExec exec = new JavaBridgeExec(logger, BRIDGE_CLASS, classPath, environment);
        // The import target is the model file derived from phase1File, while browse passes
        // phase1File itself.
        exec.javaImport(MIRMixManager.getModelFile(phase1File), options, getSpecification(bridgeName));
        return true;
    }

    @Override
    public boolean test(String bridgeName, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException {
        ClassPath classPath = new ClassPath(environment, logger, options);
        configureClassPath(classPath, options, environment, logger);
        JavaBridgeExec exec = new JavaBridgeExec(logger, BRIDGE_CLASS, classPath, environment);
        // A test needs no specification; it ends in GraphqlApiFileImport.test, which only decodes
        // and checks the options.
        exec.javaTest(options);
        return true;
    }

    @Override
    public boolean browse(String bridgeName, File phase1File, String container, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException {
        ClassPath classPath = new ClassPath(environment, logger, options);
        configureClassPath(classPath, options, environment, logger);
        JavaBridgeExec exec = new JavaBridgeExec(logger, BRIDGE_CLASS, classPath, environment);
        exec.javaBrowse(phase1File, options, getSpecification(bridgeName), container);
        return true;
    }

    @Override
    public BridgeSpecification getSpecification(String bridgeName) throws MIRException {
        return MIRModelBridges.buildSpecification(bridgeName, false, MBLST.BRIDGE_SPEC_GRAPHQLFILE_IMPORT, MBC_GRAPHQL.prefix(), this.getClass());
    }
}
