// Stand-in for the host's aggregation transformation (MIRAggregationTransformation).
package MITI.sdk;

public class MIRAggregationTransformation extends MIRTransformation
{
}
