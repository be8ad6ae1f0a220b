// Stand-in for the host's MBCM message and option constants.
package MITI.messages.MIRModelBridge;

import MITI.literals.BridgeLibLiterals;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

public class MBCM
{
	public static String prefix() { return "BridgeCommon"; }

	public static final MessageLiteral UNSUPPORTED_BRIDGE_OPERATION = new MessageLiteral("MBCM_E0001", BridgeLibLiterals.UNSUPPORTED_BRIDGE_OPERATION, MessageLevel.ERROR);
	public static final MessageLiteral ERR_VALIDATION_ERROR = new MessageLiteral("MBCM_E0002", BridgeLibLiterals.ERR_VALIDATION_ERROR, MessageLevel.ERROR);
	public static final MessageLiteral MSG_MAVEN_DOWNLOADING_FILE = new MessageLiteral("MBCM_S0003", BridgeLibLiterals.MSG_MAVEN_DOWNLOADING_FILE, MessageLevel.STATUS);
	public static final MessageLiteral ERR_BRIDGE_FAILED = new MessageLiteral("MBCM_E0004", BridgeLibLiterals.ERR_BRIDGE_FAILED, MessageLevel.ERROR);
}
