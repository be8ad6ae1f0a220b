// Stand-in for the host's BLIB message and option constants.
package MITI.messages.MIRModelBridge;

import MITI.literals.BridgeLibLiterals;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

public class BLIB
{
	public static String prefix() { return "BridgeLib"; }

	public static final BridgeEnumerationLiteral BOOLEAN_ENUM_VALUE_TRUE = new BridgeEnumerationLiteral("True", BridgeLibLiterals.BOOLEAN_ENUM_VALUE_TRUE);
	public static final BridgeEnumerationLiteral BOOLEAN_ENUM_VALUE_FALSE = new BridgeEnumerationLiteral("False", BridgeLibLiterals.BOOLEAN_ENUM_VALUE_FALSE);
	public static final BridgeEnumerationLiteral BP_ENCODING_ENUM_UTF_8 = new BridgeEnumerationLiteral("UTF-8", BridgeLibLiterals.BP_ENCODING_ENUM_UTF_8);
	public static final BridgeEnumerationLiteral BP_ENCODING_ENUM_WESTERN_EUROPEAN__WINDOWS_1252_ = new BridgeEnumerationLiteral("windows-1252", BridgeLibLiterals.BP_ENCODING_ENUM_WESTERN_EUROPEAN__WINDOWS_1252_);
	public static final BridgeEnumerationLiteral BP_ENCODING_ENUM_KOREAN = new BridgeEnumerationLiteral("EUC-KR", BridgeLibLiterals.BP_ENCODING_ENUM_KOREAN);
	public static final BridgeEnumerationLiteral BP_ENCODING_ENUM_JAPANESE = new BridgeEnumerationLiteral("Shift_JIS", BridgeLibLiterals.BP_ENCODING_ENUM_JAPANESE);
	public static final BridgeOptionEnumerationLiteral BP_ENCODING_ENUM = new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] {
			BP_ENCODING_ENUM_UTF_8, BP_ENCODING_ENUM_WESTERN_EUROPEAN__WINDOWS_1252_, BP_ENCODING_ENUM_KOREAN, BP_ENCODING_ENUM_JAPANESE });
	public static final BridgeOptionLiteral BP_ENCODING = new BridgeOptionLiteral("Encoding", BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
			BridgeLibLiterals.BP_ENCODING_NAME, BridgeLibLiterals.BP_ENCODING_DESC, BP_ENCODING_ENUM, BP_ENCODING_ENUM_UTF_8);
	public static final BridgeOptionLiteral BP_CONNECTION = new BridgeOptionLiteral("Connection", BridgeOptionLiteral.BridgeOptionType.STRING,
			BridgeLibLiterals.BP_CONNECTION_NAME, BridgeLibLiterals.BP_CONNECTION_DESC, null);
	public static final BridgeOptionLiteral BP_CONNECTIONS_LIST = new BridgeOptionLiteral("Connections list", BridgeOptionLiteral.BridgeOptionType.FILE,
			BridgeLibLiterals.BP_CONNECTIONS_LIST_NAME, BridgeLibLiterals.BP_CONNECTIONS_LIST_DESC, null);
	public static final BridgeOptionLiteral BP_WORKER_THREADS = new BridgeOptionLiteral("Number of worker threads", BridgeOptionLiteral.BridgeOptionType.STRING,
			BridgeLibLiterals.BP_WORKER_THREADS_NAME, BridgeLibLiterals.BP_WORKER_THREADS_DESC, null);

	public static final MessageLiteral DBG_DEBUG = new MessageLiteral("BLIB_D0001", BridgeLibLiterals.DBG_DEBUG, MessageLevel.DEBUG);
	public static final MessageLiteral SOME_JARS_NOT_FOUND = new MessageLiteral("BLIB_W0002", BridgeLibLiterals.SOME_JARS_NOT_FOUND, MessageLevel.WARNING);
	public static final MessageLiteral DBG_ERROR_COPYING_FILE = new MessageLiteral("BLIB_D0003", BridgeLibLiterals.DBG_ERROR_COPYING_FILE, MessageLevel.DEBUG);
	public static final MessageLiteral WRN_FILE_NOT_FOUND = new MessageLiteral("BLIB_W0004", BridgeLibLiterals.WRN_FILE_NOT_FOUND, MessageLevel.WARNING);
	public static final MessageLiteral WRN_FILE_NOT_OPENED = new MessageLiteral("BLIB_W0005", BridgeLibLiterals.WRN_FILE_NOT_OPENED, MessageLevel.WARNING);
	public static final MessageLiteral ERR_OPERATION_FAILED = new MessageLiteral("BLIB_E0006", BridgeLibLiterals.ERR_OPERATION_FAILED, MessageLevel.ERROR);
	public static final MessageLiteral ERR_UNABLE_TO_OPEN_INPUT_FILE = new MessageLiteral("BLIB_E0007", BridgeLibLiterals.ERR_UNABLE_TO_OPEN_INPUT_FILE, MessageLevel.ERROR);
	public static final MessageLiteral ERR_MISSING_REQUIRED_FILE = new MessageLiteral("BLIB_E0008", BridgeLibLiterals.ERR_MISSING_REQUIRED_FILE, MessageLevel.ERROR);
	public static final MessageLiteral ERR_MISSING_REQUIRED_OPTION = new MessageLiteral("BLIB_E0009", BridgeLibLiterals.ERR_MISSING_REQUIRED_OPTION, MessageLevel.ERROR);
	public static final MessageLiteral ERR_FAILED_TO_SPAWN_PROCESS = new MessageLiteral("BLIB_E0010", BridgeLibLiterals.ERR_FAILED_TO_SPAWN_PROCESS, MessageLevel.ERROR);
	public static final MessageLiteral ERR_PROCESS_FAILED = new MessageLiteral("BLIB_E0011", BridgeLibLiterals.ERR_PROCESS_FAILED, MessageLevel.ERROR);
	public static final MessageLiteral MSG_PROCESS_STDOUT = new MessageLiteral("BLIB_I0012", BridgeLibLiterals.MSG_PROCESS_STDOUT, MessageLevel.INFO);
	public static final MessageLiteral MSG_PROCESS_STDERR = new MessageLiteral("BLIB_I0013", BridgeLibLiterals.MSG_PROCESS_STDERR, MessageLevel.INFO);
	public static final MessageLiteral MSG_EXPORT_DONE_WHITOUTIMPORTING = new MessageLiteral("BLIB_S0014", BridgeLibLiterals.MSG_EXPORT_DONE_WHITOUTIMPORTING, MessageLevel.STATUS);
	public static final MessageLiteral DBG_ERROR_DOWNLOADING_FROM_URL = new MessageLiteral("BLIB_D0015", BridgeLibLiterals.DBG_ERROR_DOWNLOADING_FROM_URL, MessageLevel.DEBUG);
}
