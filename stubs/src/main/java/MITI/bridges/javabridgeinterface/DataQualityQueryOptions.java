// Stand-in for the host's options of a data quality query.
package MITI.bridges.javabridgeinterface;

public class DataQualityQueryOptions
{
	public enum DataQualityQueryType { CUSTOM }
}
