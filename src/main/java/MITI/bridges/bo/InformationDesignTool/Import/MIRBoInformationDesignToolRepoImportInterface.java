package MITI.bridges.bo.InformationDesignTool.Import;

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
import MITI.messages.MIRBoInformationDesignToolCommon.MBI_BOIDT;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * This class implements the interface between the bridge and MIMB for the
 * Business Objects Information Design Tool universes on a repository.
 */
public class MIRBoInformationDesignToolRepoImportInterface implements BridgeInterface
{

	/**
	 * Set by configureClassPath; configureJavaBridge needs it, so configureClassPath must run
	 * first.
	 */
	private BoConfiguration	configuration;		// BusinessObjects configuration

	/**
	 * The same bridge class runs in a separate JVM for the repository and file variants.
	 */
	private static final String BRIDGE_CLASS = "MITI.bridges.bo.InformationDesignTool.Import.MIRBoInformationDesignToolImport";
    
	//--------------------------------------------------------------------------------------
	
	/**
	 * Get the parameters of the Business Objects bridge (defined in the bridge configuration file).
	 * Possible parameters are:
	 * <ul>
	 * <li>BP_REPOSITORY_NAME
	 * <li>BP_REPOSITORY_AUTHENTICATION_MODE
	 * <li>BP_REPOSITORY_USER_NAME
	 * <li>BP_REPOSITORY_USER_PASSWORD
	 * <li>BP_UNX_ID
	 * <li>BP_IMPORT_JOINS
	 * <li>BP_IMPORT_HIERARCHIES
	 * <li>BP_MISCELLANEOUS
	 * </ul>
	 * 
	 * @return BridgeParameters the list of available parameters
	 */
	@Override
    public Parameters getParameters()
	{
		Parameters params = new Parameters();

		// Repository name, user name and UNX id are required for a repository import; the other
		// parameters are optional.
		params.addParameter(MBI_BOIDT.BP_REPOSITORY_NAME, true, null, Parameter.OpenMode.DEFAULT, true);
		
		params.addParameter(MBI_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE, false, null, Parameter.OpenMode.DEFAULT, true);

		params.addParameter(MBI_BOIDT.BP_REPOSITORY_USER_NAME, true, null, Parameter.OpenMode.DEFAULT, true);

		params.addParameter(MBI_BOIDT.BP_REPOSITORY_USER_PASSWORD, false, null, Parameter.OpenMode.DEFAULT, true);

		params.addParameter(MBI_BOIDT.BP_UNX_ID, true, null, Parameter.OpenMode.DEFAULT, true);

		params.addParameter(MBI_BOIDT.BP_IMPORT_JOINS, false, null, Parameter.OpenMode.DEFAULT, true);
		params.addParameter(MBI_BOIDT.BP_IMPORT_HIERARCHIES, false, null, Parameter.OpenMode.DEFAULT, true);
		
		params.addParameter(MBI_BOCOM.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, true);

		return params;
	}
    
	//--------------------------------------------------------------------------------------

	@Override
    public boolean run(String bridgeLabel, File modelFile, MimbOptions mimbOptions,
	                   BridgeEnvironment mb, MIRLogger logger) throws MIRException 
	{
		// Set up the class path and JVM environment
		ClassPath classpath = new ClassPath(mb, logger, mimbOptions);

		this.configureClassPath(classpath, mimbOptions, mb, logger);

		// The bridge runs through JavaBridgeExec with the given classpath and "1.6" as its Java
		// version argument.
		JavaBridgeExec	bridgeExec = new JavaBridgeExec(logger, BRIDGE_CLASS, classpath, mb, "1.6");
		// This must follow configureClassPath, which loads the configuration used here.
		this.configureJavaBridge(bridgeExec, mimbOptions);

		bridgeExec.javaImport(MIRMixManager.getModelFile(modelFile), mimbOptions, this.getSpecification(bridgeLabel));
        
		return true;
	}
    
	//--------------------------------------------------------------------------------------
	// Configure the passed java bridge
	
	/**
	 * Setup the bridge environment
	 * @param bridgeExec Running bridge
	 * @throws MIRException If an error occurred while configuring the bridge
	 */
	private void configureJavaBridge(JavaBridgeExec bridgeExec, 
	                                 MimbOptions mimbOptions) throws MIRException
	{
		// The configuration environment is applied before the executable override so that a valid
		// default Java executable wins.
		this.configuration.configureJavaBridgeEnvironment(bridgeExec);

		File	jVirtualMachine = this.configuration.getDefaultJavaExe();
		// The default executable is used only if it exists on disk; otherwise JavaBridgeExec keeps
		// its own choice.
		if(jVirtualMachine != null && jVirtualMachine.exists())
		{
			bridgeExec.setJavaExe(jVirtualMachine.getPath());
		}
	}
    
	//--------------------------------------------------------------------------------------
	// Configure the class path.
	
	/**
	 * Configure the class path for the Business Objects bridge.
	 * @param mimbOptions MIMB session options
	 * @param mb Variable environment
	 * @param logger Logger 
	 * @throws MIRException If an error occurred while configuring the class path
	 */
	public void configureClassPath(ClassPath classpath, 
	                               MimbOptions mimbOptions, 
	                               BridgeEnvironment mb,
	                               MIRLogger logger) throws MIRException 
	{
		// Load all propeties related to the BusinessObjects
		this.configuration = BoConfiguration.get(mb, logger);

		// The IDT configuration is resolved first because its version selects the classpath
		// entries.
		BoIDTConfiguration	idtconfig = new BoIDTConfiguration(this.configuration, logger);
		idtconfig.configure();

		BoIDTCommon.configureIDTClassPath(classpath, idtconfig.getVersion(), this.configuration, mb, logger);
	}
    
	//--------------------------------------------------------------------------------------
	
	/**
	 * Test the bridge.
	 * @param mimbOptions MIMB session options
	 * @param logger Logger 
	 * @return <code>true</code> if test successful
	 * @throws MIRException If an error occurred while testing the bridge
	 */
	@Override
    public boolean test(String bridgeLabel, MimbOptions mimbOptions, BridgeEnvironment mb, 
	               MIRLogger logger) throws MIRException 
	{
		ClassPath	classpath = new ClassPath(mb, logger, mimbOptions);

		this.configureClassPath(classpath, mimbOptions, mb, logger);

		// Test uses the same setup as run, so a successful test shows that the classpath and JVM
		// resolve.
		JavaBridgeExec bridgeExec = new JavaBridgeExec(logger, BRIDGE_CLASS, classpath, mb, "1.6");
		this.configureJavaBridge(bridgeExec, mimbOptions);

		bridgeExec.javaTest(mimbOptions);
        
		return true;
	}
    
	//--------------------------------------------------------------------------------------

	/**
	 * Browse the bridge.
	 * @param mimbOptions MIMB session options
	 * @param mb Variable environment
	 * @param modelFile File containing the browse result
	 * @param logger Logger 
	 * @return <code>true</code> if browse successful
	 * @throws MIRException If an error occurred while browsing the bridge
	 */
	@Override
    public boolean browse(String bridgeLabel, File modelFile, String selection, MimbOptions mimbOptions,
	                 BridgeEnvironment mb, MIRLogger logger) throws MIRException 
	{
		ClassPath classpath = new ClassPath(mb, logger, mimbOptions);

		this.configureClassPath(classpath, mimbOptions, mb, logger);

		JavaBridgeExec	bridgeExec = new JavaBridgeExec(logger, BRIDGE_CLASS, classpath, mb, "1.6");
		this.configureJavaBridge(bridgeExec, mimbOptions);

		// Browse passes the selection and writes its result to modelFile instead of importing.
		bridgeExec.javaBrowse(modelFile, mimbOptions, getSpecification(bridgeLabel), selection);
        
		return true;
	}
    
    //--------------------------------------------------------------------------------------
    //Bridge specification update
    
    @Override
    public BridgeSpecification getSpecification(String bridgeLabel) throws MIRException {
        // The repository variant uses its own spec constant; the flag passed is false.
        return MIRModelBridges.buildSpecification(bridgeLabel, false, MBLST.BRIDGE_SPEC_BOINFORMATIONDESIGNTOOLREPO_IMPORT, MBI_BOIDT.prefix(), getClass());
    }
    
    //--------------------------------------------------------------------------------------
    
}
