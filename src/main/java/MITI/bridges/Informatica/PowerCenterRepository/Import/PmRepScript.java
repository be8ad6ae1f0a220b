package MITI.bridges.Informatica.PowerCenterRepository.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.messages.MIRInformaticaPowerCenterRepository.MBI_IPCR;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.Encryption;
import MITI.util.Exec;
import MITI.util.os.MachineInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes the pmrep scripts (connect, folder and object lists) and runs pmrep on a script. The
 * marker lines of a script are not pmrep commands: pmrep hands them back in its output, where
 * PmRepOutputParser finds them and knows what the lines that follow are.
 */
public class PmRepScript {

	static final String FOLDER_LIST_MARKER = "******_special_MITI_string_to_determine_start_of_the_PowerCenter_folder_list_******";
	static final String FOLDER_MARKER = "******_special_MITI_string_to_determine_PowerCenter_folder_-->";
	static final String END_MARKER = "******_special_MITI_string_to_determine_end_of_the_script_******";

	/** The length of the folder marker that starts an object list in the output. */
	public static final int PMREP_OUT_START_OBJECT_LIST_SIZE = FOLDER_MARKER.length();

	/** The environment variable that hands pmrep an encrypted password. */
	static final String PASSWORD_VARIABLE = "MIMB_PMREP_PASSWORD";

	/** The pmrep tool: the binary files option itself, or pmrep in that folder. */
	static File getPmRepTool(Environment env) {
		File path = new File(env.getInfaHomeDir());
		// A path that is not a directory is taken as the tool itself, whether or not it exists.
		return path.isDirectory() ? new File(path, "pmrep" + (MachineInfo.isWindows() ? ".exe" : "")) : path;
	}

	/** Runs the script with pmrep, its output going to out; returns pmrep's exit code. */
	public static int executePmRep(Environment env, Util.FileHelper script, Util.FileHelper out) throws MIRException {
		File tool = getPmRepTool(env);
		Map<String, String> vars = new HashMap<String, String>();
		if (env.isPasswordEncrypted()) {
			// An encrypted password travels in the environment, so the script only names the
			// variable (see -X below).
			vars.put(PASSWORD_VARIABLE, env.getRepositoryUserPassword());
		}
		if (!MachineInfo.isWindows()) {
			String libPath = System.getenv("LD_LIBRARY_PATH");
			// Puts the tool's folder first on the library path so pmrep finds the shared libraries
			// beside it. Any existing path is kept after it.
			vars.put("LD_LIBRARY_PATH", Util.isNullOrEmpty(libPath) ? tool.getAbsoluteFile().getParent() : tool.getAbsoluteFile().getParent() + ":" + libPath);
		}
		String[] command = { tool.getPath(), "run", "-f", script.getAbsolutePath(), "-o", out.getAbsolutePath() };
		ByteArrayOutputStream stdout = new ByteArrayOutputStream();
		try {
			// Standard output and error share one buffer and are only shown on failure. pmrep runs
			// in the tool's folder.
			int code = Exec.exec(command, vars, tool.getAbsoluteFile().getParentFile(), new PrintStream(stdout), new PrintStream(stdout), env.getCharset());
			// A non-zero exit code is logged and returned, not thrown; the caller decides what it
			// means.
			if (code != 0) {
				BLIB.ERR_FAILED_TO_SPAWN_PROCESS.log(tool, String.valueOf(code), "");
				BLIB.MSG_PROCESS_STDOUT.log(stdout.toString());
			}
			return code;
		} catch (Exception e) {
			BLIB.ERR_FAILED_TO_SPAWN_PROCESS.log(tool, "", e.getMessage());
			throw new MIRException(MBI_IPCR.EX_FAILED_TO_EXECUTE_PMREP.getMessage(), e);
		}
	}

	/** The connect command: the domain (with its security domain) or the gateway, the user and the password. */
	public static void generatePmRepConnectScriptCommand(Environment env, Util.FileHelper script) throws MIRException {
		StringBuilder line = new StringBuilder("connect -r ").append(quote(env.getRepositoryName()));
		if (!env.getInfaDomain().isEmpty()) {
			line.append(" -d ").append(quote(env.getInfaDomain()));
		} else {
			// The port is written unquoted.
			line.append(" -h ").append(quote(env.getGatewayHost())).append(" -o ").append(env.getGatewayPort());
		}
		// Without a user name no credentials are written, and pmrep connects without -n or a
		// password.
		if (!env.getRepositoryUserName().isEmpty()) {
			line.append(" -n ").append(quote(env.getRepositoryUserName()));
			// With -x the plain password is written into the script. backupAndDeleteFile masks it
			// when the script is backed up.
			line.append(env.isPasswordEncrypted() ? " -X " + PASSWORD_VARIABLE : " -x " + quote(env.getRepositoryUserPassword()));
		}
		if (!env.getSecurityDomain().isEmpty()) {
			line.append(" -s ").append(quote(env.getSecurityDomain()));
		}
		script.writeLine(line.toString());
	}

	/** A script listing the repository's folders; returns its path. */
	public static String generatePmRepGetFoldersScript(Environment env) throws MIRException {
		Util.FileHelper script = newScript("folders_script.tmp");
		try {
			generatePmRepConnectScriptCommand(env, script);
			script.writeLine(FOLDER_LIST_MARKER);
			script.writeLine("listobjects -o folder");
			script.writeLine(END_MARKER);
			script.writeLine("exit");
		} finally {
			// Closed even when writing fails, so the temp file is never left open.
			script.close();
		}
		return script.getPath();
	}

	/**
	 * A script listing the workflows, mappings, sources and targets of the folders (with the
	 * metadata, also worklets, mapplets, transformations, sessions, tasks and session configurations);
	 * a marker naming the folder comes before each list.
	 */
	public static String generatePmRepGetObjectsScript(Environment env, String[] folders, boolean withMeta) throws MIRException {
		String[] types = withMeta
				? new String[] { "workflow", "mapping", "source", "target", "worklet", "mapplet", "transformation", "session", "task", "sessionconfig" }
				: new String[] { "workflow", "mapping", "source", "target" };
		Util.FileHelper script = newScript("objects_script.tmp");
		try {
			generatePmRepConnectScriptCommand(env, script);
			for (String folder : folders) {
				// Empty folder names are skipped, so no listing is asked for a blank folder.
				if (folder.isEmpty()) {
					continue;
				}
				// The folder travels as hex of its bytes in the import charset, then encrypted.
				// Its length is padded to at least three digits, e.g. 40 characters give "040 ".
				String encoded = Encryption.encrypt(Encryption.bytesToHex(folder.getBytes(env.getCharset())));
				for (String type : types) {
					// The marker is repeated before every type's list, so each list in the output
					// can be tied to its folder.
					script.writeLine(FOLDER_MARKER + String.format("%03d", encoded.length()) + " " + encoded);
					// "-c ," makes pmrep separate the output columns with commas.
					script.writeLine("listobjects -o " + type + " -f " + quote(folder) + " -c ,");
				}
			}
			script.writeLine(END_MARKER);
			script.writeLine("exit");
		} finally {
			script.close();
		}
		return script.getPath();
	}

	private static Util.FileHelper newScript(String name) throws MIRException {
		Util.FileHelper script = new Util.FileHelper(MIRBridgeLib.makeTempFile("mirPmRep", name));
		if (!script.openWrite()) {
			throw new MIRException(MBI_IPCR.EX_CANNOT_CREATE_PMREP_SCRIPT.getMessage(script.getPath()));
		}
		return script;
	}

	private static String quote(String value) {
		return "\"" + value + "\"";
	}

	/** The path of an object as the repository subset and the browse tree name it: 'folder'/type/name. */
	public static String generateObjectPath(String folder, Common.InfaObjectType type, String name) {
		return "'" + folder + "'/" + Util.getObjectTypeName(type) + "/" + name;
	}

	/**
	 * Splits 'folder'/type/name (the folder quoted or not, '*' allowed in each part) into its parts;
	 * false when the item is not such a path.
	 */
	public static boolean parsePath(String item, StringBuilder folder, StringBuilder type, StringBuilder name) {
		// Appends to the builders, so callers must pass empty ones; some parts may be filled even
		// when false is returned. Example: "'Sales/EU'/mapping/m_*" gives Sales/EU, mapping and
		// m_*; "Sales" alone gives Sales, * and *.
		String rest = item.trim();
		if (rest.startsWith("'") || rest.startsWith("\"")) {
			int end = rest.indexOf(rest.charAt(0), 1);
			// An unclosed quote is not a path.
			if (end < 0) {
				return false;
			}
			folder.append(rest, 1, end);
			rest = rest.substring(end + 1);
			// After the closing quote only the end or a '/' may follow.
			if (!rest.startsWith("/") && !rest.isEmpty()) {
				return false;
			}
			rest = rest.isEmpty() ? "" : rest.substring(1);
		} else {
			int slash = rest.indexOf('/');
			folder.append(slash < 0 ? rest : rest.substring(0, slash));
			rest = slash < 0 ? "" : rest.substring(slash + 1);
		}
		int slash = rest.indexOf('/');
		type.append(slash < 0 ? rest : rest.substring(0, slash));
		// The name keeps any further slashes: "F/t/a/b" gives the name "a/b".
		name.append(slash < 0 ? "" : rest.substring(slash + 1));
		if (type.length() == 0) {
			type.append("*");
		}
		if (name.length() == 0) {
			name.append("*");
		}
		// An empty folder, as in "/mapping/x", makes the item invalid.
		return folder.length() > 0;
	}

	/** Logs the lines of a pmrep output: as messages after a failure, else as debug lines. */
	public static class LogPrinter extends FileLineProcessor {
		private final boolean asError;

		public LogPrinter(boolean asError) {
			this.asError = asError;
		}

		@Override
		protected void processLine(String line) {
			if (asError) {
				MBI_IPCR.MSG_LOG_LINE.log(line);
			} else {
				BLIB.DBG_DEBUG.log(line);
			}
		}
	}
}
