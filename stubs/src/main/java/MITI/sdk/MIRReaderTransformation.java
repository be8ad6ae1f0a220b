// Stand-in for the host's reader transformation (MIRReaderTransformation).
package MITI.sdk;

public class MIRReaderTransformation extends MIRConnectedTransformation
{
}
