package MITI.bridges.looker.Import.Objects;

import org.json.simple.JSONObject;

/**
 * Contains information about a git branch in a project
 *
 */
public class GitBranch extends LookerBaseObject
{
private String name;
private String remote;
private String remoteName; // name of the remote
private String error; // Error message on last sync attempt
private String message; // Message from last sync attempt
private String ownerName; // Name of the user who owns this git branch
private Boolean readonly; // Is this branch read-only
private Boolean personal; // Is branch a personal dev branch?
private Boolean isLocal; // Is branch in local repository
private Boolean isRemote; // Is branch in remote repository
private Boolean isProduction; // Is branch the production branch
private Long aheadCount; // Number of commits ahead of the production branch
private Long behindCount; // Number of commits behind of the production branch
/**
 * Stored as a raw number; the unit is not interpreted here.
 */
private Long commitAt; // Timestamp of the latest git commit found in the branch
private String ref; // Hash of the branch HEAD commit
private String remoteRef; // Hash of the branch remote HEAD commit

    /**
     * Copies each field by direct cast, so a value of an unexpected JSON type throws
     * ClassCastException and aborts the parse; absent keys leave the field null.
     */
    @Override
    public void parse(JSONObject jo)
    {
        this.name = (String) jo.get("name");
        this.remote = (String) jo.get("remote");
        this.remoteName = (String) jo.get("remote_name");
        this.error = (String) jo.get("error");
        this.message = (String) jo.get("message");
        this.ownerName = (String) jo.get("owner_name");
        // These flags are nullable Booleans: a missing key yields null rather than false, so
        // unboxing them without a check can throw.
        this.readonly = (Boolean) jo.get("readonly");
        this.personal = (Boolean) jo.get("personal");
        this.isLocal = (Boolean) jo.get("is_local");
        this.isRemote = (Boolean) jo.get("is_remote");
        this.isProduction = (Boolean) jo.get("is_production");
        // Counts and the commit timestamp are read as Long, matching how json-simple returns
        // integral numbers; a decimal or quoted number would fail the cast.
        this.aheadCount = (Long) jo.get("ahead_count");
        this.behindCount = (Long) jo.get("behind_count");
        this.commitAt = (Long) jo.get("commit_at");
        this.ref = (String) jo.get("ref");
        this.remoteRef = (String) jo.get("remote_ref");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemote() {
        return remote;
    }

    public void setRemote(String remote) {
        this.remote = remote;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public Boolean getReadonly() {
        return readonly;
    }

    public void setReadonly(Boolean readonly) {
        this.readonly = readonly;
    }

    public Boolean getPersonal() {
        return personal;
    }

    public void setPersonal(Boolean personal) {
        this.personal = personal;
    }

    public Boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(Boolean isLocal) {
        this.isLocal = isLocal;
    }

    public Boolean getIsRemote() {
        return isRemote;
    }

    public void setIsRemote(Boolean isRemote) {
        this.isRemote = isRemote;
    }

    public Boolean getIsProduction() {
        return isProduction;
    }

    public void setIsProduction(Boolean isProduction) {
        this.isProduction = isProduction;
    }

    public Long getAheadCount() {
        return aheadCount;
    }

    public void setAheadCount(Long aheadCount) {
        this.aheadCount = aheadCount;
    }

    public Long getBehindCount() {
        return behindCount;
    }

    public void setBehindCount(Long behindCount) {
        this.behindCount = behindCount;
    }

    public Long getCommitAt() {
        return commitAt;
    }

    public void setCommitAt(Long commitAt) {
        this.commitAt = commitAt;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getRemoteRef() {
        return remoteRef;
    }

    public void setRemoteRef(String remoteRef) {
        this.remoteRef = remoteRef;
    }



}
