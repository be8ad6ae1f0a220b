// Stand-in for the host's MBI_FILEMCOM: the parameters and messages of the file import bridges.
package MITI.messages.MIRFileMetadataCommon;

import MITI.literals.FileMetadataCommonImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.MessageLiteral.MessageLevel;

public class MBI_FILEMCOM
{
	public static String prefix() { return "FileMetadataCommonImport"; }

	public static final BridgeOptionLiteral BP_FILE = new BridgeOptionLiteral("File", BridgeOptionLiteral.BridgeOptionType.FILE,
			FileMetadataCommonImportLiterals.BP_FILE_NAME, FileMetadataCommonImportLiterals.BP_FILE_DESC, null);
	public static final BridgeOptionLiteral BP_MISCELLANEOUS = new BridgeOptionLiteral("Miscellaneous", BridgeOptionLiteral.BridgeOptionType.STRING,
			FileMetadataCommonImportLiterals.BP_MISCELLANEOUS_NAME, FileMetadataCommonImportLiterals.BP_MISCELLANEOUS_DESC, null);

	public static final MessageLiteral WRONG_FILE_FORMAT = new MessageLiteral("MBI_FILEMCOM_W0001", FileMetadataCommonImportLiterals.WRONG_FILE_FORMAT, MessageLevel.WARNING);
}
