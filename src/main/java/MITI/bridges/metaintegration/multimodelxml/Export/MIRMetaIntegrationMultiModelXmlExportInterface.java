package MITI.bridges.metaintegration.multimodelxml.Export;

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
import MITI.bridges.metaintegration.xml.Export.MIRMetaIntegrationXmlExportInterface;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRMetaIntegrationXml.MBE_MIMMXML;
import MITI.messages.MIRMetaIntegrationXml.MBE_MIXML;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.messages.MIRModelProcessor.MPROC;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.file.FileUtil;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <p>This class defines all bridge parameters of the exporter.</p>
 */
public class MIRMetaIntegrationMultiModelXmlExportInterface implements BridgeInterface
{
    /**
     * Class names are passed as strings because each bridge runs in a separate Java process with
     * its own classpath.
     */
    private static final String MULTIMODEL_EXPORT_CLASS = 
        "MITI.bridges.metaintegration.multimodelxml.Export.MIRMetaIntegrationMultiModelXmlExport";
    private static final String SINGLEMODEL_EXPORT_CLASS = 
        "MITI.bridges.metaintegration.xml.Export.MIRMetaIntegrationXmlExport";
    
    /**
     * Returns list of parameters.
     * @return list of parameters
     * @throws MIRException
     */
    public Parameters getParameters()
    throws MIRException
    {
        Parameters parameters = new Parameters();
        
        String [] extensions = new String[] { "xml", "xmi" };
    	parameters.addParameter(MBE_MIMMXML.BP_DIRECTORY, true, extensions, Parameter.OpenMode.DEFAULT, true);
    	parameters.addParameter(MBE_MIMMXML.BP_VERBOSENESS_LEVEL, true, null, Parameter.OpenMode.DEFAULT, false);
    	parameters.addParameter(MBE_MIMMXML.BP_REMOVE_TEXTUAL_INFORMATION, false, null, Parameter.OpenMode.DEFAULT, false);
    	parameters.addParameter(MPROC.BP_LINKS_SERIALIZATION_FORMAT, false, null, Parameter.OpenMode.DEFAULT, false);
    	parameters.addParameter(MBE_MIMMXML.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.READ, false);
        
        return parameters;
    }

    /**
     * Returns verboseness level parameter as byte value.
     * @param options bridge options
     * @return verboseness level
     * @throws MIRException
     */
    private byte getMixLevel(MimbOptions options)
    throws MIRException
    {
        int level = 2;
        String value = options.getOptionValue(MBE_MIMMXML.BP_VERBOSENESS_LEVEL.getParameterId(),true);
        if (value.equals(MBE_MIMMXML.BP_VERBOSENESS_LEVEL_ENUM_LOW.getId()))
        {
            level = 0;
        }
        else if (value.equals(MBE_MIMMXML.BP_VERBOSENESS_LEVEL_ENUM_HIGH.getId()))
        {
            level = 1;
        }
        return (byte)level;
    }
    
    /**
     * Returns remove textual information parameter as boolean value.
     * @param options bridge options
     * @return remove textual information
     * @throws MIRException
     */
    private boolean getObfuscate(MimbOptions options)
    throws MIRException
    {
        String value = options.getOptionValue(MBE_MIMMXML.BP_REMOVE_TEXTUAL_INFORMATION.getParameterId(),false);
        return value.equals(BLIB.BOOLEAN_ENUM_VALUE_TRUE.getId());
    }
    
    /**
     * Exports model to the specified location.
     * @param warehouse identifier of output warehouse
     * @param file input file
     * @param options bridge options
     * @param environment mimb environment
     * @param LOG logger file
     * @return result of operation
     * @throws MIRException if an error occurs in processing
     */
    public boolean run(
    		String warehouse,
    		File file,
    		MimbOptions options,
    		BridgeEnvironment environment,
    		MIRLogger LOG)
    throws MIRException
    {
        // The same input is probed two ways, as a multi-model main file and as a single model
        // file. Which one exists decides the path taken below.
        File modelFile = MIRMixManager.getMultiModelFile(file);
        File modelContent = MIRMixManager.getModelFile(file);
        String specifiedExportLocation = options.getOptionValue(
        		MBE_MIMMXML.BP_DIRECTORY.getParameterId(), true);
        File exportLocation = new File(specifiedExportLocation);
                        
        MBE_MIMMXML.PROCESSING.log();

        byte mixLevel = getMixLevel(options);
        boolean obfuscate = getObfuscate(options);
        boolean copiedDirs = false;
        boolean copiedFiles = false;
   	    
        // lowest verboseness without obfuscation: the input can be moved as is
        if ( (mixLevel == 0) && (!obfuscate) )
        {
        	copiedFiles = FileUtil.move(file, exportLocation);
        	if (! copiedFiles)
        	{
        		BLIB.DBG_DEBUG.log("Error moving " + file + " to " + exportLocation.getAbsolutePath());
        	}
        	// The input is deleted even when the move fails, so a failed move loses the input and
        	// returns false.
        	FileUtil.delete(file);
        }
        else
        {
        	ClassPath classPath = new ClassPath(environment,LOG,options);
            configureClassPath(classPath,options,environment,LOG);
        	
        	// A multi-model input is recognised only when the main file exists and is named
        	// "main.xml". Otherwise the single-model check is tried.
        	if (modelFile.isFile() && modelFile.getName().equals("main.xml"))
        	{
        		exportLocation.mkdirs();
            	new JavaBridgeExec(LOG,MULTIMODEL_EXPORT_CLASS,classPath,environment).javaExport(modelFile,options);
        		copiedDirs = true;
        	}
        	else if (modelContent.isFile())
        	{
        	    JavaBridgeExec javaBridgeExec = new JavaBridgeExec(LOG,SINGLEMODEL_EXPORT_CLASS,classPath,environment);
        		File exportFile = MIRMixManager.getModelFile(exportLocation);
	            MIRMetaIntegrationXmlExportInterface mxiExportInterface = new MIRMetaIntegrationXmlExportInterface();
	            Parameters parameters = mxiExportInterface.getParameters();
	            Parameter parameter = parameters.getParameter(MBE_MIXML.BP_FILE.getParameterId());
	            // The single-model exporter reads its target from its own file parameter, so that
	            // option is added to the shared options and pointed at the model file inside the
	            // export location.
	            MimbOption option = options.addOption(parameter);
	            option.setValue(exportFile.getPath());
        		javaBridgeExec.javaExport(modelContent,options);
            	copiedFiles = true;
        	}
        }
        
        // collect the option values when links are to be serialized
    	String serializationLevel = options.getOptionValue(MPROC.BP_LINKS_SERIALIZATION_FORMAT.getParameterId(), true);
        // The option values gathered here go into a local map that is never used afterwards.
        if ((modelFile.isFile()) && (modelFile.getName().equals("main.xml")) &&
        	(! serializationLevel.equals(MPROC.BP_LINKS_SERIALIZATION_FORMAT_ENUM_NONE.getId())))
        {
        	HashMap hash = new HashMap();
        	for (Iterator i = options.iterator(); i.hasNext(); )
        	{
        		MimbOption option = (MimbOption)i.next();
        		hash.put(option.getName(), option.getValue());
        	}
        }
        
        // The result is false when neither branch ran, for example when the input holds neither a
        // main file nor a model file.
        boolean success = copiedDirs || copiedFiles;
        return success;
    }
    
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
        
        // check that all jars were found
        if (!classPath.isComplete())
        {
            BLIB.SOME_JARS_NOT_FOUND.log(LOG);
        }
    }

    /**
     * Tests model bridge with provided configuration.
     * @param warehouse identifier of output warehouse
     * @param options bridge options
     * @param environment mimb environment
     * @param LOG logger file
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
        // The test builds the same classpath and only checks that the multi-model exporter can
        // start. A MIRException from javaTest propagates instead of returning false.
        ClassPath classPath = new ClassPath(environment,LOG,options);
        configureClassPath(classPath,options,environment,LOG);

        // create javabridge executor
	    JavaBridgeExec javaBridgeExec = new JavaBridgeExec(LOG,MULTIMODEL_EXPORT_CLASS,classPath,environment);
	    
	    // test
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
     * @param LOG logger file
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
        // Browsing is not supported, so this method always throws.
        throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage("MetaIntegrationMultiModelXmlExport","browse"));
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
    	// The true argument marks this specification as an export, matching false in the import
    	// interface.
    	return MIRModelBridges.buildSpecification(warehouse,true,
    		MBLST.BRIDGE_SPEC_METAINTEGRATIONMULTIMODELXML_EXPORT,MBE_MIMMXML.prefix(),getClass());
    }
}
