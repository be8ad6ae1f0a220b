/*
 * Makes the QlikSense Cloud import available to the bridge framework by declaring its parameters,
 * building its specification and starting the actual import, test or browse as a separate Java
 * execution. run, test and browse follow the same path: build a fresh ClassPath, fill it through
 * configureClassPath, then hand it to a JavaBridgeExec pointed at the class named by
 * QLIKSENSE_IMPORT. run and browse also pass the specification from getSpecification, while test
 * passes only the options.
 */
package MITI.bridges.qliksensecloud.Import;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.maven.ArtifactId;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRQlikSenseCloud.MBI_QSC;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * The class implements the bridge interface for QlikSense Cloud Import bridge.
 */
public class MIRQlikSenseCloudImportInterface implements BridgeInterface
{
	/**
	 * Jar paths resolved against the environment's Java directory in configureClassPath; one of
	 * them sits in a subfolder, so entries are relative paths rather than bare names.
	 */
	private static final String[] mainJars = {"QlikSense.jar", "MIRBiBridgeLib.jar",  "QlikSenseCloud.jar", "Json/json-simple-1.1.1.jar"}; 
	/**
	 * Maven artifacts added next to mainJars: the JAX-RS and Jersey REST client with its HK2
	 * injection dependencies, Gson, and the Tyrus websocket client.
	 */
	private static final ArtifactId[] mvnAtfs = new ArtifactId[] { 
    new ArtifactId("javax.ws.rs","javax.ws.rs-api","2.0.1"),
    new ArtifactId("org.glassfish.jersey.core","jersey-client","2.22.1"),
    new ArtifactId("org.glassfish.jersey.core","jersey-common","2.22.1"),
    new ArtifactId("org.glassfish.jersey.bundles.repackaged","jersey-guava","2.22.1"),
    new ArtifactId("org.glassfish.hk2","hk2-utils","2.4.0-b31"),
    new ArtifactId("org.glassfish.hk2","hk2-locator","2.4.0-b31"),
    new ArtifactId("org.glassfish.hk2","hk2-api","2.4.0-b31"),
    new ArtifactId("org.glassfish.hk2.external","javax.inject","2.4.0-b31"),
    new ArtifactId("javax.annotation","javax.annotation-api","1.2"),
    new ArtifactId("javax.activation","activation","1.1.1"),
    new ArtifactId("com.google.code.gson", "gson", "2.8.6"),
    new ArtifactId("org.glassfish.tyrus.bundles","tyrus-standalone-client","1.13.1"),
    new ArtifactId("javax.websocket", "javax.websocket-client-api", "1.1")};
	/**
	 * Class that JavaBridgeExec launches; it is loaded from the class path built in
	 * configureClassPath, so it must be present in one of the jars above.
	 */
	private static final String QLIKSENSE_IMPORT = "MITI.bridges.qliksensecloud.Import.MIRQlikSenseCloudImport";

	/**
	 * @see "MITI.bridges.javabridgeinterface.BridgeInterface#getParameters()"
	 */
	@Override
	public Parameters getParameters() throws MIRException
	{
		Parameters parameters = new Parameters();
		// Engine API URL and token are the only parameters marked required (second argument true);
		// all the others added below are optional.
		parameters.addParameter(MBI_QSC.BP_QLIKSENSE_ENGINE_API_URL, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_QSC.BP_TOKEN, true, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_QSC.BP_APP, false, null, Parameter.OpenMode.DEFAULT, false);
		// Worker thread count comes from the shared BLIB library messages, not from MBI_QSC like
		// the other parameters.
		parameters.addParameter(BLIB.BP_WORKER_THREADS, false, null, Parameter.OpenMode.DEFAULT, false);
		parameters.addParameter(MBI_QSC.BP_CUSTOMIZATION, false, null, Parameter.OpenMode.DEFAULT, false);
		return parameters;
	}

	/**
	 * @see "MITI.bridges.javabridgeinterface.BridgeInterface#run()"
	 */
	@Override
	public boolean run(String specName, File file, MimbOptions options, BridgeEnvironment env, MIRLogger logger) throws MIRException
	{
		ClassPath cPath = new ClassPath(env, logger, options);
		configureClassPath(cPath, options, env, logger);
		// The given file is mapped through getMultiModelFile before import, so the import writes
		// to the multi-model file derived from it rather than to the file as passed.
		new JavaBridgeExec(logger, QLIKSENSE_IMPORT, cPath, env).javaImport(MIRMixManager.getMultiModelFile(file), options, getSpecification(specName));
		return true;
	}
	
	/**
	 * Determines the class path for the Qlik Cloud bridge.
	 */
	@Override
	public void configureClassPath(ClassPath classPath, MimbOptions options, BridgeEnvironment env, MIRLogger logger) throws MIRException
	{
		classPath.addRelativePaths(env.getJavaDirectory(), mainJars);
		classPath.addArtifacts(mvnAtfs);
		
		// Missing jars are only logged, not thrown, so execution still goes ahead with a partial
		// class path.
		if (!classPath.isComplete())
		{
			BLIB.SOME_JARS_NOT_FOUND.log(logger);
		}
	}
	/**
	 * @see "MITI.bridges.javabridgeinterface.BridgeInterface#test()"
	 */
	@Override
	public boolean test(String specName, MimbOptions options, BridgeEnvironment env, MIRLogger logger) throws MIRException
	{
		ClassPath cPath = new ClassPath(env, logger, options);
		configureClassPath(cPath,  options, env, logger);
		// Testing needs neither a file nor the specification, only the options.
		new JavaBridgeExec(logger, QLIKSENSE_IMPORT, cPath, env).javaTest(options);
		return true;
	}

	/**
	 * @see "MITI.bridges.javabridgeinterface.BridgeInterface#browse()"
	 */
	@Override
	public boolean browse(String specName, File file, String elements, MimbOptions options, BridgeEnvironment env, MIRLogger logger) throws MIRException
	{
		ClassPath cPath = new ClassPath(env, logger, options);
		configureClassPath(cPath,  options, env, logger);
		// Unlike run, browse passes the file unchanged, together with the elements string.
		new JavaBridgeExec(logger, QLIKSENSE_IMPORT, cPath, env).javaBrowse(file, options, getSpecification(specName),elements);
		return true;
	}

	/**
	 * Builds the bridge specification taking into consideration bridges libraries (defs and messages) provided by the bridge to be verified.
	 */
	@Override
	public BridgeSpecification getSpecification(String specName) throws MIRException
	{
		// Specification is built from the QlikSense Cloud import spec constant and the MBI_QSC
		// message prefix, with this class passed along.
		return MIRModelBridges.buildSpecification(specName, false, MBLST.BRIDGE_SPEC_QLIKSENSECLOUD_IMPORT, MBI_QSC.prefix(), getClass());
	}

}
