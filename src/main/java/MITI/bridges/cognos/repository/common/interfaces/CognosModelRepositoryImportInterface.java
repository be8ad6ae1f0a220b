package MITI.bridges.cognos.repository.common.interfaces;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter.OpenMode;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRCognosRepositoryCommon.MBI_COGNR;
import MITI.messages.MIRCognosRnFrameworkManager2.MBI_CFM2;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * The interface for the Cognos model repository import with Java invocation.
 */
public class CognosModelRepositoryImportInterface implements BridgeInterface
{

    /**
     * Defines the parameters that this interface needs.
     *
     * @return a list of Parameters.
     * @throws MIRException
     */
    @Override
    public Parameters getParameters() throws MIRException
    {
        Parameters param = new Parameters();

        final String[] extXML =
                {
                        "xml"
                };

        // The boolean arguments mark the version, dispatcher URL and model as the required
        // parameters for this interface.
        param.addParameter(MBI_COGNR.BP_VERSION, true, null, OpenMode.DEFAULT, false);
        param.addParameter(MBI_COGNR.BP_DISPATCHER_URL, true, null, OpenMode.DEFAULT, false);
        param.addParameter(MBI_COGNR.BP_LOGIN_NAMESPACE, false, null, OpenMode.DEFAULT, false);
        param.addParameter(MBI_COGNR.BP_LOGIN_USER, false, null, OpenMode.DEFAULT, false);
        param.addParameter(MBI_COGNR.BP_LOGIN_PASSWORD, false, null, OpenMode.DEFAULT, false);
        param.addParameter(MBI_COGNR.BP_MODEL, true, null, OpenMode.DEFAULT, false);
        param.addParameter(MBI_COGNR.BP_FOLDER_REPRESENTATION, false, null, OpenMode.DEFAULT, false);
        param.addParameter(MBI_COGNR.BP_REVERSE_ENGINEER_RELATIONSHIPS, false, null, OpenMode.DEFAULT, false);
        param.addParameter(MBI_COGNR.BP_TABLES_DESIGN_LEVEL, false, null, OpenMode.DEFAULT, false);
        param.addParameter(MBI_COGNR.BP_IGNORE_USAGE_PROPERTY, false, null, OpenMode.DEFAULT, false);
        // Only this parameter carries a file extension filter, limiting it to xml.
        param.addParameter(MBI_COGNR.BP_TRANSFORMER_CONFIG_FILE, false, extXML, OpenMode.DEFAULT, true);
        param.addParameter(MBI_CFM2.BP_MACRO_VALUES_FILE, false, null, OpenMode.DEFAULT, true);
        param.addParameter(MBI_COGNR.BP_SDK_DIRECTORY, false, null, OpenMode.READ, false);
        param.addParameter(MBI_COGNR.BP_MISCELLANEOUS, false, null, OpenMode.DEFAULT, true);

        return param;
    }

    /**
     * Starts importing from the given file into the given setup with the given options.
     *
     * @param infoPoolname the info pool to import the file into
     * @param modelFile    the file to import
     * @param options      the options given to the bridge
     * @param setup
     * @param log
     * @return true if sucessfull, false otherwise.
     * @throws MIRException
     */
    @Override
    public boolean run(String infoPoolname, File modelFile, MimbOptions options, BridgeEnvironment setup, MIRLogger log) throws MIRException
    {
        // Options must be set up first, because the model name is copied into the repository
        // subset option that the shared import reads.
        ClassPathBuilder.configureOptions(options, this);

        ClassPath classPath = new ClassPath(setup, log, options);
        // Classpath setup resolves and caches the Cognos version, so getBridgeClass below relies
        // on the same result.
        configureClassPath(classPath, options, setup, log);

        String bridgeClassName = ClassPathBuilder.getBridgeClass(options, this, setup, log);
        JavaBridgeExec jbe = new JavaBridgeExec(log, bridgeClassName, classPath, setup);

        // The model file passes through MIRMixManager.getModelFile before the import, and the
        // import result is not checked; this returns true unless an exception is thrown.
        File bridgeProcessedFile = MIRMixManager.getModelFile(modelFile);
        jbe.javaImport(bridgeProcessedFile, options, getSpecification(infoPoolname));

        return true;
    }


    /**
     * Builds the correct class path.
     *
     * @param classPath the passed in classpath file.
     * @param options   the options given to the bridge
     * @param setup
     * @param log
     * @throws MIRException
     */
    public void configureClassPath(ClassPath classPath, MimbOptions options, BridgeEnvironment setup, MIRLogger log) throws MIRException
    {
        ClassPathBuilder.configureClassPath(classPath, options, setup, log);
    }

    /**
     * Tests the connection.
     *
     * @param infoPoolname
     * @param options      the options given to the bridge
     * @param setup
     * @param log
     * @return true if sucessfull, false otherwise.
     * @throws MIRException if the connection fails.
     */
    @Override
    public boolean test(String infoPoolname, MimbOptions options, BridgeEnvironment setup, MIRLogger log) throws MIRException
    {
        ClassPathBuilder.configureOptions(options, this);

        ClassPath classPath = new ClassPath(setup, log, options);
        // The connection test builds the same classpath and bridge class as the import, so a test
        // exercises the same driver.
        configureClassPath(classPath, options, setup, log);

        String bridgeClassName = ClassPathBuilder.getBridgeClass(options, this, setup, log);

        JavaBridgeExec jbe = new JavaBridgeExec(log, bridgeClassName, classPath, setup);
        jbe.javaTest(options);

        return true;
    }

    /**
     * Browser for the source columns of the bridge
     *
     * @param infoPoolname
     * @param metadataFile
     * @param browserPath
     * @param options
     * @param setup
     * @param log
     * @return true if sucessfull.
     * @throws MIRException
     */
    @Override
    public boolean browse(String infoPoolname, File metadataFile, String browserPath, MimbOptions options, BridgeEnvironment setup, MIRLogger log) throws MIRException
    {
        ClassPathBuilder.configureOptions(options, this);

        ClassPath classPath = new ClassPath(setup, log, options);
        configureClassPath(classPath, options, setup, log);

        String bridgeClassName = ClassPathBuilder.getBridgeClass(options, this, setup, log);
        JavaBridgeExec jbe = new JavaBridgeExec(log, bridgeClassName, classPath, setup);
        jbe.javaBrowse(metadataFile, options, getSpecification(infoPoolname), browserPath);

        return true;
    }

    /**
     * Gets the Cognos model repository specification.
     *
     * @param infoPoolname
     * @return the Bridge Specification.
     * @throws MIRException
     */
    @Override
    public BridgeSpecification getSpecification(String infoPoolname) throws MIRException
    {
        // The model specification is built with the false flag and the shared Cognos repository
        // message prefix.
        return MIRModelBridges.buildSpecification(infoPoolname, false, MBLST.BRIDGE_SPEC_COGNOSRNMODELREPOSITORY_IMPORT, MBI_COGNR.prefix(), this.getClass());
    }

}
