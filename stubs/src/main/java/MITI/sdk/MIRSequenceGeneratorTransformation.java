// Stand-in for the host's sequence generator transformation (MIRSequenceGeneratorTransformation).
package MITI.sdk;

public class MIRSequenceGeneratorTransformation extends MIRTransformation
{
}
