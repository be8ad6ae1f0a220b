package MITI.bridges.jdbc4.Import.database.mimb;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.BridgeSpecification;
import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.javabridgeinterface.JavaBridgeExec;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.maven.ArtifactId;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.MIRLogger;

import java.io.File;

/**
 * The Interface of a JDBC database import: builds the class path (the bridge's jars, then the
 * driver the user gave or else the driver's Maven artifacts) and runs the bridge class's import,
 * test or browse.
 */
public abstract class AbstractJdbcBridgeInterface implements BridgeInterface {

	/** The short name of the database kind, e.g. mssql. */
	private final String key;

	protected AbstractJdbcBridgeInterface(String key) {
		this.key = key;
	}

	protected abstract String getBridgeClass();

	/** The bridge's own jars, in the Java directory. */
	protected abstract String[] getDependencies();

	@Override
	public abstract Parameters getParameters();

	@Override
	public abstract BridgeSpecification getSpecification(String spec) throws MIRException;

	/** The driver file or directory the user gave, or "". */
	protected abstract String getUserDriverLocationPath(MimbOptions mimbOptions) throws MIRException;

	/** The driver's Maven artifacts, used when the user gives no driver. */
	protected abstract ArtifactId[] getDriverDownloadArtifacts();

	/** Further Maven artifacts the bridge needs. */
	protected ArtifactId[] getThirdPartyDownloadArtifacts() {
		return new ArtifactId[0];
	}

	/**
	 * A new ClassPath is built on every run, test and browse, so a changed driver option takes
	 * effect on the next call.
	 */
	protected ClassPath buildClassPath(MimbOptions mimbOptions, BridgeEnvironment environment, MIRLogger log) throws MIRException {
		ClassPath classPath = new ClassPath(environment, log, mimbOptions);
		configureClassPath(classPath, mimbOptions, environment, log);
		return classPath;
	}

	@Override
	public void configureClassPath(ClassPath classPath, MimbOptions mimbOptions, BridgeEnvironment environment, MIRLogger log) throws MIRException {
		File javaDirectory = environment.getJavaDirectory();
		// Entries are added in a fixed order: the bridge jars, the shared jar, the driver, then
		// the third-party artifacts.
		classPath.addRelativePaths(javaDirectory, getDependencies());
		classPath.addRelativePaths(javaDirectory, "JdbcCommon.jar");
		String driverLocation = getUserDriverLocationPath(mimbOptions);
		// Null and "" both mean no driver was given. Only then are the driver's Maven artifacts
		// used.
		if (driverLocation != null && !driverLocation.isEmpty()) {
			File driver = new File(driverLocation);
			// A path that was given but does not exist is an error; it never falls back to the
			// download artifacts.
			if (!driver.exists())
				throw new MIRException(BLIB.ERR_UNABLE_TO_OPEN_INPUT_FILE.getMessage(driverLocation, "Path does not exist"));
			if (driver.isDirectory())
				classPath.addDirectory(driver);
			else
				classPath.addFiles(driver);
			BLIB.DBG_DEBUG.log("The " + key + " driver is taken from " + driverLocation);
		} else {
			classPath.addArtifacts(getDriverDownloadArtifacts());
		}
		// Third-party artifacts are added whether the driver came from the user or from Maven.
		classPath.addArtifacts(getThirdPartyDownloadArtifacts());
		// Missing jars are only logged and the run goes on.
		if (!classPath.isComplete())
			BLIB.SOME_JARS_NOT_FOUND.log(log);
	}

	@Override
	public boolean run(String spec, File output, MimbOptions mimbOptions, BridgeEnvironment environment, MIRLogger log) throws MIRException {
		JavaBridgeExec exec = new JavaBridgeExec(log, getBridgeClass(), buildClassPath(mimbOptions, environment, log), environment);
		exec.javaImport(output, mimbOptions, getSpecification(spec));
		return true;
	}

	@Override
	public boolean test(String spec, MimbOptions mimbOptions, BridgeEnvironment environment, MIRLogger log) throws MIRException {
		JavaBridgeExec exec = new JavaBridgeExec(log, getBridgeClass(), buildClassPath(mimbOptions, environment, log), environment);
		// Unlike run and browse, test returns the executor's result instead of always true.
		return exec.javaTest(mimbOptions);
	}

	@Override
	public boolean browse(String spec, File browseFile, String selectedImportFilter, MimbOptions mimbOptions, BridgeEnvironment environment, MIRLogger log)
			throws MIRException {
		JavaBridgeExec exec = new JavaBridgeExec(log, getBridgeClass(), buildClassPath(mimbOptions, environment, log), environment);
		exec.javaBrowse(browseFile, mimbOptions, getSpecification(spec), selectedImportFilter);
		return true;
	}
}
