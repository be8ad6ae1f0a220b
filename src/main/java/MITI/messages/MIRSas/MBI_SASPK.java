/*
 * Declares the import bridge's user options and log messages as static constants. Each option
 * pairs a key string and an option type with the name, description and default text held in
 * SasSpkImportLiterals. Each message pairs an ID with its text and a severity level. The library
 * engine option is built in stages, first its choices, then the set that holds them, then the
 * option that uses that set.
 */
package MITI.messages.MIRSas;

import MITI.literals.SasSpkImportLiterals;
import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;

public class MBI_SASPK
{
	private static final String PREFIX = "SasSpkImport";

	public static String prefix() { return PREFIX; }

	/**
	 * MIR-API Bridge Options
	 *
	 */
	public static final BridgeOptionLiteral BP_FILE = new BridgeOptionLiteral(
    "File",
    BridgeOptionLiteral.BridgeOptionType.FILE,
    SasSpkImportLiterals.BP_FILE_NAME,
    SasSpkImportLiterals.BP_FILE_DESC,
    SasSpkImportLiterals.BP_FILE_DEFAULT);

	public static final BridgeEnumerationLiteral BP_LIBRARY_ENGINE_ENUM_BASE = new BridgeEnumerationLiteral(
    "BASE",
    SasSpkImportLiterals.BP_LIBRARY_ENGINE_ENUM_BASE);

	public static final BridgeEnumerationLiteral BP_LIBRARY_ENGINE_ENUM_LASR = new BridgeEnumerationLiteral(
    "SASIOLA",
    SasSpkImportLiterals.BP_LIBRARY_ENGINE_ENUM_LASR);

	/**
	 * Must stay below the two choice constants: static fields initialize in textual order, so
	 * moving this line above them would put nulls in the array.
	 */
	public static final BridgeOptionEnumerationLiteral BP_LIBRARY_ENGINE_ENUM = new BridgeOptionEnumerationLiteral(
    new BridgeEnumerationLiteral[] { BP_LIBRARY_ENGINE_ENUM_BASE, BP_LIBRARY_ENGINE_ENUM_LASR });

	/**
	 * Defaults to BASE, which is one of the two choices in the set passed just before it.
	 */
	public static final BridgeOptionLiteral BP_LIBRARY_ENGINE = new BridgeOptionLiteral(
    "Library Engine",
    BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
    SasSpkImportLiterals.BP_LIBRARY_ENGINE_NAME,
    SasSpkImportLiterals.BP_LIBRARY_ENGINE_DESC,
    BP_LIBRARY_ENGINE_ENUM, BP_LIBRARY_ENGINE_ENUM_BASE);

	/**
	 * Unlike the file option, this uses the REPOSITORY_MODEL type, so its value is chosen as a
	 * repository model rather than typed in.
	 */
	public static final BridgeOptionLiteral BP_SERVER = new BridgeOptionLiteral(
    "Server",
    BridgeOptionLiteral.BridgeOptionType.REPOSITORY_MODEL,
    SasSpkImportLiterals.BP_SERVER_NAME,
    SasSpkImportLiterals.BP_SERVER_DESC,
    SasSpkImportLiterals.BP_SERVER_DEFAULT);

	/**
	 * The fifth argument is null, so this free-text option is given no default value.
	 */
	public static final BridgeOptionLiteral BP_MISCELLANEOUS = new BridgeOptionLiteral(
    "Miscellaneous",
    BridgeOptionLiteral.BridgeOptionType.STRING,
    SasSpkImportLiterals.BP_MISCELLANEOUS_NAME,
    SasSpkImportLiterals.BP_MISCELLANEOUS_DESC,
    null);





	/**
	 * Message ID, Text, Messge Level
	 *
	 */
	public static final MessageLiteral STS_PARSING_FILES = new MessageLiteral(
	"MBI_SASPK_S0001",
	SasSpkImportLiterals.STS_PARSING_FILES,
	MessageLiteral.MessageLevel.STATUS);

	public static final MessageLiteral ERR_SERVER_NOT_FOUND = new MessageLiteral(
	"MBI_SASPK_F0002",
	SasSpkImportLiterals.ERR_SERVER_NOT_FOUND,
	MessageLiteral.MessageLevel.FATAL);

	public static final MessageLiteral WRN_REFERENCE_NOT_FOUND = new MessageLiteral(
	"MBI_SASPK_W0003",
	SasSpkImportLiterals.WRN_REFERENCE_NOT_FOUND,
	MessageLiteral.MessageLevel.WARNING);

	public static final MessageLiteral STS_IMPORTING_REPORT = new MessageLiteral(
	"MBI_SASPK_S0004",
	SasSpkImportLiterals.STS_IMPORTING_REPORT,
	MessageLiteral.MessageLevel.STATUS);

	public static final MessageLiteral DBG_OBJECT_STATISTICS = new MessageLiteral(
	"MBI_SASPK_I0005",
	SasSpkImportLiterals.DBG_OBJECT_STATISTICS,
	MessageLiteral.MessageLevel.INFO);
	
	/**
	 * IDs are numbered 0001 to 0006 across all messages regardless of level, so a new message
	 * would take 0007.
	 */
	public static final MessageLiteral WRN_SKIP_DUPLICATE_COLUMN  = new MessageLiteral(
	"MBI_SASPK_W0006",
	SasSpkImportLiterals.WRN_SKIP_DUPLICATE_COLUMN,
	MessageLiteral.MessageLevel.WARNING);	

}
