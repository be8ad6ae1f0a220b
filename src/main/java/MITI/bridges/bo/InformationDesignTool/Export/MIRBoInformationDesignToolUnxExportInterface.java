package MITI.bridges.bo.InformationDesignTool.Export;

import MITI.MIRException;
import MITI.bridges.bo.InformationDesignTool.common.BoIDTCommon;
import MITI.bridges.bo.InformationDesignTool.common.BoIDTConfiguration;
import MITI.bridges.bo.common.BoConfiguration;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBoCommon.MBI_BOCOM;
import MITI.messages.MIRBoInformationDesignToolCommon.MBE_BOIDT;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * <p>Description: Java bridge interface for BusinessObects
 * Information design tool </p>
 */
public class MIRBoInformationDesignToolUnxExportInterface implements BridgeInterface {

    /**
     * Null until configureClassPath runs. Both run and test call configureClassPath before
     * configureJavaBridge, because configureJavaBridge reads this field. Since the field is per
     * instance, one instance should not serve two overlapping calls.
     */
    private BoConfiguration configuration;

    private static final String BRIDGE_CLASS = "MITI.bridges.bo.InformationDesignTool.Export.MIRBoInformationDesignToolExport";

    /**
     * Returns the parameters of this bridge.
     */
      public Parameters getParameters() {

  		Parameters parameters = new Parameters();

  		// The only file filter declared here; it applies to the connection file parameter alone.
  		String[] extensions = { "cnx" };

  	    parameters.addParameter(MBE_BOIDT.BP_REPOSITORY_NAME, false, null, Parameter.OpenMode.DEFAULT, true);
  	    parameters.addParameter(MBE_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE, false, null, Parameter.OpenMode.DEFAULT, true);
              parameters.addParameter(MBE_BOIDT.BP_REPOSITORY_USER_NAME, false, null, Parameter.OpenMode.DEFAULT, true);
              parameters.addParameter(MBE_BOIDT.BP_REPOSITORY_USER_PASSWORD,
                      false, null, Parameter.OpenMode.DEFAULT, true);

        // Together with the connection file, this is one of only two parameters passed true in the
        // second position. Every other parameter passes false.
        parameters.addParameter(MBE_BOIDT.BP_DIRECTORY, true, null, Parameter.OpenMode.DEFAULT, true);
    	parameters.addParameter(MBE_BOIDT.BP_CONNECTION_FILE, true, extensions, Parameter.OpenMode.DEFAULT, true);

    	parameters.addParameter(MBE_BOIDT.BP_DATABASE_CATALOG_QUALIFIER, false, null, Parameter.OpenMode.DEFAULT, true);

    	parameters.addParameter(MBE_BOIDT.BP_DATA_MODEL_OUTER_JOINS, false, null, Parameter.OpenMode.DEFAULT, true);

        parameters.addParameter(MBE_BOIDT.BP_DIMENSIONAL_MODELING_DETECTION, false, null, Parameter.OpenMode.DEFAULT, true);
    	parameters.addParameter(MBE_BOIDT.BP_DIMENSIONAL_MODELING_DETECTION_FACT_TABLES, false, null, Parameter.OpenMode.DEFAULT, true);
    	parameters.addParameter(MBE_BOIDT.BP_DIMENSIONAL_MODELING_DETECTION_DIMENSION_TABLES, false, null, Parameter.OpenMode.DEFAULT, true);

    	parameters.addParameter(MBI_BOCOM.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, true);

    	return parameters;
    }

    /**
     * Runs the export through the configured Java bridge.
     */
    public boolean run(String version, File source,
            MimbOptions options, BridgeEnvironment environment, MIRLogger logger)
            throws MIRException {

        // The class path has to be filled before the JavaBridgeExec is created, because the exec
        // takes it in its constructor.
        ClassPath classPath = new ClassPath(environment, logger, options);

        // configure the classpath according to parameter values.
        configureClassPath(classPath, options, environment, logger);

		// Configure the bridge
		JavaBridgeExec jbExec = new JavaBridgeExec(
				logger, BRIDGE_CLASS,
				classPath, environment, "1.6");

        // This must come after configureClassPath, which sets the configuration field used inside.
        configureJavaBridge(jbExec, options);

        // run the configured Java bridge
        jbExec.javaExport(MIRMixManager.getModelFile(source), options);

        // Always true; failures surface as MIRException from the calls above.
        return true;
    }

    /**
     *
     * @param jbExec
     * @param options
     * @throws MIRException
     */
    private void configureJavaBridge(JavaBridgeExec jbExec,
            MimbOptions options)
            throws MIRException {

        // apply default bridge values
        configuration.configureJavaBridgeEnvironment(jbExec);

        // if there's a java executable, use it.
        File jv = configuration.getDefaultJavaExe();

        // The default Java executable is replaced only by a file that exists. Otherwise the exec
        // keeps whatever executable it already has.
        if (jv != null && jv.exists()) {
            jbExec.setJavaExe(jv.getPath());
        }

    }

    /**
     * Configure the jar files the Java bridge needs.
     *
     * @param classPath
     * @param options
     * @param environment
     * @param logger
     * @throws MIRException
     */
    public void configureClassPath(ClassPath classPath, MimbOptions options,
            BridgeEnvironment environment, MIRLogger logger)
            throws MIRException {

        // Create and configure the bo configuration.
        configuration = BoConfiguration.get(environment, logger);

        // configure() must run before getVersion() is read on the next line, because the class
        // path is chosen by that version.
        BoIDTConfiguration idtConfiguration = new BoIDTConfiguration(configuration, logger);
        idtConfiguration.configure();

        // Configure class path.
        BoIDTCommon.configureIDTClassPath(classPath, idtConfiguration.getVersion(), configuration, environment, logger);
    }

    /**
     * 
     * @param version
     * @param options
     * @param environment
     * @param logger
     * @throws MIRException
     */
    public boolean test(String version, MimbOptions options,
            BridgeEnvironment environment, MIRLogger logger) throws MIRException {

        // setup the class path and establish configuration variables
        ClassPath classPath = new ClassPath(environment, logger, options);

        // configure the class path
        this.configureClassPath(classPath, options, environment,
                logger);

        // create the javabridge exec and configure the bridge variables
        JavaBridgeExec jbExec = new JavaBridgeExec(
                logger, BRIDGE_CLASS, classPath,
                environment, "1.6");

        // setup the java bridge instances parameters
        this.configureJavaBridge(jbExec, options);

        // run the bridge test
        jbExec.javaTest(options);

        // Always true, as in run; failures surface as exceptions.
        return true;
    }

    /**
     * Browsing is not supported by this bridge.
     *
     * @param temp
     * @param xml
     * @param sharedDirectory
     * @param options
     * @param environment
     * @param logger
     * @throws MIRException
     */
    public boolean browse(String temp, File xml, String sharedDirectory,
            MimbOptions options, BridgeEnvironment environment, MIRLogger logger)
            throws MIRException {
        // The browse operation always throws, whatever the arguments, so callers must not rely on
        // it.
        throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage(new Object[]{"BoInformationDesignToolExport", "browse"}));
    }

    /**
     * Returns a description of this bridge.
     * 
     * @param version
     *            Application version.
     * @return The xml description of the bridge compatible with the Bridge
     *         schema.
     */
    public BridgeSpecification getSpecification(String version) throws MIRException {

        // The second argument is true, and the message prefix comes from the same message class as
        // the parameters.
        return MIRModelBridges.buildSpecification(version, true,
                MBLST.BRIDGE_SPEC_BOINFORMATIONDESIGNTOOLUNX_EXPORT, MBE_BOIDT.prefix(), this.getClass());
    }

}
