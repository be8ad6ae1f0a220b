/*
 * Declares the ER/Studio import bridge's parameters and starts its Java import class through
 * JavaBridgeExec. run and test follow the same sequence: build a ClassPath, let configureClassPath
 * add the bridge jar, then create a JavaBridgeExec for BRIDGE_CLASS with that class path. In run,
 * the model-selection option decides whether the output goes to a single-model or a multi-model
 * file. browse is not offered and always throws. Both run and test return true whenever no
 * exception escapes, so failures reach the caller only as MIRException.
 */
package MITI.bridges.EmbarcaderoErStudio.Import;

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
import MITI.messages.MIREmbarcaderoErStudio.MBI_EERS;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

public class MIREmbarcaderoErStudioImportInterface implements BridgeInterface
{
    /**
     * JavaBridgeExec gets the import class by this fully qualified name, so renaming or moving
     * that class requires updating this string.
     */
    private static final String BRIDGE_CLASS = "MITI.bridges.EmbarcaderoErStudio.Import.MIREmbarcaderoErStudioImport";

    public MIREmbarcaderoErStudioImportInterface() { }

    @Override
    public Parameters getParameters() throws MIRException
    {
        // Setup the parameters for this bridge.
        Parameters parameters = new Parameters();
        // Only the dm1 extension is offered for the primary file.
        String[] fileExtensions = { "dm1" };

        // Add the primary file parameter.
        parameters.addParameter(MBI_EERS.BP_FILE, true, fileExtensions, Parameter.OpenMode.READ, true);
        // Unlike the file parameter, these options pass no extension list and use the default open
        // mode.
        parameters.addParameter(MBI_EERS.BP_MODEL_SELECTION, false, null, Parameter.OpenMode.DEFAULT, false);
        parameters.addParameter(MBI_EERS.BP_PHYSICAL_MODEL_NAME, false, null, Parameter.OpenMode.DEFAULT, false);
        parameters.addParameter(MBI_EERS.BP_IMPORT_UDPS, false, null, Parameter.OpenMode.DEFAULT, false);
        parameters.addParameter(MBI_EERS.BP_IMPORT_OWNER_SCHEMAS, false, null, Parameter.OpenMode.DEFAULT, false);
        parameters.addParameter(MBI_EERS.BP_REMOVE_TEXT_FORMATTING, false, null, Parameter.OpenMode.DEFAULT, false);
        parameters.addParameter(MBI_EERS.BP_IMPORT_MAPPINGS, false, null, Parameter.OpenMode.DEFAULT, false);
        parameters.addParameter(MBI_EERS.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, false);

        return parameters;
    }

    @Override
    public boolean run(String catalogName, File file, MimbOptions properties, BridgeEnvironment environment, MIRLogger log) throws MIRException
    {
        ClassPath classPath = new ClassPath(environment, log, properties);

        // The class path is completed here before it is passed to the JavaBridgeExec constructor
        // below.
        configureClassPath(classPath, properties, environment, log);

        JavaBridgeExec javaBridge = new JavaBridgeExec(log, BRIDGE_CLASS, classPath, environment);

        // "All models" writes a multi-model (a model per data model), the other model selections
        // a single model.
        File mixFile = MIRMixManager.getModelFile(file);
        // The option value is the argument of equals, so a missing (null) or different selection
        // compares unequal and keeps the single-model file.
        if (MBI_EERS.BP_MODEL_SELECTION_ENUM_ALL_MODELS.getId().equals(properties.getOptionValue(MBI_EERS.BP_MODEL_SELECTION.getParameterId(), false)))
        {
            mixFile = MIRMixManager.getMultiModelFile(file);
        }

        // The specification is built from the same catalog name that the caller passed to run.
        javaBridge.javaImport(mixFile, properties, this.getSpecification(catalogName));
        return true;
    }

    @Override
    public void configureClassPath(ClassPath classPath, MimbOptions properties, BridgeEnvironment environment, MIRLogger log) throws MIRException
    {
        classPath.addRelativePaths(environment.getJavaDirectory(),
                new String[]
                        {
                                "EmbarcaderoErStudio.jar"
                        }
        );

        // An incomplete class path is only logged, and the import or test still goes ahead.
        if (! classPath.isComplete())
        {
            BLIB.SOME_JARS_NOT_FOUND.log(log);
        }
    }

    @Override
    public boolean test(String catalogName, MimbOptions properties, BridgeEnvironment environment, MIRLogger log) throws MIRException
    {
        ClassPath classPath = new ClassPath(environment, log, properties);

        configureClassPath(classPath, properties, environment, log);

        JavaBridgeExec javaBridge = new JavaBridgeExec(log, BRIDGE_CLASS, classPath, environment);
        // Uses the same class path setup as run but needs no input or output file.
        javaBridge.javaTest(properties);
        return true;
    }

    @Override
    public boolean browse(String catalogName, File file, String password, MimbOptions properties, BridgeEnvironment environment, MIRLogger log) throws MIRException
    {
        // Always throws, so callers must not rely on browse for this bridge.
        throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage("EmbarcaderoErStudioImport", "browse"));
    }

    @Override
    public BridgeSpecification getSpecification(String catalogName) throws MIRException
    {
        // Builds the specification from this class and the ER/Studio message prefix for the given
        // catalog.
        return MIRModelBridges.buildSpecification(
                catalogName,
                false,
                MBLST.BRIDGE_SPEC_EMBARCADEROERSTUDIO_IMPORT,
                MBI_EERS.prefix(),
                getClass()
        );
    }
}
