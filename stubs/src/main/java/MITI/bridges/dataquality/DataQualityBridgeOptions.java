// Stand-in for the host's data quality options of a bridge run (the callers only pass it on).
package MITI.bridges.dataquality;

public class DataQualityBridgeOptions
{
}
