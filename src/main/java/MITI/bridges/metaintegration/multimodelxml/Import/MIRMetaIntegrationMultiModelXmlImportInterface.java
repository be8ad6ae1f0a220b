package MITI.bridges.metaintegration.multimodelxml.Import;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOption;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.metaintegration.xml.Import.MIRMetaIntegrationXmlImportInterface;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRMetaIntegrationXml.MBI_MIMMXML;
import MITI.messages.MIRMetaIntegrationXml.MBI_MIXML;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.messages.MIRModelProcessor.MPROC;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.validation.MIRValidationLevel;
import MITI.util.file.FileUtil;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * <p>This class defines all bridge parameters of the importer.</p>
 * <p>The importer loads either a single-model or a multi-model document.</p>
 */
public class MIRMetaIntegrationMultiModelXmlImportInterface implements BridgeInterface
{
    private static final String MULTIMODEL_IMPORT_CLASS = 
        "MITI.bridges.metaintegration.multimodelxml.Import.MIRMetaIntegrationMultiModelXmlImport";
    private static final String SINGLEMODEL_IMPORT_CLASS = 
        "MITI.bridges.metaintegration.xml.Import.MIRMetaIntegrationXmlImport";
    
    /**
     * These extensions are shared by the directory parameter and the subset file parameter.
     */
    private static final String [] fileExtensions = new String[] { "xml", "xmi" };

    /**
     * <p>Returns list of parameters.</p>
     * @return list of parameters
     * @throws MIRException
     */
    public Parameters getParameters()
    throws MIRException
    {
        Parameters parameters = new Parameters();

        parameters.addParameter(MBI_MIMMXML.BP_DIRECTORY, true, fileExtensions, Parameter.OpenMode.DEFAULT, true);
        parameters.addParameter(MPROC.BP_ANNOTATION_FILE, false, new String[] { "xml" }, 
            Parameter.OpenMode.DEFAULT, true);
        parameters.addParameter(MPROC.BP_SUBSET_FILE, false, fileExtensions, Parameter.OpenMode.DEFAULT,true);
        parameters.addParameter(MPROC.BP_DIAGRAMS_DIR, false, null, Parameter.OpenMode.READ, true);
        parameters.addParameter(MPROC.BP_PARSE_EXPRESSIONS, false, null, Parameter.OpenMode.DEFAULT, true);
        parameters.addParameter(MBI_MIMMXML.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.READ, false);

        return parameters;
    }

    /**
     * Imports model from source.
     * @param warehouse identifier of output warehouse
     * @param file output file directory
     * @param options bridge options
     * @param environment mimb environment
     * @param LOG logger
     * @return result of operation
     * @throws MIRException if an error occurs in processing
     */
    public boolean run(String warehouse, File file,	MimbOptions options, BridgeEnvironment environment,	MIRLogger LOG)
    throws MIRException
    {
        String fileName = options.getOptionValue(MBI_MIMMXML.BP_DIRECTORY.getParameterId(), true);
        File directory = new File(fileName);
        // Boolean.valueOf is true only for the text "true", ignoring case. Any other value,
        // including null, gives false.
        boolean parseExpressions = Boolean.valueOf(options.getOptionValue(
                MPROC.BP_PARSE_EXPRESSIONS.getParameterId(),false)).booleanValue();
		MIRValidationLevel.Enum validationLevel = environment.getValidationLevel();
		
		// check if the input directory holds a multi-model or a single-model
        File modelFile = MIRMixManager.getMultiModelFile(directory);
        File modelContent = MIRMixManager.getModelFile(directory);
		
		// no validation and no parsing: copy the input as is
		if ((validationLevel == MIRValidationLevel.NONE) && (!parseExpressions))
		{
			// The copy is made only when the input holds recognisable content, either a "main.xml"
			// main file or a single model file. Otherwise NO_DATA is logged.
			if ( (modelFile.isFile() && modelFile.getName().equals("main.xml")) || (modelContent.isFile()) )
			{
				boolean copiedDirs = FileUtil.copy(directory, file);
				if (! copiedDirs)
				{
					BLIB.DBG_ERROR_COPYING_FILE.log(LOG,directory.getPath(),file.getPath());
				}
				return copiedDirs;
			}
			else
			{
				MBI_MIMMXML.NO_DATA.log(LOG);
				return false;
			}
		}
        
        ClassPath classPath = new ClassPath(environment,LOG,options);
        configureClassPath(classPath,options,environment,LOG);

		if (modelFile.isFile() && modelFile.getName().equals("main.xml"))
        {

            JavaBridgeExec javaBridgeExec = new JavaBridgeExec(LOG,MULTIMODEL_IMPORT_CLASS,classPath,environment);
            // The output target is the main file inside the output directory, not the input
            // directory.
            javaBridgeExec.javaImport(MIRMixManager.getMultiModelFile(file),options,getSpecification(warehouse));
            return true;
        }
        else if (modelContent.isFile())
        {
            JavaBridgeExec javaBridgeExec = new JavaBridgeExec(LOG,SINGLEMODEL_IMPORT_CLASS,classPath,environment);
            MIRMetaIntegrationXmlImportInterface mxiImportInterface = new MIRMetaIntegrationXmlImportInterface();
            Parameters parameters = mxiImportInterface.getParameters();
            Parameter parameter = parameters.getParameter(MBI_MIXML.BP_FILE.getParameterId());
            // The single-model importer takes its input from its own file parameter, so that
            // option is added and set to the model file found in the input directory.
            MimbOption option = options.addOption(parameter);
            option.setValue(modelContent.getPath());
            javaBridgeExec.javaImport(MIRMixManager.getModelFile(file),options,getSpecification(warehouse));
            return true;
        }
        else
        {
        	MBI_MIMMXML.NO_DATA.log(LOG);
            return false;
        }
    }
    
    /**
     * These extra processor jars are needed because the importer can run steps such as expression
     * parsing in-process, which the export side does not add.
     */
    private static final String [] PROCESSOR_JARS = new String[] { "MIRDiagrammer.jar", 
    	"MIRStitchingUtil.jar", "MIRModelProcessor.jar" };
    
    /**
     * <p>Configures the classpath for execution.</p>
     * @param classPath input classpath
     * @param options bridge options
     * @param environment mimb environment
     * @param LOG logger
     * @throws MIRException
     */
    public void configureClassPath(ClassPath classPath, MimbOptions options, BridgeEnvironment environment,
    		MIRLogger LOG)
    throws MIRException
    {
        // get java directory
        File javaDir = environment.getJavaDirectory();
        
        // check for required jars
        classPath.addRelativePaths(javaDir, new String[] { "MetaIntegrationXml.jar" });
        classPath.addRelativePaths(javaDir, PROCESSOR_JARS);
        
        // check that all jars were found
        if (!classPath.isComplete())
        {
            // Missing jars are only logged, so a later launch can still fail with a class-loading
            // error.
            BLIB.SOME_JARS_NOT_FOUND.log(LOG);
        }
    }

    /**
     * Tests model bridge with provided configuration.
     * @param warehouse identifier of output warehouse
     * @param options bridge options
     * @param environment mimb environment
     * @param LOG logger
     * @return result of operation
     * @throws MIRException if an error occurs in processing
     */
    public boolean test(
    		String warehouse,
    		MimbOptions options,
    		BridgeEnvironment environment,
    		MIRLogger LOG)
    throws MIRException
    {
        ClassPath classPath = new ClassPath(environment,LOG,options);
        configureClassPath(classPath,options,environment,LOG);
        
	    JavaBridgeExec javaBridgeExec = new JavaBridgeExec(LOG,MULTIMODEL_IMPORT_CLASS,classPath,environment);
	    javaBridgeExec.javaTest(options);
        
        // we got here with no exception, implying that everything is fine
        return true;
    }

    /**
     * Browses specified source for model bridge input selection.
     * @param warehouse identifier of output warehouse
     * @param directory source directory
     * @param objectUri data object
     * @param options bridge options
     * @param environment mimb environment
     * @param LOG logger
     * @return result of operation
     * @throws MIRException if an error occurs in processing
     */
    public boolean browse(
    		String warehouse,
    		File directory,
    		String objectUri,
    		MimbOptions options,
    		BridgeEnvironment environment,
    		MIRLogger LOG)
    throws MIRException
    {
        throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage("MetaIntegrationMultiModelXmlImport","browse"));
    }

    /**
     * Returns bridge specification.
     * @param warehouse identifier of output warehouse
     * @return bridge specification
     * @throws MIRException if specification cannot be built
     */
    public BridgeSpecification getSpecification(String warehouse)
    throws MIRException
    {
    	// The false argument marks this specification as an import, matching true in the export
    	// interface.
    	return MIRModelBridges.buildSpecification(warehouse,false,
    		MBLST.BRIDGE_SPEC_METAINTEGRATIONMULTIMODELXML_IMPORT,MBI_MIMMXML.prefix(),getClass());
    }
}
