// Stand-in for the host's PRFLR message and option constants.
package MITI.messages.MIRProfiler;

import MITI.literals.BridgeLibLiterals;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

public class PRFLR
{
	public static String prefix() { return "Profiler"; }

	public static final MessageLiteral INPUT_FILE_NOT_FOUND = new MessageLiteral("PRFLR_E0001", BridgeLibLiterals.INPUT_FILE_NOT_FOUND, MessageLevel.ERROR);
}
