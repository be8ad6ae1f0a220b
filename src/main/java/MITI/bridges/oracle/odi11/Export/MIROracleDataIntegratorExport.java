package MITI.bridges.oracle.odi11.Export;

/**
 * Exports store models to an ODI 11 repository: models, datastores and columns are the same in
 * ODI 11 and 12, so this is the ODI 12 export.
 */
public class MIROracleDataIntegratorExport extends MITI.bridges.oracle.odi12.Export.MIROracleDataIntegratorExport
{
}
