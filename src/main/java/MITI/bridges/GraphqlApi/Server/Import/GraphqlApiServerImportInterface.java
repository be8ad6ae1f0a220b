/*
 * Front-end descriptor for the GraphQL server import bridge: it declares the endpoint URL and
 * miscellaneous options and launches GraphqlApiServerImport, named in BRIDGE_CLASS, through
 * JavaBridgeExec. run, test and browse share one setup: build a ClassPath, let the base class
 * configure it, and wrap it with the bridge class in a JavaBridgeExec. They differ only in the
 * action they invoke. getSpecification links the bridge name to the GraphQL-server spec constant
 * and the GraphQL message prefix, and its result goes to the import and browse actions.
 */
package MITI.bridges.GraphqlApi.Server.Import;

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

public class GraphqlApiServerImportInterface extends GraphqlApiCommonImportInterface {

    /**
     * Must remain the fully qualified name of GraphqlApiServerImport, the class that
     * JavaBridgeExec runs.
     */
    private static final String BRIDGE_CLASS = "MITI.bridges.GraphqlApi.Server.Import.GraphqlApiServerImport";

    @Override
    public Parameters getParameters() {
        Parameters parameters = new Parameters();
        // The URL is mandatory and is read as BP_URL by GraphqlApiServerImport; the optional
        // miscellaneous string feeds Environment, which also supplies the backup and restore
        // paths.
        parameters.addParameter(MBC_GRAPHQL.BP_URL, true, null, Parameter.OpenMode.DEFAULT, true);
        parameters.addParameter(MBC_GRAPHQL.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, true);
        return parameters;
    }

    @Override
    public boolean run(String bridgeName, File phase1File, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException {
        ClassPath classPath = new ClassPath(environment, logger, options);
        configureClassPath(classPath, options, environment, logger);
        JavaBridgeExec exec = new JavaBridgeExec(logger, BRIDGE_CLASS, classPath, environment);
        // The import writes to the model file derived from phase1File, whereas browse passes
        // phase1File unchanged.
        exec.javaImport(MIRMixManager.getModelFile(phase1File), options, getSpecification(bridgeName));
        return true;
    }

    @Override
    public boolean test(String bridgeName, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException {
        ClassPath classPath = new ClassPath(environment, logger, options);
        configureClassPath(classPath, options, environment, logger);
        JavaBridgeExec exec = new JavaBridgeExec(logger, BRIDGE_CLASS, classPath, environment);
        // Only the options are needed; this ends in GraphqlApiServerImport.test, which decodes the
        // options without contacting the server.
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
        // Differs from the file bridge's specification only in the spec constant, so both bridges
        // share the GraphQL message prefix.
        return MIRModelBridges.buildSpecification(bridgeName, false, MBLST.BRIDGE_SPEC_GRAPHQLSERVER_IMPORT, MBC_GRAPHQL.prefix(), this.getClass());
    }
}
