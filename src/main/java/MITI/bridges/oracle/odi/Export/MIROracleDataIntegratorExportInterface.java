/*
 * Exports a multi-model file to an ODI repository by building a classpath from the ODI SDK
 * location given in the options and launching a separate JVM that runs a version-specific export
 * class. getParameters declares the connection, supervisor and work repository options the bridge
 * accepts. run calls configureClassPath first, which fills the classpath and sets the inherited
 * bridgeClass field that run then hands to JavaBridgeExec. Because of this, the JVM is started
 * only after configureClassPath succeeds.
 */
package MITI.bridges.oracle.odi.Export;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.oracle.odi.Import.MIROracleDataIntegratorImportInterface;
import MITI.bridges.oracle.odi.Import.ODIClassPathBuilder;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIROracleDataIntegrator.MBI_ODI;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

public class MIROracleDataIntegratorExportInterface extends MIROracleDataIntegratorImportInterface
{
	public MIROracleDataIntegratorExportInterface()
	{
	}

	@Override
	public Parameters getParameters()
		throws MIRException
	{
		Parameters Parameters = new Parameters();
		// The second argument is true for every entry except the master password and miscellaneous
		// options; all entries pass a null third argument and the default open mode.
		Parameters.addParameter(MBI_ODI.BP_DRIVER_CLASS, true, null, Parameter.OpenMode.DEFAULT, false);
		Parameters.addParameter(MBI_ODI.BP_ODISDK_PATH, true, null, Parameter.OpenMode.DEFAULT, false);
		Parameters.addParameter(MBI_ODI.BP_URL_JDBC, true, null, Parameter.OpenMode.DEFAULT, false);
		Parameters.addParameter(MBI_ODI.BP_USER_MASTER, true, null, Parameter.OpenMode.DEFAULT, false);
		Parameters.addParameter(MBI_ODI.BP_PASSWORD_MASTER, false, null, Parameter.OpenMode.DEFAULT, false);
		Parameters.addParameter(MBI_ODI.BP_SUPERVISOR_NAME, true, null, Parameter.OpenMode.DEFAULT, false);
		Parameters.addParameter(MBI_ODI.BP_SUPERVISOR_PASSWORD, true, null, Parameter.OpenMode.DEFAULT, false);
		Parameters.addParameter(MBI_ODI.BP_WORK_REPOSITORY, true, null, Parameter.OpenMode.DEFAULT, false);
		Parameters.addParameter(MBI_ODI.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, false);
		return Parameters;
	}

	@Override
	public boolean run(String destinationModelPathname, File ediFile, MimbOptions Options, BridgeEnvironment Environment, MIRLogger logger)
		throws MIRException
	{
		// prepare the classpath based on the available ODI JARs
		ClassPath classpath = new ClassPath(Environment, logger, Options);
		// This must run before JavaBridgeExec is created, because it assigns bridgeClass, which
		// the constructor below receives.
		configureClassPath(classpath, Options, Environment, logger);

		// launch the JVM
		JavaBridgeExec exec = new JavaBridgeExec(logger, bridgeClass, classpath, Environment);

		// The EDI file is resolved to its multi-model file before export. Errors surface as
		// MIRException thrown from here, so the true below is returned only when javaExport
		// returns normally.
		exec.javaExport(MIRMixManager.getMultiModelFile(ediFile), Options);

		// no error
		return true;
	}
	
	@Override
	public void configureClassPath(ClassPath classpath, MimbOptions Options, BridgeEnvironment Environment, MIRLogger logger)
			throws MIRException
	{
		// retrieve the properties
		String odi_sdk = Options.getOptionValue(MBI_ODI.BP_ODISDK_PATH.getParameterId(), true);

		// prepare the classpath based on the available ODI JARs
		ODIClassPathBuilder builder = new ODIClassPathBuilder();
		// The same directory is passed to the builder and also anchors the bridge-library JARs
		// added relative to it below.
		File javaDir = Environment.getJavaDirectory();
		builder.build(classpath, Environment.getJavaDirectory(), odi_sdk, logger);

		classpath.addRelativePaths(javaDir, new String[] { 
				"MIRStatisticsUtil.jar", 
				"MIREtlBridgeLib.jar", 
				"MIRSummaryUtil.jar", 
				"MIRStitchingUtil.jar" });

		// verify if all the JARs have been found
		if (!classpath.isComplete())
		{
			// The completeness check comes after both the builder and the relative paths have been
			// added, so a JAR missing from either source aborts the export here.
			BLIB.SOME_JARS_NOT_FOUND.log(logger);
			throw new MIRException("ODI class builder can't build class path");
		}

		// retrieve the version
		if (builder.getOdiVersion() == ODIClassPathBuilder.ODIVersion.UNKNOWN)
		{
			// An UNKNOWN version raises an unchecked IllegalStateException rather than a
			// MIRException.
			throw new IllegalStateException();
		}
		// Only ODI 11.1.1 selects the odi11 export class; every other detected version uses the
		// odi12 class.
		if (builder.getOdiVersion() == ODIClassPathBuilder.ODIVersion.ODI_11_1_1)
		{
			bridgeClass = "MITI.bridges.oracle.odi11.Export.MIROracleDataIntegratorExport";
		}
		else
		{
			bridgeClass = "MITI.bridges.oracle.odi12.Export.MIROracleDataIntegratorExport";
		}
	}	
}
