// Stand-in for the host's lookup transformation (MIRLookupTransformation).
package MITI.sdk;

public class MIRLookupTransformation extends MIRTransformation
{
}
