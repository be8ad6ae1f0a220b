// Stand-in for the host's MIRSDK message and option constants.
package MITI.messages.MIR;

import MITI.literals.BridgeLibLiterals;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

public class MIRSDK
{
	public static String prefix() { return "MIRSdk"; }

	public static final MessageLiteral XML_PARSER_INIT = new MessageLiteral("MIRSDK_E0001", BridgeLibLiterals.XML_PARSER_INIT, MessageLevel.ERROR);
	public static final MessageLiteral EXCEPTION = new MessageLiteral("MIRSDK_E0002", BridgeLibLiterals.EXCEPTION, MessageLevel.ERROR);
}
