/*
 * Sets up the Teradata script import on top of the shared SQL script import base. It adds one
 * parameter for the Teradata utility and names its own import class and specification.
 */
package MITI.bridges.sqlscript.Import;

import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRSqlScript.MBI_SQLSCRPT;
import MITI.util.text.BridgeSpecificationLiteral;

/** The Teradata script import: a folder of BTEQ, FastLoad or FastExport scripts. */
public class MIRSqlScriptTeradataImportInterface extends MIRSqlScriptImportInterfaceBase
{
	@Override
	public Parameters getParameters()
	{
		// The utility parameter is appended after all of the base class's parameters.
		Parameters parameters = super.getParameters();
		parameters.addParameter(MBI_SQLSCRPT.BP_TERADATA_UTILITY, false, null, Parameter.OpenMode.DEFAULT, true);
		return parameters;
	}

	@Override
	public String getClassName()
	{
		// Given as a string, so it must match the full name of the import class.
		return "MITI.bridges.sqlscript.Import.MIRSqlScriptTeradataImport";
	}

	@Override
	protected BridgeSpecificationLiteral getSpecificationLiteral()
	{
		return MBLST.BRIDGE_SPEC_SQLSCRIPTTERADATA_IMPORT;
	}
}
