package MITI.bridges.metaintegration.xml.Import;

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
 * This class defines the interface of this Java bridge. When invoked the class attempts to locate the JAR files
 * MetaIntegrationXml.jar, MIRDiagrammer.jar, MIRStitchingUtil.jar and MIRModelProcessor.jar. If any of those files
 * is not located then a message is logged.
 */
public class MIRMetaIntegrationXmlImportInterface implements BridgeInterface
{
	private static final String IMPORT_CLASS = "MITI.bridges.metaintegration.xml.Import.MIRMetaIntegrationXmlImport";
	
	/**
	 * @return the parameters that this bridge can process.
	 */
	@Override
	public Parameters getParameters() throws MIRException
	{
		Parameters parameters = new Parameters();

		// XML file to import
		String[] extensions = { "xml", "xmi" };
		parameters.addParameter(MBI_MIXML.BP_FILE, true, extensions, Parameter.OpenMode.DEFAULT, true);
		
		// Annotation file(s)
		String[] ann_extensions = { "xml" };
		parameters.addParameter(MPROC.BP_ANNOTATION_FILE, false, ann_extensions, Parameter.OpenMode.DEFAULT, true);
		
		// Subset file
		parameters.addParameter(MPROC.BP_SUBSET_FILE, false, extensions, Parameter.OpenMode.DEFAULT, true);
		
		// Diagrams directory
		parameters.addParameter(MPROC.BP_DIAGRAMS_DIR, false, null, Parameter.OpenMode.READ, true);
		
		// Miscellaneous options
		parameters.addParameter(MBI_MIXML.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.READ, false);

		return parameters;
	}


	/**
	 * Runs this bridge. Without validation the XML file is copied directly to the model file; otherwise the
	 * Java import is invoked.
	 */
	@Override
	public boolean run(String specName, File consolidatedMix, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
	{
		String pathname = options.getOptionValue(MBI_MIXML.BP_FILE.getParameterId(), true);
		File mix = new File(pathname);
		File destination = MIRMixManager.getModelFile(consolidatedMix);
		
		// With no validation the source file is copied unchanged as the model file, so no
		// annotation, subset or diagram processing is applied on this path.
		if(environment.getValidationLevel() == MIRValidationLevel.NONE) {
			// Simply copy the file to the new location
			boolean success = FileUtil.copy(mix, destination);
			// A failed copy is logged and reported through the false return value rather than
			// thrown.
			if (!success)
				BLIB.DBG_ERROR_COPYING_FILE.log(logger, mix.getPath(), destination.getPath());
			return success;
		}

		ClassPath classpath = new ClassPath(environment, logger, options);
		configureClassPath(classpath, options, environment, logger);

		// With validation enabled the import runs in a separate Java process that writes the model
		// file.
		JavaBridgeExec javaExec = new JavaBridgeExec(logger, IMPORT_CLASS, classpath, environment);
		// The specification is built again for the run so the separate process receives the same
		// bridge description.
		BridgeSpecification spec = this.getSpecification(specName);
		javaExec.javaImport(destination, options, spec);
		return true;
	}

	/**
	 * These JARs are needed for the annotation, subset and diagram processors that the import may
	 * run.
	 */
	private static final String PROCESSOR_JARS[] = new String[] { "MIRDiagrammer.jar", "MIRStitchingUtil.jar",  "MIRModelProcessor.jar" };
	
	/**
	 * Configure CLASSPATH variable for running the Java process.
	 */
	@Override
	public void configureClassPath(ClassPath classpath, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
	{
		File jarDirectory = environment.getJavaDirectory();
		classpath.addRelativePaths(jarDirectory, new String[] { "MetaIntegrationXml.jar" });
		// Both calls add to one classpath, and isComplete then covers all four JARs together.
		classpath.addRelativePaths(jarDirectory, PROCESSOR_JARS);

		// Missing JARs are only logged, so a missing processor JAR may surface only when that
		// processor is used.
		if (!classpath.isComplete())
			BLIB.SOME_JARS_NOT_FOUND.log(logger);
	}

	/**
	 * Test the bridge.
	 */
	@Override
	public boolean test(String specName, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
	{
		ClassPath classpath = new ClassPath(environment, logger, options);
		configureClassPath(classpath, options, environment, logger);

		JavaBridgeExec javaExec = new JavaBridgeExec(logger, IMPORT_CLASS, classpath, environment);
		javaExec.javaTest(options);
		return true;
	}

	/**
	 * Browsing is not supported by this bridge.
	 */
	@Override
	public boolean browse(String specName, File consolidatedMix, String theObject, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
	{
		// Browsing always throws for this bridge.
		throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage("MetaIntegrationXmlImport", "browse"));
	}

	/**
	 * @return the default bridge spec for this bridge.
	 */
	@Override
	public BridgeSpecification getSpecification(String VId) throws MIRException
	{
		return MIRModelBridges.buildSpecification(VId, false, MBLST.BRIDGE_SPEC_METAINTEGRATIONXML_IMPORT, MBI_MIXML.prefix(), this.getClass());
	}	
}
