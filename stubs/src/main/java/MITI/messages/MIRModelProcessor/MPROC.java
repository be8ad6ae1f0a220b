// Stand-in for the host's MPROC message and option constants.
package MITI.messages.MIRModelProcessor;

import MITI.literals.BridgeLibLiterals;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

public class MPROC
{
	public static String prefix() { return "ModelProcessor"; }

	public static final BridgeOptionLiteral BP_ANNOTATION_FILE = new BridgeOptionLiteral("Annotation file", BridgeOptionLiteral.BridgeOptionType.FILE,
			BridgeLibLiterals.BP_ANNOTATION_FILE_NAME, BridgeLibLiterals.BP_ANNOTATION_FILE_DESC, null);
	public static final BridgeOptionLiteral BP_SUBSET_FILE = new BridgeOptionLiteral("Subset file", BridgeOptionLiteral.BridgeOptionType.FILE,
			BridgeLibLiterals.BP_SUBSET_FILE_NAME, BridgeLibLiterals.BP_SUBSET_FILE_DESC, null);
	public static final BridgeOptionLiteral BP_DIAGRAMS_DIR = new BridgeOptionLiteral("Diagrams directory", BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
			BridgeLibLiterals.BP_DIAGRAMS_DIR_NAME, BridgeLibLiterals.BP_DIAGRAMS_DIR_DESC, null);
	public static final BridgeOptionEnumerationLiteral BP_PARSE_EXPRESSIONS_ENUM = new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] {
			BLIB.BOOLEAN_ENUM_VALUE_TRUE, BLIB.BOOLEAN_ENUM_VALUE_FALSE });
	public static final BridgeOptionLiteral BP_PARSE_EXPRESSIONS = new BridgeOptionLiteral("Parse expressions", BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
			BridgeLibLiterals.BP_PARSE_EXPRESSIONS_NAME, BridgeLibLiterals.BP_PARSE_EXPRESSIONS_DESC, BP_PARSE_EXPRESSIONS_ENUM, BLIB.BOOLEAN_ENUM_VALUE_FALSE);
	public static final BridgeEnumerationLiteral BP_LINKS_SERIALIZATION_FORMAT_ENUM_NONE = new BridgeEnumerationLiteral("None", BridgeLibLiterals.BP_LINKS_SERIALIZATION_FORMAT_ENUM_NONE);
	public static final BridgeEnumerationLiteral BP_LINKS_SERIALIZATION_FORMAT_ENUM_FULL = new BridgeEnumerationLiteral("Full", BridgeLibLiterals.BP_LINKS_SERIALIZATION_FORMAT_ENUM_FULL);
	public static final BridgeOptionEnumerationLiteral BP_LINKS_SERIALIZATION_FORMAT_ENUM = new BridgeOptionEnumerationLiteral(new BridgeEnumerationLiteral[] {
			BP_LINKS_SERIALIZATION_FORMAT_ENUM_NONE, BP_LINKS_SERIALIZATION_FORMAT_ENUM_FULL });
	public static final BridgeOptionLiteral BP_LINKS_SERIALIZATION_FORMAT = new BridgeOptionLiteral("Links serialization format", BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
			BridgeLibLiterals.BP_LINKS_SERIALIZATION_FORMAT_NAME, BridgeLibLiterals.BP_LINKS_SERIALIZATION_FORMAT_DESC, BP_LINKS_SERIALIZATION_FORMAT_ENUM, BP_LINKS_SERIALIZATION_FORMAT_ENUM_NONE);

	public static final MessageLiteral STS_PARSING_EXPRESSIONS = new MessageLiteral("MPROC_S0001", BridgeLibLiterals.STS_PARSING_EXPRESSIONS, MessageLevel.STATUS);
}
