/*
 * Holds the base properties of a folder read from a JSON object: identifiers, name, parent link,
 * creation time, flags about personal, shared, user and embed roots, an external id and a child
 * count. parse copies each key into one field, routing id-like keys through parseId and casting
 * the rest straight from json-simple values; the remaining methods are plain getters and setters.
 */
package MITI.bridges.looker.Import.Objects;

import org.json.simple.JSONObject;

/* This class contains the base folder properties */
public class FolderBase extends LookerBaseObject
{
    private String id;
    private String contentMetadataId;
    private String creatorId;
    private String createdAt;
    private String name;
    private String parentId;
    /**
     * The flags are boxed Booleans, so each can be true, false, or null when its key is absent or
     * JSON null.
     */
    private Boolean isPersonal;
    private Boolean isPersonalDescendant;
    private Boolean isSharedRoot;
    private Boolean isUsersRoot;
    private Boolean isEmbed;
    private Boolean isEmbedSharedRoot;
    private Boolean isEmbedUsersRoot;
    private String externalId;
    /**
     * Boxed Long matches json-simple, which yields integral numbers as Long; null means the key
     * was absent.
     */
    private Long childCount;

    @Override
    public void parse(JSONObject jo)
    {
        // Id-like keys go through parseId, while name, creation time and external_id are cast to
        // String directly, so an external_id sent as a JSON number would throw ClassCastException.
        this.id = parseId(jo, "id");
        this.contentMetadataId = parseId(jo, "content_metadata_id");
        this.creatorId = parseId(jo, "creator_id");
        this.createdAt = (String) jo.get("created_at");
        this.name = (String) jo.get("name");
        this.parentId = parseId(jo, "parent_id");
        this.isPersonal = (Boolean) jo.get("is_personal");
        this.isPersonalDescendant = (Boolean)jo.get("is_personal_descendant");
        this.isSharedRoot = (Boolean)jo.get("is_shared_root");
        this.isUsersRoot = (Boolean)jo.get("is_users_root");
        this.isEmbed = (Boolean)jo.get("is_embed");
        this.isEmbedSharedRoot = (Boolean)jo.get("is_embed_shared_root");
        this.isEmbedUsersRoot = (Boolean)jo.get("is_embed_users_root");
        this.externalId = (String) jo.get("external_id");
        // A fractional child_count would arrive as a Double and fail this cast; a missing key
        // leaves childCount null.
        this.childCount = (Long) jo.get("child_count");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContentMetadataId() {
        return contentMetadataId;
    }

    public void setContentMetadataId(String contentMetadataId) {
        this.contentMetadataId = contentMetadataId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Long getChildCount() {
        return childCount;
    }

    public void setChildCount(Long childCount) {
        this.childCount = childCount;
    }

    public Boolean getIsPersonal() {
        return isPersonal;
    }

    /**
     * Setter parameter names drop the "is" prefix, but each still assigns the matching isX field,
     * so every getter and setter pair reads and writes the same flag.
     */
    public void setIsPersonal(Boolean personal) {
        isPersonal = personal;
    }

    public Boolean getIsPersonalDescendant() {
        return isPersonalDescendant;
    }

    public void setIsPersonalDescendant(Boolean personalDescendant) {
        isPersonalDescendant = personalDescendant;
    }

    public Boolean getIsSharedRoot() {
        return isSharedRoot;
    }

    public void setIsSharedRoot(Boolean sharedRoot) {
        isSharedRoot = sharedRoot;
    }

    public Boolean getIsUsersRoot() {
        return isUsersRoot;
    }

    public void setIsUsersRoot(Boolean usersRoot) {
        isUsersRoot = usersRoot;
    }

    public Boolean getIsEmbed() {
        return isEmbed;
    }

    public void setIsEmbed(Boolean embed) {
        isEmbed = embed;
    }

    public Boolean getIsEmbedSharedRoot() {
        return isEmbedSharedRoot;
    }

    public void setIsEmbedSharedRoot(Boolean embedSharedRoot) {
        isEmbedSharedRoot = embedSharedRoot;
    }

    public Boolean getIsEmbedUsersRoot() {
        return isEmbedUsersRoot;
    }

    public void setIsEmbedUsersRoot(Boolean embedUsersRoot) {
        isEmbedUsersRoot = embedUsersRoot;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
