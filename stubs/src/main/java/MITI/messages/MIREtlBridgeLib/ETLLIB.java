// Stand-in for the host's ETLLIB message and option constants.
package MITI.messages.MIREtlBridgeLib;

import MITI.literals.BridgeLibLiterals;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

public class ETLLIB
{
	public static String prefix() { return "EtlBridgeLib"; }

	public static final MessageLiteral MSG_SUMMARIZE_ACTIVITIES = new MessageLiteral("ETLLIB_S0001", BridgeLibLiterals.MSG_SUMMARIZE_ACTIVITIES, MessageLevel.STATUS);
	public static final MessageLiteral MSG_STARTED_POST_PROCESSOR = new MessageLiteral("ETLLIB_S0002", BridgeLibLiterals.MSG_STARTED_POST_PROCESSOR, MessageLevel.STATUS);
	public static final MessageLiteral MSG_SAVE_DIRECTORY_STRUCTURE = new MessageLiteral("ETLLIB_S0003", BridgeLibLiterals.MSG_SAVE_DIRECTORY_STRUCTURE, MessageLevel.STATUS);
	public static final MessageLiteral MSG_SAVE_CONNECTION_MODELS = new MessageLiteral("ETLLIB_S0004", BridgeLibLiterals.MSG_SAVE_CONNECTION_MODELS, MessageLevel.STATUS);
	public static final MessageLiteral LOADING_CONNECTION_MODELS = new MessageLiteral("ETLLIB_S0005", BridgeLibLiterals.LOADING_CONNECTION_MODELS, MessageLevel.STATUS);
}
