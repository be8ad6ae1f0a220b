package MITI.bridges.metaintegration.xml.Export;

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
import MITI.messages.MIRMetaIntegrationXml.MBE_MIXML;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.file.FileUtil;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * This class defines the interface of this Java bridge. When invoked the class attempts to locate a JAR file named
 * MetaIntegrationXml.jar. If the MetaIntegrationXml.jar file is not located then a message is logged.
 */
public class MIRMetaIntegrationXmlExportInterface implements BridgeInterface
{
	private static final String EXPORT_CLASS = "MITI.bridges.metaintegration.xml.Export.MIRMetaIntegrationXmlExport";

	/**
	 * @return the parameters that this bridge can process.
	 */
	@Override
	public Parameters getParameters() throws MIRException
	{
		Parameters parameters = new Parameters();

		// XML file to generate
		String[] extensions = { "xml", "xmi" };
		// The last argument here is true, unlike the verbosity and miscellaneous options, which
		// pass false.
		parameters.addParameter(MBE_MIXML.BP_FILE, true, extensions, Parameter.OpenMode.DEFAULT, true);
		
		// Select verbosity level of .mix file
		parameters.addParameter(MBE_MIXML.BP_VERBOSENESS_LEVEL, true, null, Parameter.OpenMode.DEFAULT, false);
		
		// Remove textual information option
		parameters.addParameter(MBE_MIXML.BP_REMOVE_TEXTUAL_INFORMATION, false, null, Parameter.OpenMode.DEFAULT, false);
		
		// Miscellaneous options
		parameters.addParameter(MBE_MIXML.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.READ, false);

		return parameters;
	}
	
	/**
	 * Get the verbosity level: 2 = normal, 0 = low, 1 = high.
	 */
	private byte getMixLevel(MimbOptions options) throws MIRException {
		// Any verbosity value other than the low or high ids yields 2, the normal level.
		int lod = 2;
		String verbosenessLevel = options.getOptionValue(MBE_MIXML.BP_VERBOSENESS_LEVEL.getParameterId(), true);
		if (verbosenessLevel.equals(MBE_MIXML.BP_VERBOSENESS_LEVEL_ENUM_LOW.getId()))
			lod = 0;
		else if (verbosenessLevel.equals(MBE_MIXML.BP_VERBOSENESS_LEVEL_ENUM_HIGH.getId()))
			lod = 1;

		return (byte)lod;
	}
	
	/**
	 * Get the 'remove textual information' value.
	 */
	private boolean getObfuscate(MimbOptions options) throws MIRException {
		String obfuscateStr = options.getOptionValue(MBE_MIXML.BP_REMOVE_TEXTUAL_INFORMATION.getParameterId(), false);
		// Only the exact boolean true id enables text removal; an empty or other value means
		// false.
		return obfuscateStr.equals(BLIB.BOOLEAN_ENUM_VALUE_TRUE.getId());
	}
	
	/**
	 * This routine allows running this bridge.
	 * The bridge's JAR file is searched in the directory that is specified in the bridge's environment.
	 * The command-line for the java program utilizes run options to specify the output file to write.
	 */
	@Override
	public boolean run(String specName, File consolidatedMix, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
	{
		// The single-model file must exist before export; when only the multi-model file exists, a
		// distinct error is logged so the user knows this bridge cannot export it.
		File modelExport = MIRMixManager.getModelFile(consolidatedMix);
		if (!modelExport.exists())
		{
			File sdkfile = MIRMixManager.getMultiModelFile(consolidatedMix);
			if (sdkfile.exists())
				MBE_MIXML.ERROR_MULTI_MODEL.log(logger);
			else
				MBE_MIXML.ERROR_NO_MODEL.log(logger);
			// Returning false without throwing lets the caller treat a missing model as a normal
			// failure.
			return false;
		}
		MBE_MIXML.PROCESSING.log(logger);

		String outputFile = options.getOptionValue(MBE_MIXML.BP_FILE.getParameterId(), true);
		
		byte lod = getMixLevel(options);
		boolean obfuscate = getObfuscate(options);
		
		// Only the low level without text removal can reuse the existing model file as is; every
		// other combination needs the Java export to rewrite it.
		if (lod == 0 && !obfuscate) {
			// 'Low' level of detail without obfuscation - simply move the already exported "modelExport"
			// to the output file instead of invoking the Java export.
			File outputFileJ = new File(outputFile);
			// This is a move, not a copy, so the model file no longer exists at its original place
			// after a successful run.
			boolean success = FileUtil.move(modelExport, outputFileJ);
			if (!success)
				BLIB.DBG_DEBUG.log("Error moving " + modelExport + " to " + outputFileJ.getAbsolutePath());
			return success;
		}
		
		// Other levels of detail (or obfuscation) - perform the Java-based export
		ClassPath classpath = new ClassPath(environment, logger, options);
		configureClassPath(classpath, options, environment, logger);

		// The export runs in a separate Java process, so the classpath must be configured before
		// this call.
		JavaBridgeExec javaExec = new JavaBridgeExec(logger, EXPORT_CLASS, classpath, environment);
		javaExec.javaExport(modelExport, options);
		// True is returned without any check of the separate process result here.
		return true;
	}

	/**
	 * Configure CLASSPATH variable for running the Java process.
	 */
	@Override
	public void configureClassPath(ClassPath classpath, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
	{
		classpath.addRelativePaths(environment.getJavaDirectory(), new String[] { "MetaIntegrationXml.jar" });

		// Missing JARs are only logged; execution continues and any failure shows up when the
		// process runs.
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

		JavaBridgeExec javaExec = new JavaBridgeExec(logger, EXPORT_CLASS, classpath, environment);
		javaExec.javaTest(options);
		return true;
	}

	/**
	 * Browsing is not supported by this bridge.
	 */
	@Override
	public boolean browse(String specName, File consolidatedMix, String theObject, MimbOptions options, BridgeEnvironment environment, MIRLogger logger) throws MIRException
	{
		// Browsing always throws, so callers must not rely on this bridge for browse.
		throw new MIRException(MBCM.UNSUPPORTED_BRIDGE_OPERATION.getMessage("MetaIntegrationXmlExport", "browse"));
	}

	/**
	 * @return the default bridge spec for this bridge.
	 */
	@Override
	public BridgeSpecification getSpecification(String VId) throws MIRException
	{
		// The second argument is true for this export bridge; the import bridge passes false.
		return MIRModelBridges.buildSpecification(VId, true, MBLST.BRIDGE_SPEC_METAINTEGRATIONXML_EXPORT, MBE_MIXML.prefix(), this.getClass());
	}
}
