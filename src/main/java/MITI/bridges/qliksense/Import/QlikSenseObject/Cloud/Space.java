package MITI.bridges.qliksense.Import.QlikSenseObject.Cloud;

/**
 * A space of a Qlik Sense Cloud tenant.
 */
public class Space
{
    /**
     * The id that an item's spaceId refers to.
     */
    public String id;
    public String name;
}
