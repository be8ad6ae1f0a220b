// Stand-in for the host's writer transformation (MIRWriterTransformation).
package MITI.sdk;

public class MIRWriterTransformation extends MIRConnectedTransformation
{
}
