/*
 * Connects the Informatica Developer export to the bridge framework through BridgeInterface. It
 * declares the bridge's parameters, builds a class path from the chosen product version and
 * install directory, and hands the work to a JavaBridgeExec aimed at MAIN_CLASS. run and test
 * follow the same order: create a ClassPath, fill it through configureClassPath, then create the
 * executor with it. They differ only in calling javaExport with the model file found under
 * browseRoot or calling javaTest. browse is not supported and always throws.
 */
package MITI.bridges.Informatica.Developer.Export;

import MITI.MIRException;
import MITI.bridges.Informatica.Developer.common.InformaticaDeveloperClassPath;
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
import MITI.messages.MIRInformaticaDesigner.MBE_IDES;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

public class MIRInformaticaDeveloperExportInterface implements BridgeInterface {

    /**
     * Fully qualified name of the class that JavaBridgeExec is pointed at in both run and test, so
     * renaming or moving that class means updating this string by hand.
     */
    private static final String MAIN_CLASS = "MITI.bridges.Informatica.Developer.Export.MIRInformaticaDeveloperExport";

    /**
     * Registers four parameters in a fixed order: version, the model file restricted to the xml
     * extension, the install directory opened in READ mode, and the miscellaneous options, which
     * is the only one passed false as its second argument.
     */
    public Parameters getParameters() {
        Parameters params = new Parameters();

        String[] modelFilesTypes = { "xml" };
        params.addParameter(MBE_IDES.BP_VERSION, true, null, Parameter.OpenMode.DEFAULT, false);
        params.addParameter(MBE_IDES.BP_FILE, true, modelFilesTypes, Parameter.OpenMode.DEFAULT, true);
        params.addParameter(MBE_IDES.BP_INSTALL_DIRECTORY, true, null, Parameter.OpenMode.READ, false);
        params.addParameter(MBE_IDES.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, false);

        return params;
    }

    public boolean run(String srcDataSource, File browseRoot,
            MimbOptions optionsStmt, BridgeEnvironment bridgeEnv, MIRLogger logger)
            throws MIRException {

        // configureClassPath must fill classPath before JavaBridgeExec is built with it. run
        // reports success by returning true; failures reach the caller as MIRException thrown by
        // these calls.
        ClassPath classPath = new ClassPath(bridgeEnv, logger, optionsStmt);
        configureClassPath(classPath, optionsStmt, bridgeEnv, logger);
        JavaBridgeExec javaExec = new JavaBridgeExec(logger, MAIN_CLASS, classPath, bridgeEnv);
        // The model file is looked up from browseRoot; srcDataSource is not read in this method.
        File model_file = MIRMixManager.getModelFile(browseRoot);

        // Launch the java bridge to run the export.
        javaExec.javaExport(model_file, optionsStmt);

        return true;
    }

    public void configureClassPath(ClassPath classPath, MimbOptions optionstmt,
            BridgeEnvironment bridgeEnv, MIRLogger logger) throws MIRException {
        // The version starts at INFADEV_101, so an option value that matches none of the enum ids
        // below still selects the 10.1 class path.
        int version = InformaticaDeveloperClassPath.INFADEV_101;
        String versionOption = optionstmt.getOptionValue(
                MBE_IDES.BP_VERSION.getParameterId(), true);

        // This if stands apart from the else-if chain that follows. A 10.1 value sets INFADEV_101
        // here, then fails every later comparison and keeps that value.
        if (versionOption.equals(MBE_IDES.BP_VERSION_ENUM_10_1.getId())) {
            version = InformaticaDeveloperClassPath.INFADEV_101;
        }
        if (versionOption.equals(MBE_IDES.BP_VERSION_ENUM_10_0.getId())) {
            version = InformaticaDeveloperClassPath.INFADEV_100;
        }
        else if (versionOption.equals(MBE_IDES.BP_VERSION_ENUM_9_6.getId())) {
            version = InformaticaDeveloperClassPath.INFADEV_96;
        }
        else if (versionOption.equals(MBE_IDES.BP_VERSION_ENUM_9_5.getId())) {
            version = InformaticaDeveloperClassPath.INFADEV_95;
        }
        else if (versionOption.equals(MBE_IDES.BP_VERSION_ENUM_9_1.getId())) {
            version = InformaticaDeveloperClassPath.INFADEV_91;
        }
        else if (versionOption.equals(MBE_IDES.BP_VERSION_ENUM_9_0.getId())) {
            version = InformaticaDeveloperClassPath.INFADEV_90;
        }
        // Add the Jars that are necessary to run Informatica Developer export

        String informaticaDeveloperRoot = optionstmt.getOptionValue(
                MBE_IDES.BP_INSTALL_DIRECTORY.getParameterId(), true);
        File informaticaDeveloperInstallDir = new File(informaticaDeveloperRoot);

        // Only existence is checked. A missing path stops the call with the WRN_FILE_NOT_FOUND
        // message before any jars are added to classPath.
        if (!informaticaDeveloperInstallDir.exists()) {
            throw new MIRException(BLIB.WRN_FILE_NOT_FOUND.getMessage(informaticaDeveloperInstallDir.getPath()));
        }

        InformaticaDeveloperClassPath.configureClassPath(classPath,
                bridgeEnv.getJavaDirectory(), version, informaticaDeveloperRoot, logger);
    }

    public boolean test(String connectionString, MimbOptions optionStmt,
            BridgeEnvironment bridgeEnv, MIRLogger logger) throws MIRException {

        // Same class path setup as run, but no model file is involved; javaTest receives only the
        // options.
        ClassPath classPath = new ClassPath(bridgeEnv, logger, optionStmt);
        configureClassPath(classPath, optionStmt, bridgeEnv, logger);
        JavaBridgeExec javaExec = new JavaBridgeExec(logger, MAIN_CLASS, classPath,
                bridgeEnv);

        // Launch the java bridge to run the test.
        javaExec.javaTest(optionStmt);
        return true;
    }

    public boolean browse(String connectionString, File browseRoot,
            String username, MimbOptions optionStmt, BridgeEnvironment bridgeEnv,
            MIRLogger logger) throws MIRException {
        // browse is rejected for this bridge every time it is called.
        throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage(
                "InformaticaDesignerExport", "browse"));
    }

    public BridgeSpecification getSpecification(String bridgeName)
            throws MIRException {
        // The specification is built from the MBLST entry for this export bridge and the MBE_IDES
        // message prefix, with this class passed along.
        return MIRModelBridges.buildSpecification(bridgeName, true,
                MBLST.BRIDGE_SPEC_INFORMATICADEVELOPER_EXPORT, MBE_IDES.prefix(),
                this.getClass());
    }
}
