// Stand-in for the host's command line: runs one bridge operation through the bridge's Interface.
//   BridgeRunner [-models DIR] [-sample N] <Interface class> run|test|browse [PATH]|profile OBJECTS|help NAME=VALUE ...
// NAME is a parameter id of the bridge (see "<Interface class> help"). An import writes its model
// into DIR (default: models); an export reads the model found there. profile runs the bridge's
// data quality generic operation on the objects (";"-separated, each an object id with "."
// between its parts, e.g. sales.customer), sampling N rows of each (default 1000, 0: all), and
// writes the profiles into DIR.
package MITI.bridges.mimb;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeEnvironment;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.DataQualityOptions;
import MITI.bridges.javabridgeinterface.MimbGenericOperationBridgeInterface;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.dataquality.MIRDataQualityManager;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.validation.MIRValidationLevel;
import MITI.util.log.MIRLogger;
import MITI.util.text.BridgeEnumerationLiteral;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BridgeRunner
{
	private static final String USAGE = "usage: bridge [-models DIR] [-sample N] <Interface class> run|test|browse [PATH]|profile OBJECTS|help [NAME=VALUE ...]";

	/** The rows sampled from each object that profile names, unless -sample says otherwise. */
	public static final long DEFAULT_SAMPLE_SIZE = 1000;

	public static void main(String[] args)
	{
		File models = new File("models");
		long sampleSize = DEFAULT_SAMPLE_SIZE;
		int i = 0;
		for (; args.length > i + 1 && (args[i].equals("-models") || args[i].equals("-sample")); i += 2)
			if (args[i].equals("-models"))
				models = new File(args[i + 1]);
			else
				try {
					sampleSize = Long.parseLong(args[i + 1]);
				} catch (NumberFormatException e) {
					System.err.println("not a number of rows: " + args[i + 1]);
					System.exit(2);
				}
		if (args.length < i + 2) {
			System.err.println(USAGE);
			System.exit(2);
		}
		String interfaceClass = args[i++];
		String operation = args[i++];
		// The argument after browse or profile is its path, unless it is an option (see executeOperation).
		String path = (operation.equals("browse") || operation.equals("profile")) && i < args.length ? args[i++] : "";
		Map<String, String> options = new LinkedHashMap<>();
		for (; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq < 0) {
				System.err.println("not NAME=VALUE: " + args[i]);
				System.exit(2);
			}
			options.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		try {
			boolean ok = execute(interfaceClass, operation, path, sampleSize, models, options);
			System.exit(ok ? 0 : 1);
		} catch (MIRException e) {
			System.err.println("ERROR: " + e.getMessage());
			if (MIRLogger.getLogger().getLevel() >= MIRLogger.DEBUG)
				e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Creates the Interface, gives it the options by parameter id, and runs the operation, in a
	 * bridge execution thread as the host does. A browsePath NAME=VALUE whose NAME is a parameter id
	 * is an option, not a path.
	 */
	public static boolean execute(String interfaceClass, String operation, String browsePath, File modelsDir, Map<String, String> values) throws MIRException
	{
		return execute(interfaceClass, operation, browsePath, DEFAULT_SAMPLE_SIZE, modelsDir, values);
	}

	/** As above; profile samples sampleSize rows of each object that browsePath names. */
	public static boolean execute(String interfaceClass, String operation, String browsePath, long sampleSize, File modelsDir, Map<String, String> values) throws MIRException
	{
		Object[] result = new Object[1];
		MimbExecutionThread thread = new MimbExecutionThread(() -> {
			try {
				result[0] = executeOperation(interfaceClass, operation, browsePath, sampleSize, modelsDir, values);
			} catch (MIRException | RuntimeException | Error e) {
				result[0] = e;
			}
		});
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new MIRException("Interrupted while running " + interfaceClass, e);
		}
		if (result[0] instanceof MIRException)
			throw (MIRException) result[0];
		if (result[0] instanceof RuntimeException)
			throw (RuntimeException) result[0];
		if (result[0] instanceof Error)
			throw (Error) result[0];
		return (Boolean) result[0];
	}

	private static boolean executeOperation(String interfaceClass, String operation, String browsePath, long sampleSize, File modelsDir, Map<String, String> values) throws MIRException
	{
		BridgeInterface bridge;
		try {
			bridge = (BridgeInterface) Class.forName(interfaceClass).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new MIRException("Not a bridge Interface class: " + interfaceClass, e);
		}
		Parameters parameters = bridge.getParameters();
		if (operation.equals("help")) {
			for (Parameter p : parameters) {
				StringBuilder allowed = new StringBuilder();
				if (p.getLiteral().getEnumeration() != null)
					for (BridgeEnumerationLiteral value : p.getLiteral().getEnumeration().getValues())
						allowed.append(allowed.length() == 0 ? " {" : "|").append(value.getId());
				System.out.println(p.getId() + (p.isRequired() ? " (required)" : "") + (allowed.length() == 0 ? "" : allowed + "}")
						+ (p.getLiteral().getDefaultValue().isEmpty() ? "" : " [default " + p.getLiteral().getDefaultValue() + "]")
						+ ": " + p.getLiteral().getDescription());
			}
			if (bridge instanceof MimbGenericOperationBridgeInterface)
				System.out.println("(also: [-sample N] profile OBJECTS, the bridge's data profiling of the objects, e.g. db.table;db.view)");
			return true;
		}
		MimbOptions options = new MimbOptions();
		for (Parameter p : parameters)
			options.addOption(p);
		int eq = browsePath.indexOf('=');
		Parameter first = eq > 0 ? parameters.getParameter(browsePath.substring(0, eq)) : null;
		if (first != null) {
			options.addOption(first).setValue(browsePath.substring(eq + 1));
			browsePath = "";
		}
		for (Map.Entry<String, String> e : values.entrySet()) {
			Parameter p = parameters.getParameter(e.getKey());
			if (p == null)
				throw new MIRException("The bridge has no parameter " + e.getKey());
			options.addOption(p).setValue(e.getValue());
		}
		if (operation.equals("run"))
			for (Parameter p : parameters)
				if (p.isRequired())
					options.getOptionValue(p.getId(), true);
		BridgeEnvironment environment = new BridgeEnvironment();
		String level = System.getProperty("mimb.validation");
		if (level != null)
			environment.setValidationLevel(MIRValidationLevel.valueOf(level.toUpperCase()));
		MIRLogger logger = MIRLogger.getLogger();
		String spec = bridge.getSpecification("").getId();
		modelsDir.mkdirs();
		long start = System.currentTimeMillis() - 1000;
		boolean ok;
		switch (operation) {
		case "run":
			ok = bridge.run(spec, modelsDir, options, environment, logger);
			if (ok && !bridge.getSpecification("").isExport())
				printWritten(modelsDir, start, "model written to ");
			break;
		case "test":
			ok = bridge.test(spec, options, environment, logger);
			System.out.println(ok ? "test passed" : "test failed");
			break;
		case "browse":
			ok = bridge.browse(spec, modelsDir, browsePath, options, environment, logger);
			if (ok)
				printWritten(modelsDir, start, "browse result written to ");
			break;
		case "profile":
			if (!(bridge instanceof MimbGenericOperationBridgeInterface))
				throw new MIRException("The bridge " + interfaceClass + " runs no generic operation.");
			List<String[]> objects = new ArrayList<>();
			for (String object : browsePath.split(";"))
				if (!object.trim().isEmpty())
					objects.add(object.trim().split("\\."));
			if (objects.isEmpty())
				throw new MIRException("Name the objects to profile: profile OBJECTS");
			((MimbGenericOperationBridgeInterface) bridge).runGenericOperation(spec, options, environment,
					new DataQualityOptions(objects, sampleSize, modelsDir), logger);
			printFile(new File(modelsDir, MIRDataQualityManager.PROFILE_FILE), start, "profile written to ");
			ok = true;
			break;
		default:
			throw new MIRException("Unknown operation " + operation + " (run, test, browse, profile, help)");
		}
		return ok;
	}

	/** Prints the model file (the directory structure of a multi-model) written since start. */
	private static void printWritten(File modelsDir, long start, String label)
	{
		for (File f : new File[] { MIRMixManager.getMultiModelFile(modelsDir), MIRMixManager.getModelFile(modelsDir) })
			if (printFile(f, start, label))
				return;
	}

	private static boolean printFile(File f, long start, String label)
	{
		if (!f.isFile() || f.lastModified() < start)
			return false;
		System.out.println(label + f.getPath());
		return true;
	}
}
