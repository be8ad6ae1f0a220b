// Stand-in for the host's custom transformation (MIRCustomTransformation).
package MITI.sdk;

public class MIRCustomTransformation extends MIRTransformation
{
}
