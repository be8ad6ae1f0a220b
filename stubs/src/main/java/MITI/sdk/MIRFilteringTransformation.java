// Stand-in for the host's filtering transformation (MIRFilteringTransformation).
package MITI.sdk;

public class MIRFilteringTransformation extends MIRTransformation
{
}
