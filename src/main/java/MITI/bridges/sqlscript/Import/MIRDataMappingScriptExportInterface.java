/*
 * Plugs the data-mapping script export into the bridge framework: it declares its parameters and
 * specification, and runs the export class in a separate Java execution with its own class path.
 * `run` and `test` both build that class path through `configureClassPath`. They launch
 * `JavaBridgeExec` against `BRIDGE_CLASS` only when the resulting class path is non-empty, and
 * otherwise return false. Browsing is not supported.
 */
package MITI.bridges.sqlscript.Import;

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
import MITI.messages.MIRSqlScript.MBE_SQLSCRPT;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

public class MIRDataMappingScriptExportInterface implements BridgeInterface
{
    private final static String JAR_NAME = "SqlScript.jar";

    /**
     * This string must match the fully qualified name of the export class, because
     * `JavaBridgeExec` is given it to load that class.
     */
    private final static String BRIDGE_CLASS = "MITI.bridges.sqlscript.Import.MIRDataMappingScriptExport";
    private final static String BRIDGE_NAME = "DataMappingScriptExport";

    @Override
    public Parameters getParameters()
    {
        Parameters parameters = new Parameters();

        // The two parameters are declared only when the calling thread's class has the simple name
        // "MimbExecutionThread". On any other thread the returned parameter list is empty.
        if ("MimbExecutionThread".equals(Thread.currentThread().getClass().getSimpleName()))
        {
            parameters.addParameter(MBE_SQLSCRPT.BP_SCRIPT_DIRECTORY_PATH, false, null, Parameter.OpenMode.READ, false);
            parameters.addParameter(MBE_SQLSCRPT.BP_INCLUDE_FILTER, false, null, Parameter.OpenMode.DEFAULT, true);
        }

        return parameters;
    }

    @Override
    public boolean run(String mimbPath, File inputDirectory, MimbOptions options, BridgeEnvironment environment, MIRLogger log) throws MIRException
    {
        ClassPath classPath = new ClassPath(environment, log, options);
        // `configureClassPath` only logs when jars are missing, so emptiness of the resulting path
        // is what decides here whether the export runs.
        configureClassPath(classPath, options, environment, log);

        if (!classPath.toString().isEmpty())
        {
            JavaBridgeExec javaBridgeExec = new JavaBridgeExec(log, BRIDGE_CLASS, classPath, environment);
            // The multi-model file is located from the input directory and passed to the separate
            // Java process together with the options.
            final File multiFile = MIRMixManager.getMultiModelFile(inputDirectory);
            javaBridgeExec.javaExport(multiFile, options);
            return true;
        }
        else
        {
            return false;
        }
    }
    
    @Override
    public boolean test(String mimbPath, MimbOptions options, BridgeEnvironment environment, MIRLogger log) throws MIRException
    {
        String parameterId = MBE_SQLSCRPT.BP_SCRIPT_DIRECTORY_PATH.getParameterId();
        // Rejects an empty script directory path up front, before any class path is built or
        // process launched. The directory itself is created and validated by the bridge class's
        // own `test`.
        String scriptDirectoryPath = options.getOption(parameterId).getValue();
        if (scriptDirectoryPath.isEmpty())
        {
            BLIB.ERR_MISSING_REQUIRED_FILE.log(log, new Object[]{scriptDirectoryPath});
            return false;
        }

        ClassPath classPath = new ClassPath(environment, log, options);
        configureClassPath(classPath, options, environment, log);

        if (!classPath.toString().isEmpty())
        {
            JavaBridgeExec javaBridgeExec = new JavaBridgeExec(log, BRIDGE_CLASS, classPath, environment);
            javaBridgeExec.javaTest(options);
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean browse(String mimbPath, File modelFile, String connectionId, MimbOptions options, BridgeEnvironment environment, MIRLogger log) throws MIRException
    {
        // Every browse request fails with an unsupported-operation error naming this bridge.
        throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage(new Object[] { BRIDGE_NAME, "browse"}));
    }

    @Override
    public BridgeSpecification getSpecification(String mimbPath) throws MIRException
    {
            return MIRModelBridges.buildSpecification(
                        mimbPath,
                        true,
                        MBLST.BRIDGE_SPEC_DATAMAPPINGSCRIPT_EXPORT,
                        MBE_SQLSCRPT.prefix(),
                        this.getClass());
    }

    @Override
    public void configureClassPath(ClassPath cp, MimbOptions options, BridgeEnvironment environment, MIRLogger log) throws MIRException
    {
        // Adds SqlScript.jar relative to the environment's Java directory. An incomplete class
        // path is logged but not treated as an error, so callers must check the result themselves.
        cp.addRelativePaths(environment.getJavaDirectory(), new String[]{JAR_NAME});
        if (!cp.isComplete())
        {
            BLIB.SOME_JARS_NOT_FOUND.log(log, new Object[]{});
        }
    }

}
