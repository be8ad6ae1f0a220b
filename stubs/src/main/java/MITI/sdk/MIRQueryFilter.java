// Stand-in for the host's query filter (MIRQueryFilter): the filter condition of a query table.
package MITI.sdk;

public class MIRQueryFilter extends MIRFeature
{
}
