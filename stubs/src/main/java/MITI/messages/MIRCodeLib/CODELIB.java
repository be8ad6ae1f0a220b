// Stand-in for the host's CODELIB message and option constants.
package MITI.messages.MIRCodeLib;

import MITI.literals.BridgeLibLiterals;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

public class CODELIB
{
	public static String prefix() { return "CodeLib"; }

	public static final MessageLiteral DBG_APPLY_PARAMETERS = new MessageLiteral("CODELIB_D0001", BridgeLibLiterals.DBG_APPLY_PARAMETERS, MessageLevel.DEBUG);
}
