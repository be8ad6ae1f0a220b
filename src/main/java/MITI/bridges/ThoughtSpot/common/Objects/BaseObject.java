package MITI.bridges.ThoughtSpot.common.Objects;

import MITI.MIRException;
import MITI.bridges.ThoughtSpot.common.ObjectCache;
import MITI.bridges.ThoughtSpot.common.RestClient;

import org.json.simple.JSONObject;

/**
 * A ThoughtSpot metadata object: the header fields the object lists give (or only id and name when
 * it was reached as a dependency), and the links to other objects that getDependencies resolves.
 */
public abstract class BaseObject {

    private String id;
    private String name;
    private String description;
    private String author;
    private String modifiedBy;
    private String owner;
    private long created;
    private long modified;

    /**
     * Reads the header fields; times are in milliseconds, and absent ones stay 0.
     */
    public void parse(JSONObject jsonObject) {
        // Absent fields give null; a field holding a non-string value throws ClassCastException.
        this.id = (String) jsonObject.get("id");
        this.name = (String) jsonObject.get("name");
        this.description = (String) jsonObject.get("description");
        this.author = (String) jsonObject.get("author");
        this.modifiedBy = (String) jsonObject.get("modifiedBy");
        this.owner = (String) jsonObject.get("owner");
        this.created = toLong(jsonObject.get("created"));
        this.modified = toLong(jsonObject.get("modified"));
    }

    /**
     * Takes the id and name of an object known only as another object's dependency.
     */
    public void setFrom(DebugDependency dependency) {
        // Only id and name are taken; the other header fields keep their values, null or 0 if
        // never parsed.
        this.id = dependency.getId();
        this.name = dependency.getName();
    }

    /**
     * Anything not a number, null included, reads as 0.
     */
    private static long toLong(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getModifiedBy() {
        return this.modifiedBy;
    }

    public String getOwner() {
        return this.owner;
    }

    public long getCreated() {
        return this.created;
    }

    public long getModified() {
        return this.modified;
    }

    /**
     * Resolves the objects this one links to, registering new ones in the cache.
     */
    public abstract void getDependencies(RestClient restClient, ObjectCache objectCache) throws MIRException;

    protected DebugObjectInfo getDebugObjectInfo(RestClient restClient) throws MIRException {
        return restClient.debug(getId());
    }
}
