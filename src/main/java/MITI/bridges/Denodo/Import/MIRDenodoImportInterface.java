package MITI.bridges.Denodo.Import;

import MITI.MIRException;
import MITI.bridges.dataquality.DataQualityUtil;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.DataQualityOptions;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbGenericOperationBridgeInterface;
import MITI.bridges.javabridgeinterface.MimbGenericOperationOptions;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.maven.ArtifactId;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRDenodo.MBI_DENODO;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * {@link MIRDenodoImportInterface} implements a client interface to run a Denodo import in a
 * separate classpath.
 * <p>
 * In addition to running the import, it builds the classpath containing the custom JDBC
 * driver specified by the user (if any) and the classes required to run the import.
 */
public class MIRDenodoImportInterface implements BridgeInterface, MimbGenericOperationBridgeInterface {
	/** The fully qualified name of the {@link MIRDenodoImport} class. */
	private static final String BRIDGE_CLASS = "MITI.bridges.Denodo.Import.MIRDenodoImport";

	/**
	 * Creates parameters for the Denodo importer plugin
	 */
	@Override
	public Parameters getParameters(){
		Parameters params = new Parameters();
		// Only the first parameter passes false as its last argument, so the driver location is
		// registered differently from the connection settings that follow it.
		params.addParameter(MBI_DENODO.BP_DRIVER_LOCATION, false, null, Parameter.OpenMode.DEFAULT, false);
		// The Denodo URL is the one parameter passed true as its second argument; all the others
		// pass false.
		params.addParameter(MBI_DENODO.BP_URL_DENODO, true, null, Parameter.OpenMode.DEFAULT, true);
		params.addParameter(MBI_DENODO.BP_USER, false, null, Parameter.OpenMode.DEFAULT, true);
		params.addParameter(MBI_DENODO.BP_PASSWORD, false, null, Parameter.OpenMode.DEFAULT, true);
		params.addParameter(MBI_DENODO.BP_DENODO_DATABASE, false, null, Parameter.OpenMode.DEFAULT, true);
		params.addParameter(MBI_DENODO.BP_DENODO_VIEWS, false, null, Parameter.OpenMode.DEFAULT, true);
		params.addParameter(MBI_DENODO.BP_MISCELLANEOUS, false, null, Parameter.OpenMode.DEFAULT, true);
		return params;
		}




	/**
	 * Returns the fully qualified name of the bridge class.
	 *
	 * @return The fully qualified name of {@link MIRDenodoImport} class.
	 */
	protected String getBridgeClass(){
		// Returns the same name as BRIDGE_CLASS, but computed from the class literal, so a rename
		// of MIRDenodoImport is caught at compile time.
		return MIRDenodoImport.class.getTypeName();
		}

	/** {@inheritDoc} */
	@Override
	public boolean run(
		String spec,
		File output,
		MimbOptions mimbOptions,
		BridgeEnvironment environment,
		MIRLogger log)
	throws MIRException{
		// Each entry point builds a fresh class path, so jars added for one run never leak into
		// another.
		ClassPath path = new ClassPath(environment, log, mimbOptions);

		// The class path must be fully populated before JavaBridgeExec receives it.
		this.configureClassPath(path, mimbOptions, environment, log);

		JavaBridgeExec javaBridgeExec = new JavaBridgeExec(
			log,
			getBridgeClass(),
			path,
			environment);

		// The specification is resolved only after the class path is set up, so a missing driver
		// location fails before the spec is built.
		BridgeSpecification bridgeSpec = getSpecification(spec);
		javaBridgeExec.javaImport(output, mimbOptions, bridgeSpec);
		return true;
		}

	/**
	 * Add to the specified {@code ClassPath} instance the JAR file required to run the Denodo
	 * import.
	 *
	 * @param classPath An instance of {@code ClassPath} to populate.
	 * @param mimbOptions The bridge options.
	 * @param environment The environment for running the job.
	 * @param log The logger instance.
	 *
	 * @throws MIRException If the driver location given by the user does not exist.
	 */
	public void configureClassPath(
		ClassPath classPath,
		MimbOptions mimbOptions,
		BridgeEnvironment environment,
		MIRLogger log) throws MIRException{
		File javaDirectory = environment.getJavaDirectory();
		// These bridge jars are resolved against the Java directory of the environment, not the
		// working directory.
		classPath.addRelativePaths(
			javaDirectory,
			"Denodo.jar",
			"JdbcCommon.jar",
			"DdlScriptLib.jar",
			"MIRBiBridgeLib.jar");

		// Both log4j artifacts are pinned to the same version so the core and the 1.2 API bridge
		// stay compatible.
		classPath.addArtifacts(new ArtifactId("org.apache.logging.log4j", "log4j-core", "2.17.1"));
		classPath.addArtifacts(new ArtifactId("org.apache.logging.log4j", "log4j-1.2-api", "2.17.1"));

		// The user driver is appended after the bundled jars, so it comes last on the class path.
		String driverLocation = mimbOptions.getOptionValue(MBI_DENODO.BP_DRIVER_LOCATION.getParameterId(), false);
		// Throws if a non-empty driver location does not exist, which aborts run, test, browse and
		// generic operations alike.
		this.appendUserClassPath(
			classPath,
			driverLocation,
			javaDirectory,
			log);

		// Missing bundled jars only produce a warning; execution still proceeds.
		if(!classPath.isComplete())
			BLIB.SOME_JARS_NOT_FOUND.log(log);
		}

	/**
	 * Appends to the class path a JDBC driver specified by the user.
	 * <p>
	 * If {@code driverLocation} is an empty string, it does not appends anything.
	 *
	 * @param classPath An instance of {@code ClassPath} to populate.
	 * @param driverLocation The path to a JDBC driver file provided by the user or a
	 *        subdirectory.
	 * @param javaDirectory The absolute path to where the classes are located.
	 * @param log The logger instance.
	 *
	 * @throws MIRException If the path given by the user it does not exist.
	 */
	public void appendUserClassPath(
		ClassPath classPath,
		String driverLocation,
		File javaDirectory,
		MIRLogger log) throws MIRException{
		File fJdbcUserDriver = null;
		// driverLocation must not be null; an empty string means no user driver is added.
		if(!driverLocation.isEmpty()){
			fJdbcUserDriver = new File(driverLocation);
			if(!fJdbcUserDriver.exists())
				throw new MIRException(BLIB.ERR_UNABLE_TO_OPEN_INPUT_FILE.getMessage(
					driverLocation,
					"Path does not exist"));
			}

		if(fJdbcUserDriver != null){
		    // A path that exists but is neither a regular file nor a directory is silently
		    // ignored.
		    if(fJdbcUserDriver.isFile())
				classPath.addFiles(fJdbcUserDriver);
			else if(fJdbcUserDriver.isDirectory())
				classPath.addDirectory(fJdbcUserDriver);
			}
		}

	/** {@inheritDoc} */
	@Override
	public boolean test(
		String spec,
		MimbOptions mimbOptions,
		BridgeEnvironment environment,
		MIRLogger log)
	throws MIRException{

		ClassPath path = new ClassPath(environment, log, mimbOptions);

		this.configureClassPath(path, mimbOptions, environment, log);

		JavaBridgeExec javaBridgeExec = new JavaBridgeExec(
			log,
			getBridgeClass(),
			path,
			environment);

		javaBridgeExec.javaTest(mimbOptions);
		return true;
		}

	/** {@inheritDoc} */
	@Override
	public boolean browse(
		String spec,
		File browseFile,
		String selectedImportFilter,
		MimbOptions mimbOptions,
		BridgeEnvironment environment,
		MIRLogger log)
	throws MIRException{
		ClassPath path = new ClassPath(environment, log, mimbOptions);

		this.configureClassPath(path, mimbOptions, environment, log);

		JavaBridgeExec javaBridgeExec = new JavaBridgeExec(
			log,
			getBridgeClass(),
			path,
			environment);

		BridgeSpecification bridgeSpec = getSpecification(spec);
		javaBridgeExec.javaBrowse(
			browseFile,
			mimbOptions,
			bridgeSpec,
			selectedImportFilter);
		return true;
		}

	/**
	 * Returns an instance of {@link BridgeSpecification} that corresponds to this bridge
	 * implementation.
	 *
	 * @param spec The name of the bridge specification.
	 *
	 * @return corresponding BridgeSpecification.
	 * @throws MIRException If any error occurs while building the bridge specification.
	 */
	@Override
	public BridgeSpecification getSpecification(String spec) throws MIRException{

		return MIRModelBridges.buildSpecification(
			spec,
			false,
			MBLST.BRIDGE_SPEC_DENODO_IMPORT,
			MBI_DENODO.prefix(),
			this.getClass());
		}

	/** {@inheritDoc} */
	@Override
	public void runGenericOperation(
		String spec,
		MimbOptions mimbOptions,
		BridgeEnvironment bridgeEnvironment,
		MimbGenericOperationOptions genericOptions,
		MIRLogger log)
	throws MIRException {

		// The generic operation configures the class path itself because it may add data quality
		// jars before the completeness check.
		ClassPath path = new ClassPath(bridgeEnvironment, log, mimbOptions);
		this.configureClassPath(path, mimbOptions, bridgeEnvironment, log);

		// DataQuality.jar and its external dependencies are added only for data quality
		// operations; other generic options run with the import class path alone.
		if (genericOptions instanceof DataQualityOptions){
			path.addRelativePaths(bridgeEnvironment.getJavaDirectory(), "DataQuality.jar");
			DataQualityUtil.resolveExternalDependencies(bridgeEnvironment, path, log);
			}

		//if the "resolveExternalDependencies" didn't manage to resolve all dependencies we issue a warning
		if(!path.isComplete())
			BLIB.SOME_JARS_NOT_FOUND.log(log);

		// Passes the BRIDGE_CLASS constant rather than getBridgeClass(), so an override of
		// getBridgeClass() does not affect generic operations.
		JavaBridgeExec javaBridgeExec = new JavaBridgeExec(
			log,
			BRIDGE_CLASS,
			path,
			bridgeEnvironment);

		javaBridgeExec.javaGenericOperation(mimbOptions, genericOptions);
		}
	}
