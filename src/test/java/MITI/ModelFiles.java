package MITI;

import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.bridges.mimb.BridgeRunner;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Runs a bridge through the start's code path and looks into the model file it wrote. */
public final class ModelFiles
{
	/**
	 * Only static helpers, so no instances.
	 */
	private ModelFiles()
	{
	}

	/** Runs the Interface's import into models and reads back the model file it wrote. */
	public static MIRStoreModel importModel(String interfaceClass, File models, Map<String, String> options) throws MIRException
	{
		// Fails the test here when the bridge reports failure, before a model file that may not
		// have been written is read.
		assertTrue(BridgeRunner.execute(interfaceClass, "run", "", models, options));
		// Reads the single-model file; a multi-model run needs getMultiModelFile instead, and the
		// cast fails on a model that is not a store model.
		return (MIRStoreModel) MIRMIXImport.load(MIRMixManager.getModelFile(models));
	}

	/** The object and all it owns, depth first. */
	public static List<MIRObject> all(MIRObject root)
	{
		// Root first, then each child's subtree in getOwnedObjects order: A owning B (which owns
		// C) and then D gives [A, B, C, D].
		List<MIRObject> objects = new ArrayList<>();
		objects.add(root);
		for (MIRObject child : root.getOwnedObjects())
			objects.addAll(all(child));
		return objects;
	}

	/** The objects of the class (or a subclass) that root owns, directly or not. */
	public static <T extends MIRObject> List<T> all(MIRObject root, Class<T> type)
	{
		// Includes root itself when it is of the type, and keeps the depth-first order.
		return all(root).stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
	}

	public static <T extends MIRObject> T named(MIRObject root, Class<T> type, String name)
	{
		// Takes the first match in depth-first order; the AssertionError names the type and name
		// so a failing test says what was missing.
		return all(root, type).stream().filter(o -> o.getName().equals(name)).findFirst()
				.orElseThrow(() -> new AssertionError("no " + type.getSimpleName() + " named " + name));
	}

	public static List<String> names(List<? extends MIRObject> objects)
	{
		// Keeps order and duplicates, so tests can assert on both.
		return objects.stream().map(MIRObject::getName).collect(Collectors.toList());
	}

	public static String property(MIRObject o, String key)
	{
		Object value = o.getProperties().get(key);
		// Absent keys give null; any other value is compared as its text, so a position reads "3"
		// and a flag "true".
		return value == null ? null : value.toString();
	}

	public static File resource(String path)
	{
		// The leading "/" resolves the path from the classpath root, not from this class's
		// package; a resource that is not there gives a NullPointerException.
		return new File(ModelFiles.class.getResource("/" + path).getFile());
	}
}
