// Stand-in for the host's embedded call transformation (MIREmbeddedCallTransformation).
package MITI.sdk;

public class MIREmbeddedCallTransformation extends MIRTransformation
{
}
