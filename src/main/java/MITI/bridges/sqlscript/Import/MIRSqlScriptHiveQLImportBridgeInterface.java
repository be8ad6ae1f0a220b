package MITI.bridges.sqlscript.Import;

import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.util.text.BridgeSpecificationLiteral;

/** The HiveQL script import: a folder of HiveQL scripts, local or on HDFS. */
public class MIRSqlScriptHiveQLImportBridgeInterface extends MIRSqlScriptHiveQLImportInterface
{
	@Override
	public String getClassName()
	{
		// Must name the import class exactly. A rename there is not caught at compile time.
		return "MITI.bridges.sqlscript.Import.MIRSqlScriptHiveQLImport";
	}

	@Override
	protected BridgeSpecificationLiteral getSpecificationLiteral()
	{
		return MBLST.BRIDGE_SPEC_SQLSCRIPTHIVEQL_IMPORT;
	}
}
