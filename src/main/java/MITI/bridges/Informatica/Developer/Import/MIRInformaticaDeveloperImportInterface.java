/*
 * Registers the Informatica Developer import bridge. It declares a required "xml" file parameter
 * and an optional miscellaneous-options parameter. For import and test it configures a class path
 * and hands the work to JavaBridgeExec with MAIN_CLASS. Import first converts the file to its
 * multi-model file and passes a specification built from the options string. Browse is not
 * supported and always throws.
 */
package MITI.bridges.Informatica.Developer.Import;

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
import MITI.messages.MIRInformaticaDesigner.MBI_IDES;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

public class MIRInformaticaDeveloperImportInterface implements BridgeInterface
{
	/**
	 * The class JavaBridgeExec is told to run, for both import and test.
	 */
	private static final String MAIN_CLASS = "MITI.bridges.Informatica.Developer.Import.MIRInformaticaDeveloperImport";

	public Parameters getParameters()
	{
		Parameters pp = new Parameters();
		
		String[] extensions = new String[] { "xml" };
		pp.addParameter(MBI_IDES.BP_FILE, true, extensions, Parameter.OpenMode.DEFAULT, true);
	
		pp.addParameter(MBI_IDES.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, true);
		return pp;
	}
	
	public boolean run(String options, File importedFile, MimbOptions mimbOptions, BridgeEnvironment bridgeEnv, MIRLogger log) throws MIRException
	{
		// The class path is set up exactly as in test before the executor is built; true is
		// returned whenever no exception escapes.
		ClassPath cp = new ClassPath(bridgeEnv, log, mimbOptions);
		configureClassPath(cp, mimbOptions, bridgeEnv, log);	
		
		JavaBridgeExec bridgeExec = new JavaBridgeExec(log, MAIN_CLASS, cp, bridgeEnv);		
		bridgeExec.javaImport(MIRMixManager.getMultiModelFile(importedFile), mimbOptions, getSpecification(options));
		
		return true;
	}
	
	public void configureClassPath(ClassPath cp, MimbOptions mimbOptions, BridgeEnvironment bridgeEnv, MIRLogger log) throws MIRException
	{
		File javaRoot = bridgeEnv.getJavaDirectory();
		// The version and jar are passed as given; the actual class path setup is done by
		// InformaticaDeveloperClassPath.
		int vendorVersion = 0;
		String jar = "";
		InformaticaDeveloperClassPath.configureClassPath(cp, javaRoot, vendorVersion, jar, log);
	}

	public boolean test(String options, MimbOptions mimbOptions, BridgeEnvironment bridgeEnv, MIRLogger log) throws MIRException
	{
		ClassPath cp = new ClassPath(bridgeEnv, log, mimbOptions);
		configureClassPath(cp, mimbOptions, bridgeEnv, log);
		JavaBridgeExec bridgeExec = new JavaBridgeExec(log, MAIN_CLASS, cp, bridgeEnv);
		bridgeExec.javaTest(mimbOptions);
		return true;
	}

	public boolean browse(String options, File objectFile, String target, MimbOptions mimbOptions, BridgeEnvironment bridgeEnv, MIRLogger log) throws MIRException
	{
		throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage("InformaticaDesignerImport", "browse"));
	}

	public BridgeSpecification getSpecification(String name) throws MIRException
	{
		// The name given here is the options string that run receives; the specification uses this
		// class and the Informatica message prefix.
		return MIRModelBridges.buildSpecification(name, false, MBLST.BRIDGE_SPEC_INFORMATICADEVELOPER_IMPORT, MBI_IDES.prefix(), getClass());
	}
}
