package MITI.bridges.sqlscript.Import;

import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.util.text.BridgeSpecificationLiteral;

/** The data mapping script import: a folder of mapping scripts, such as the export writes. */
public class MIRDataMappingScriptImportInterface extends MIRSqlScriptImportInterfaceBase
{
	@Override
	public String getClassName()
	{
		// The import class is named as text. A rename of that class is not caught by the compiler.
		return "MITI.bridges.sqlscript.Import.MIRDataMappingScriptImport";
	}

	@Override
	protected BridgeSpecificationLiteral getSpecificationLiteral()
	{
		return MBLST.BRIDGE_SPEC_DATAMAPPINGSCRIPT_IMPORT;
	}
}
