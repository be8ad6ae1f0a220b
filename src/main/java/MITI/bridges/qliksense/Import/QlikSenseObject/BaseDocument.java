package MITI.bridges.qliksense.Import.QlikSenseObject;

import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.sdk.MIRStoreContent;

import com.google.gson.annotations.SerializedName;

import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * A Qlik Sense document (an app or a data file) to import: its id, name and modification time, and
 * once imported the content and cache file that hold its model.
 */
public class BaseDocument
{
    /**
     * The item's own id. CloudDocument.getId returns its resourceId instead when that is set.
     */
    protected String id;
    protected String name;
    /** ISO-8601 text; the cloud items name it "updatedAt". */
    @SerializedName(value = "modifiedDate", alternate = { "updatedAt" })
    protected String modifiedDate;

    /** The content of the imported document, set by the import. */
    public transient MIRStoreContent content;
    /** The cache file of the imported document's model, set by the import. */
    public transient MIMBCacheResourceFile resource;

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    /**
     * The modification time, or null when it is absent or not an ISO-8601 date.
     */
    public Date getModifiedDate()
    {
        // An empty string is treated the same as an absent date, so it gives null rather than a
        // parse failure.
        if (modifiedDate == null || modifiedDate.isEmpty())
            return null;
        try
        {
            // OffsetDateTime needs an offset or a trailing Z. A date-time without one throws, and
            // the method then returns null.
            return Date.from(OffsetDateTime.parse(modifiedDate).toInstant());
        }
        catch (DateTimeParseException e)
        {
            return null;
        }
    }
}
