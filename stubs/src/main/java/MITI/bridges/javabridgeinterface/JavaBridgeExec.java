// Stand-in for the host's bridge launcher. It runs the named bridge class in this JVM (the
// bridges are on the build's class path, so no child JVM is started): it turns the option values
// into BridgeOptions, dispatches on the interfaces the bridge class implements, and writes or
// reads the model files through MIRMixManager.
package MITI.bridges.javabridgeinterface;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.DualModelImport;
import MITI.bridges.javabridge.GenericOperation;
import MITI.bridges.javabridge.ModelExport;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelExport;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMIXExport;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class JavaBridgeExec
{
	private final MIRLogger logger;
	private final String bridgeClassName;
	private final Map<String, String> javaProperties = new LinkedHashMap<>();

	public JavaBridgeExec(MIRLogger logger, String bridgeClassName, ClassPath classpath, BridgeEnvironment environment)
	{
		this.logger = logger;
		this.bridgeClassName = bridgeClassName;
	}

	public JavaBridgeExec(MIRLogger logger, String bridgeClassName, ClassPath classpath, BridgeEnvironment environment, String javaVersion)
	{
		this(logger, bridgeClassName, classpath, environment);
	}

	/** The bridge runs in this JVM, so no other Java executable is used. */
	public void setJavaExe(String javaExe)
	{
	}

	/** Sets a system property for the bridge's run. */
	public void addJavaProperty(String name, String value) { javaProperties.put(name, value); }

	private Object createBridge() throws MIRException
	{
		javaProperties.forEach(System::setProperty);
		try {
			// A slash-separated name (as the java launcher takes it) names the same class.
			return Class.forName(bridgeClassName.replace('/', '.')).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | LinkageError e) {
			throw new MIRException("Cannot start the bridge class " + bridgeClassName + ": " + e, e);
		}
	}

	/** A model file (*.xml) names itself; anything else names the model directory. */
	private static File directoryOf(File modelFile)
	{
		File f = modelFile.getAbsoluteFile();
		return f.isDirectory() || !f.getName().endsWith(".xml") ? f : f.getParentFile();
	}

	private static File fileOf(File modelFile, boolean multi)
	{
		File f = modelFile.getAbsoluteFile();
		if (f.isDirectory() || !f.getName().endsWith(".xml"))
			return multi ? MIRMixManager.getMultiModelFile(f) : MIRMixManager.getModelFile(f);
		return f;
	}

	private static MIRException failure(RuntimeException e)
	{
		return new MIRException(e.toString(), e);
	}

	/** Runs an import, writing a single model to the model file or a multi-model directory beside modelFile. */
	public void javaImport(File modelFile, MimbOptions options, BridgeSpecification specification) throws MIRException
	{
		Object bridge = createBridge();
		BridgeOptions bridgeOptions = new BridgeOptions(options);
		File directory = directoryOf(modelFile);
		try {
			boolean multi = bridge instanceof DualModelImport ? ((DualModelImport) bridge).isMultiModel(bridgeOptions)
					: bridge instanceof MultiModelImport;
			if (multi) {
				MIRMixManager mixManager = new MIRMixManager(directory);
				MIRDirectoryStructureModel structure = bridge instanceof DualModelImport
						? ((DualModelImport) bridge).run(bridgeOptions, mixManager)
						: ((MultiModelImport) bridge).run(bridgeOptions, mixManager);
				if (structure == null)
					throw new MIRException("The bridge " + bridgeClassName + " returned no model.");
				mixManager.saveDirectoryStructure(structure);
			} else if (bridge instanceof ModelImport || bridge instanceof DualModelImport) {
				MIRStoreModel model = bridge instanceof ModelImport ? ((ModelImport) bridge).run(bridgeOptions)
						: ((DualModelImport) bridge).run(bridgeOptions);
				if (model == null)
					throw new MIRException("The bridge " + bridgeClassName + " returned no model.");
				new MIRMIXExport((byte) 1).run(MIRMixManager.getModelFile(directory), model);
			} else
				throw new MIRException("The bridge " + bridgeClassName + " is not an import bridge.");
		} catch (RuntimeException e) {
			throw failure(e);
		}
	}

	/** Runs an export of the model in modelFile, or of the multi-model directory it belongs to. */
	public void javaExport(File modelFile, MimbOptions options) throws MIRException
	{
		Object bridge = createBridge();
		BridgeOptions bridgeOptions = new BridgeOptions(options);
		File directory = directoryOf(modelFile);
		MIRMixManager mixManager = new MIRMixManager(directory);
		try {
			boolean multi = fileOf(modelFile, true).equals(MIRMixManager.getMultiModelFile(directory).getAbsoluteFile());
			if (!MIRMixManager.getMultiModelFile(directory).isFile() && !MIRMixManager.getModelFile(directory).isFile())
				throw new MIRException("The models directory " + directory + " holds no model.");
			if (bridge instanceof MultiModelExport && (multi || !(bridge instanceof ModelExport)))
				((MultiModelExport) bridge).run(mixManager.loadDirectoryStructure(), bridgeOptions, mixManager);
			else if (bridge instanceof ModelExport)
				((ModelExport) bridge).run((MIRStoreModel) MIRMIXImport.load(fileOf(modelFile, false)), bridgeOptions, mixManager);
			else
				throw new MIRException("The bridge " + bridgeClassName + " is not an export bridge.");
		} catch (RuntimeException e) {
			throw failure(e);
		}
	}

	/** Runs the bridge's own test; a bridge without one passes. */
	public boolean javaTest(MimbOptions options) throws MIRException
	{
		Object bridge = createBridge();
		BridgeOptions bridgeOptions = new BridgeOptions(options);
		try {
			if (bridge instanceof ModelTest && !((ModelTest) bridge).test(bridgeOptions))
				throw new MIRException("The test of the bridge " + bridgeClassName + " failed.");
			return true;
		} catch (RuntimeException e) {
			throw failure(e);
		}
	}

	/** Browses the source for the object path and writes the directory structure found as the model file. */
	public void javaBrowse(File modelFile, MimbOptions options, BridgeSpecification specification, String object) throws MIRException
	{
		Object bridge = createBridge();
		if (!(bridge instanceof Browse))
			throw new MIRException("The bridge " + bridgeClassName + " cannot browse.");
		try {
			MIRDirectoryStructureModel structure = ((Browse) bridge).browse(object, new BridgeOptions(options));
			if (structure == null)
				throw new MIRException("The bridge " + bridgeClassName + " returned nothing to browse.");
			new MIRMIXExport((byte) 1).run(fileOf(modelFile, true), structure);
		} catch (RuntimeException e) {
			throw failure(e);
		}
	}

	public void javaGenericOperation(MimbOptions options, MimbGenericOperationOptions operationOptions) throws MIRException
	{
		Object bridge = createBridge();
		if (!(bridge instanceof GenericOperation))
			throw new MIRException("The bridge " + bridgeClassName + " runs no generic operation.");
		try {
			((GenericOperation) bridge).runGenericOperation(new BridgeOptions(options), operationOptions);
		} catch (RuntimeException e) {
			throw failure(e);
		}
	}
}
