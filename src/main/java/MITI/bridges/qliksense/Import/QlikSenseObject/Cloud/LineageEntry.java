package MITI.bridges.qliksense.Import.QlikSenseObject.Cloud;

/**
 * One source of an app's load: the source (e.g. "lib://Sales:DataFiles/orders.qvd") and the
 * statement of the load script that read it.
 */
public class LineageEntry
{
    /**
     * The source that the statement below read.
     */
    public String discriminator;
    public String statement;
}
