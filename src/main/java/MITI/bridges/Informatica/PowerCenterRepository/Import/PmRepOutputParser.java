/*
 * Turns pmrep output, fed one line at a time into processLine, into InfaObjectLabel entries added
 * to a set the caller passes in. A state machine starts in a connecting phase and then scans for
 * marker lines printed by the script. Each marker switches it to reading folder names or object
 * rows, and it returns to scanning when that list ends or fails. In every state the line first
 * goes through checkLineForFailure, which gathers failure lines, warnings and status or export
 * statistics for logSignificantMessages to report later. extractFailures applies the same check to
 * a separate log file and leaves the object set untouched.
 */
package MITI.bridges.Informatica.PowerCenterRepository.Import;

import MITI.bridges.Informatica.PowerCenterRepository.Import.Common.InfaObjectLabel;
import MITI.bridges.Informatica.PowerCenterRepository.Import.Common.InfaObjectType;
import MITI.bridges.Informatica.PowerCenterRepository.Import.Util.FileHelper;
import MITI.messages.MIRInformaticaPowerCenterRepository.MBI_IPCR;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.Encryption;
import MITI.util.XmlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Processes the 'pmrep output'.
 */
public class PmRepOutputParser extends FileLineProcessor {
	/**
	 * Each object row is split on this separator in parseObjectLine, and the resulting fields are
	 * addressed by position.
	 */
	public static final String PMREP_COLUMN_SEPARATOR = ",";
	static final String PMREP_OUT_CONNECTED_SUCCESSFULLY = "connect completed successfully.";
	static final String PMREP_OUT_LISTOBJECTS_END = ".listobjects completed successfully.";
	static final String PMREP_OUT_LISTOBJECTDEPENDENCIES_END = "listobjectdependencies completed successfully.";
	static final String PMREP_OUT_LISTOBJECTS_FAILED = "Failed to execute listobjects.";
	static final String PMREP_OUT_FAILURE = "Failed to ";
	static final String PMREP_OUT_FAIL_SAVE_CONNECTION = "Failed to save repository connection information";
	/**
	 * Login failure marker, matched only at the start of a line, leading space included.
	 */
	static final String PMREP_OUT_LOGIN_FAILURE = " [[REP_57060]";
	/**
	 * Only the processLine switch reads or changes the current state.
	 */
	enum PmRepParserState {
		PARSER_STATE_INITIALIZED,
		PARSER_STATE_CONNECTING,
		PARSER_STATE_LOOKING_FOR_LIST,			// start of the whole scripts output
		PARSER_STATE_PROCESSING_LIST,			// reading folder names
		PARSER_STATE_PROCESSING_OBJECT_LIST,	// reading objects names
		PARSER_STATE_COMPLETED,					// completing the whole scripts execution
	}
	private final static String PMREP_OBJECT_DELETED = "deleted";
	private final static String PMREP_OBJECT_SHORTCUT  = "shortcut";
	private final static String PMREP_OBJECT_CHECKEDOUT  = "checkedout";
	private final static String PMREP_OBJECT_REUSABLE = "reusable";
	private final static String PMREP_OBJECT_NON_REUSABLE = "non-reusable";
	/**
	 * Built once when the class loads; keys are the lowercase type keywords that appear in pmrep
	 * object rows.
	 */
	private static final Map<String, InfaObjectType> objectTypes = initializeObjectTypesMap();
	/**
	 * Set when the dependencies marker is seen and never cleared in this class; it switches
	 * parseObjectLine to the dependency row layout, where the folder is column 1 and the type is
	 * column 2.
	 */
	private boolean isDependenciesList = false;
	/**
	 * Left null by the no-argument constructor, so processLine and the parse methods need the
	 * constructor that takes a set.
	 */
	private Set<InfaObjectLabel> objects;
	private PmRepParserState state;
	/**
	 * True only for hard failures, meaning "Failed to ..." lines or login failures; warnings
	 * collected for the log do not set it.
	 */
	private boolean hasFailures;
	/**
	 * Taken from the folder marker line, or from each dependency row, and copied into the folder
	 * of each plain-list object.
	 */
	private String currentFolderName;
	private List<String> foundFailures;
	/** The collected status messages, logged by logSignificantMessages */
	private String statusLine;

	/**
	 * Stays null until an "Exported ..." statistics line is seen, then holds whether that line
	 * reported any errors or warnings; logSignificantMessages uses it to pick the log level.
	 */
	private Boolean exportErrorsOrWarnings = null;

	private Pattern exportStatisticsPattern;

	PmRepOutputParser() {
		foundFailures = new ArrayList<>();
		// Group 1 holds the error count and group 2 the warning count: "Exported 5 object(s) - 0
		// Error(s), - 2 Warning(s)" gives "0" and "2".
		exportStatisticsPattern = Pattern.compile("Exported \\d* object\\(s\\) - (\\d*) Error\\(s\\), - (\\d*) Warning\\(s\\)\\s*"); //$NON-NLS-1$
	}

	/**
	 * Leaves isDependenciesList false and statusLine and tempObject null until lines arrive.
	 */
	PmRepOutputParser(Set<InfaObjectLabel> objects) {
		this();
		this.objects = objects;
		state = PmRepParserState.PARSER_STATE_INITIALIZED;
		hasFailures = false;
	}

	// maps the object type names found in the pmrep output
	private static Map<String, InfaObjectType> initializeObjectTypesMap() {
		// Many transformation and task keywords share one type; setObjectType keeps the original
		// keyword as the subType.
		Map<String, InfaObjectType> m = new HashMap<String, InfaObjectType>();

		m.put("source", InfaObjectType.OBJECT_TYPE_SOURCE); //$NON-NLS-1$
		m.put("target", InfaObjectType.OBJECT_TYPE_TARGET); //$NON-NLS-1$
		m.put("mapping", InfaObjectType.OBJECT_TYPE_MAPPING); //$NON-NLS-1$
		m.put("workflow", InfaObjectType.OBJECT_TYPE_WORKFLOW); //$NON-NLS-1$
		m.put("worklet", InfaObjectType.OBJECT_TYPE_WORKLET); //$NON-NLS-1$
		m.put("mapplet", InfaObjectType.OBJECT_TYPE_MAPPLET); //$NON-NLS-1$
		m.put("session", InfaObjectType.OBJECT_TYPE_SESSION); //$NON-NLS-1$
		m.put("sessionconfig", InfaObjectType.OBJECT_TYPE_SESSION_CONFIG); //$NON-NLS-1$

		m.put("transformation", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("expression", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("joiner", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("aggregator", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("filter", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("router", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("source_qualifier", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("application_source_qualifier", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("app_multi-group_source_qualifier", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("normalizer", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("target_qualifier", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("lookup_procedure", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("input_transformation", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("output_transformation", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("sequence", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("update_strategy", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("rank", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("sorter", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("custom_transformation", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("external_procedure", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("java", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("mq_source_qualifier", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("stored_procedure", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("transaction_control", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$
		m.put("xml_source_qualifier", InfaObjectType.OBJECT_TYPE_TRANSFORMATION); //$NON-NLS-1$

		m.put("assignment", InfaObjectType.OBJECT_TYPE_TASK); //$NON-NLS-1$
		m.put("command", InfaObjectType.OBJECT_TYPE_TASK); //$NON-NLS-1$
		m.put("control", InfaObjectType.OBJECT_TYPE_TASK); //$NON-NLS-1$
		m.put("decision", InfaObjectType.OBJECT_TYPE_TASK); //$NON-NLS-1$
		m.put("email", InfaObjectType.OBJECT_TYPE_TASK); //$NON-NLS-1$
		m.put("event_raise", InfaObjectType.OBJECT_TYPE_TASK); //$NON-NLS-1$
		m.put("event_wait", InfaObjectType.OBJECT_TYPE_TASK); //$NON-NLS-1$
		m.put("start", InfaObjectType.OBJECT_TYPE_TASK); //$NON-NLS-1$
		m.put("timer", InfaObjectType.OBJECT_TYPE_TASK); //$NON-NLS-1$
		// generic task type
		m.put("task", InfaObjectType.OBJECT_TYPE_TASK); //$NON-NLS-1$

		return m;
	}

	public PmRepParserState getState() {
		return state;
	}

	public boolean hasPmRepFailures() {
		return hasFailures;
	}

	/**
	 * finds if the PmRep log contains error messages and if it does, logs them.
	 */
	public void logSignificantMessages() {
		// All collected lines go into one warning, each preceded by a line separator so each
		// starts on its own line.
		if (!foundFailures.isEmpty()) {		// report all found failures
			StringBuilder b = new StringBuilder();
			for (String failure : foundFailures) {
				b.append(System.lineSeparator());
				b.append(failure);
			}
			MBI_IPCR.WRN_PMREP_LOG_FAILURE.log(b);
		}
		if (statusLine != null) {
			// Export statistics are logged as a warning or as information depending on their
			// counts; any other status text goes only to the debug log.
			if (null != exportErrorsOrWarnings) {
				if (exportErrorsOrWarnings) {
					MBI_IPCR.WRN_PMREP_EXPORT_STATISTICS.log(statusLine);
				} else {
					MBI_IPCR.PMREP_EXPORT_STATISTICS.log(statusLine);
				}
			} else {
				BLIB.DBG_DEBUG.log(statusLine);
			}
		}
	}

	/**
	 * Returns true only for hard failures, so callers can leave their list state; lines that
	 * merely match a warning pattern are stored but return false. "Failed to save repository
	 * connection information" begins with the failure prefix but is excluded here and matches no
	 * later branch, so it is ignored.
	 */
	boolean checkLineForFailure(String line) {
		if ((line.startsWith(PMREP_OUT_FAILURE) && !line.startsWith(PMREP_OUT_FAIL_SAVE_CONNECTION)) ||
				line.startsWith(PMREP_OUT_LOGIN_FAILURE)) {		// there was an error
			hasFailures = true;
			foundFailures.add(line);
			return true;
		}
		// other error and warning lines are only collected for the log
		if (line.endsWith("This object is skipped.") //$NON-NLS-1$
			|| line.startsWith("*** Error") //$NON-NLS-1$
			|| line.startsWith("Error:")  //$NON-NLS-1$
			|| line.startsWith(" [[") //$NON-NLS-1$
			|| line.startsWith("Couldn't ")  //$NON-NLS-1$
			|| line.startsWith("Could not get datatype description for field") //$NON-NLS-1$
			|| line.startsWith("Warning:")  //$NON-NLS-1$
			|| line.startsWith("Unable to parse line") && !line.contains("_special_MITI_string_")  //$NON-NLS-1$ //$NON-NLS-2$
		) {
			// Reached for skip notices, error and warning prefixes, and "Unable to parse line"
			// lines without the marker text; because && binds tighter than ||, that marker
			// exclusion applies only to the last alternative.
			foundFailures.add(line);
		} else if (line.startsWith("The total number of records returned:") || line.startsWith("objectexport completed successfully.")) { //$NON-NLS-1$ //$NON-NLS-2$
			// Completion lines pile up in statusLine, separated by line separators.
			statusLine = statusLine == null	? line
										: statusLine + System.lineSeparator() + line;
		} else if (line.startsWith("Exported ") && line.endsWith("Warning(s)")) { //$NON-NLS-1$ //$NON-NLS-2$
			// Replaces any status text gathered so far rather than appending to it.
			statusLine = line;
			// Defaults to false, which also stands when the line does not fit the pattern exactly.
			exportErrorsOrWarnings = false;
			Matcher matcher = exportStatisticsPattern.matcher(line);
			if (matcher.matches()) {
				// The \d* groups may be empty, and parseInt then throws; the exception is
				// swallowed and the flag stays false.
				try {
					int errorsNumber = Integer.parseInt(matcher.group(1));
					int warningNumber = Integer.parseInt(matcher.group(2));

					if(errorsNumber > 0 || warningNumber > 0 ) {
						exportErrorsOrWarnings = true;
					}
				}catch(Exception e) {
				}
			}
		}
		return false;
	}

	/**
	 * Returns quietly when no helper is given or it cannot be opened. A read exception is logged
	 * and ends the loop, but close still runs.
	 */
	public void extractFailures(FileHelper pmrepLogFileHelper) {
		if (pmrepLogFileHelper == null || !pmrepLogFileHelper.openRead()) {
			return;
		}

		String line;
		try {
			while ((line = pmrepLogFileHelper.readLine()) != null) {
				if (!line.isEmpty()) {
					checkLineForFailure(line);
				}
			}
		} catch (Exception e) {
			BLIB.ERR_OPERATION_FAILED.log(e, e.getMessage());
		}
		pmrepLogFileHelper.close();
	}

	/**
	 * Each non-empty line inside the folder list is taken whole as a folder name.
	 */
	void parseFolderLine(String line) {
		if (line.isEmpty()) {
			return;
		}
		InfaObjectLabel folder = new InfaObjectLabel();
		folder.objectType = InfaObjectType.OBJECT_TYPE_FOLDER;
		folder.objectName = line;
		objects.add(folder);
	}

	/**
	 * Every two hex characters become one byte, high nibble first: "7A" gives (7 << 4) + 10 = 122.
	 */
	public static byte[] hexStringToByteArray(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
					+ Character.digit(s.charAt(i+1), 16));
		}
		return data;
	}

	String parseFolderName(String folderLine) {
		// Drops the fixed-length marker prefix so the three-digit length field comes first.
		folderLine = folderLine.substring(PmRepScript.PMREP_OUT_START_OBJECT_LIST_SIZE);
		// the first three characters hold the length of the encrypted name
		int keyLength = Util.GetInt(folderLine.substring(0,3));

		// The name starts at offset 4, after the length digits and one separator character, and is
		// keyLength characters long: a length field of "016" takes characters 4 through 19.
		String encryptedFolderName = folderLine.substring(4, 4+keyLength);
		// Decryption yields hex text, which is turned into bytes and decoded with the configured
		// charset.
		byte[] decryptedFolderNameData = Encryption.hexToBytes(Encryption.decrypt(encryptedFolderName));
		// decodes the folder name
		return new String(decryptedFolderNameData, Environment.getInstance().getCharset());
	}

	// a variable to keep the object, which end may not have been found yet (may exceed number of lines delivered to processLine)
	// or is NULL, is there is no uncomplete object
	private InfaObjectLabel tempObject = null;

	/**
	 * Plain rows look like type,[reusable|non-reusable,]name[,version][,flags]; dependency rows
	 * carry folder and type in columns 1 and 2 and the name from column 3 on. Example:
	 * "mapping,m_load,3" gives a mapping named m_load, version 3.
	 */
	void parseObjectLine(String line) {
		// index always points at the name column, and the version, when there is one, follows it.
		int index = 1;
		String[] lineParts = line.split(PMREP_COLUMN_SEPARATOR);
		InfaObjectLabel object = new InfaObjectLabel();

		// A pending source followed by a "."-led row with exactly two fields completes that
		// source. With "orders" pending, ".csv,2" gives the name "orders.csv", sets index to 0 and
		// takes version "2".
		if (tempObject != null && line.startsWith(".") && lineParts.length == 2) {
			// it's the last line of the pending multi-line "source" object
			object = tempObject;
			tempObject = null;
			object.objectName += lineParts[0];
			index = 0;

			BLIB.DBG_DEBUG.log("Mulitline object: " + object.toLogString());
		}
		else {
			if (isDependenciesList) {
				if (lineParts.length < 4) {
					return;
				}
				// Dependency rows also update currentFolderName for later rows.
				object.folder = currentFolderName = lineParts[1];
				index = 3;
				setObjectType(object, lineParts[2]);
			} else {
				if (lineParts.length < 2) {
					return;
				}
				object.folder = currentFolderName;
				index = 1;
				setObjectType(object, lineParts[0]);
			}

			// Rows whose type keyword is not in the map are dropped.
			if (object.objectType == InfaObjectType.OBJECT_TYPE_UNKNOWN) {
				return;
			}

			// check for "reusable" field, it appears only for some objects
			// it goes before the name field
			// non reusable objects are skipped
			if (PMREP_OBJECT_REUSABLE.equals(lineParts[index]) || PMREP_OBJECT_NON_REUSABLE.equals(lineParts[index])) {
				// The post-increment moves index from the reusable field to the name; non-reusable
				// rows are dropped before they are added.
				object.reusable = PMREP_OBJECT_REUSABLE.equals(lineParts[index++]);
				if (!object.reusable) {
					return;
				}
			}

			object.objectName = lineParts[index];
			// If escapeXml gives a shorter string, characters were lost in escaping; the row is
			// logged with the name's bytes and skipped.
			if (XmlUtil.escapeXml(object.objectName).length() < object.objectName.length()) {
				MBI_IPCR.ERR_INVALID_CHAR.log(line, Arrays.toString(object.objectName.getBytes()));
				return;
			}
		}

		// A column after the name is taken as the version.
		if (index < lineParts.length - 1) {
			tempObject = null;
			object.version = lineParts[index+1];

			try {
				// The parse only checks the version; the string form is what gets stored.
				Integer.parseInt(object.version);
			} catch (NumberFormatException e) {
				// objects with an unreadable version are ignored
				MBI_IPCR.ERR_INVALID_CHAR.log(object.version, object.objectName);
				return;
			}
		}
		else {
			// A source row without a version becomes pending so a following "."-line can extend
			// its name. A second version-less row while one is already pending clears the pending
			// object instead.
			if (tempObject != null	// the previous object awaiting for the multiline is still there
				|| object.objectType != InfaObjectType.OBJECT_TYPE_SOURCE) {	// something else
				tempObject = null;
			}
			else {
				// the object may get multi-line name and we need to postpone.
				tempObject = object;
			}
			// The row is still added now, with version "1"; a later continuation edits this same
			// instance and replaces the version.
			object.version = "1";	// no version was returned, so we put the single version 1.
		}

		// Every column after the name is scanned for flags; the version column matches none of
		// them and is passed over.
		for (int i = index + 1; i < lineParts.length ; i++) {
			switch(lineParts[i]) {
				case PMREP_OBJECT_DELETED: object.deleted = true; break;
				case PMREP_OBJECT_SHORTCUT:	object.shortcut = true; break;
				case PMREP_OBJECT_CHECKEDOUT: object.checkedOut = true; break;
			}
		}

		// Shortcut transformations and all sources, targets, mapplets and worklets are marked
		// reusable whatever their row said.
		if ((object.shortcut && object.objectType == InfaObjectType.OBJECT_TYPE_TRANSFORMATION) ||
			object.objectType == InfaObjectType.OBJECT_TYPE_SOURCE ||
			object.objectType == InfaObjectType.OBJECT_TYPE_TARGET ||
			object.objectType == InfaObjectType.OBJECT_TYPE_MAPPLET ||
			object.objectType == InfaObjectType.OBJECT_TYPE_WORKLET) {
			// right, shortcut can be only reusable element and some objects are always reusable
			object.reusable = true;
		}
		// Rows equal to one already in the set collapse according to the set's equality.
		objects.add(object);
	}

	/**
	 * Unmapped keywords become OBJECT_TYPE_UNKNOWN with no subType. "router" gives
	 * OBJECT_TYPE_TRANSFORMATION with subType "router"; "mapping" gives a mapping with no subType.
	 */
	public static void setObjectType(InfaObjectLabel object, String objectType) {
		object.objectType = objectTypes.get(objectType);
		if (InfaObjectType.OBJECT_TYPE_TRANSFORMATION == object.objectType
				|| InfaObjectType.OBJECT_TYPE_TASK == object.objectType) {
			object.subType = objectType;
		}
		if (object.objectType == null) {
			object.objectType = InfaObjectType.OBJECT_TYPE_UNKNOWN;
		}
	}

	@Override
	protected void processLine(String line) {
		switch (state) {
		case PARSER_STATE_INITIALIZED:
		case PARSER_STATE_CONNECTING:
			// The first line moves the parser from INITIALIZED to CONNECTING; both states are
			// handled the same way.
			state = PmRepParserState.PARSER_STATE_CONNECTING;
			if (checkLineForFailure(line)) {
				// A connection failure still moves on to scanning, so later list output is read
				// and its failures recorded.
				state = PmRepParserState.PARSER_STATE_LOOKING_FOR_LIST;
				MBI_IPCR.ERR_CONNECTION_FAILED.log();
			} else if (line.startsWith(PMREP_OUT_CONNECTED_SUCCESSFULLY)) {
				// A success line or the skipped-connection marker both end the connecting phase.
				state = PmRepParserState.PARSER_STATE_LOOKING_FOR_LIST;
			} else if (line.startsWith("******_special_MITI_string_to_detect_skipped_connection_******")) { //$NON-NLS-1$
				// the connection was skipped
				state = PmRepParserState.PARSER_STATE_LOOKING_FOR_LIST;
			}
			break;
		case PARSER_STATE_LOOKING_FOR_LIST:
			if (checkLineForFailure(line)) {
				break;
			}
			if (line.startsWith("******_special_MITI_string_to_determine_start_of_the_PowerCenter_folder_list_******")) { //$NON-NLS-1$
				state = PmRepParserState.PARSER_STATE_PROCESSING_LIST;
			} else if (line.startsWith("******_special_MITI_string_to_determine_PowerCenter_folder_-->")) { //$NON-NLS-1$
				// The folder marker carries the encrypted folder name, and the rows that follow
				// belong to that folder.
				currentFolderName = parseFolderName(line);
				state = PmRepParserState.PARSER_STATE_PROCESSING_OBJECT_LIST;
			} else if(line.contains("******_special_MITI_string_to_determine_start_of_the_PowerCenter_dependencies_list_******")) { //$NON-NLS-1$
				state = PmRepParserState.PARSER_STATE_PROCESSING_OBJECT_LIST;
				// Dependency rows give their own folder, so no folder name is read here.
				isDependenciesList = true;
			} else if (line.startsWith("******_special_MITI_string_to_determine_end_of_the_script_******")) { //$NON-NLS-1$
				state = PmRepParserState.PARSER_STATE_COMPLETED;
			}
			break;
		case PARSER_STATE_PROCESSING_LIST:
			if (checkLineForFailure(line)) {
				if (line.startsWith(PMREP_OUT_LISTOBJECTS_FAILED)) {
					// A listobjects failure empties the whole object set, including objects found
					// earlier.
					objects.clear();
				}
				state = PmRepParserState.PARSER_STATE_LOOKING_FOR_LIST;
				break;
			}
			if (line.startsWith(PMREP_OUT_LISTOBJECTS_END)) {	// listing folders done
				// The folder-list completion line is kept as status text, and no folder is added
				// for it.
				statusLine = statusLine == null	? line
											: statusLine + System.lineSeparator() + line;
				state = PmRepParserState.PARSER_STATE_LOOKING_FOR_LIST;
				break;
			} else {
				parseFolderLine(line);
			}
			break;
		case PARSER_STATE_PROCESSING_OBJECT_LIST:
			if (checkLineForFailure(line)) {
				state = PmRepParserState.PARSER_STATE_LOOKING_FOR_LIST;
				break;
			}
			// Either completion line ends the object list and goes into statusLine; all other
			// lines are object rows.
			if (line.startsWith(PMREP_OUT_LISTOBJECTS_END) || line.startsWith(PMREP_OUT_LISTOBJECTDEPENDENCIES_END)) { // listing objects done
				statusLine = statusLine == null ? line :
							statusLine + System.lineSeparator() + line;
				state = PmRepParserState.PARSER_STATE_LOOKING_FOR_LIST;
			} else {
				parseObjectLine(line);
			}
			break;
		default:
			assert false;	// we should never reach this place.
			break;
		}
	}
}
