package MITI.bridges.qliksense.Import.QlikSenseObject.Cloud;

import MITI.bridges.qliksense.Import.QlikSenseObject.BaseDocument;

import com.google.gson.annotations.SerializedName;

/**
 * An item of a Qlik Sense Cloud tenant: an app or a data set, in a space.
 */
public class CloudDocument extends BaseDocument
{
    /** "app", "qvapp" or "dataset". */
    @SerializedName("resourceType")
    public String type;
    /**
     * The id of the space holding the item.
     */
    public String spaceId;
    /** The name of the space, set by the import ("Personal" for a personal item). */
    public String spaceName;
    public String description;
    /** The id of the app or data set the item stands for. */
    public String resourceId;

    /**
     * The id of the app or data set, which the APIs of apps and data sets take; the item's own id
     * when the item names none.
     */
    @Override
    public String getId()
    {
        // A null or empty resourceId falls back to the item's own id, so the result is null only
        // when both are missing.
        return (resourceId != null && !resourceId.isEmpty()) ? resourceId : super.getId();
    }
}
