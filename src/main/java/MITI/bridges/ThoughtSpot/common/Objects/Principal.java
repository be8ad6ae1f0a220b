package MITI.bridges.ThoughtSpot.common.Objects;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * A user or group of the server's user list: its name, display name, principal type
 * (LOCAL_USER, LOCAL_GROUP) and the names of the groups it belongs to.
 */
public class Principal {
    private final String name;
    private final String displayName;
    private final String principalType;
    private final List<String> groupNames = new ArrayList<>();

    public Principal(JSONObject jsonObject) {
        this.name = (String) jsonObject.get("name");
        this.displayName = (String) jsonObject.get("displayName");
        this.principalType = (String) jsonObject.get("principalTypeEnum");
        // A missing or non-array groupNames leaves the list empty; each entry becomes text through
        // String.valueOf, so a null entry becomes "null".
        Object groups = jsonObject.get("groupNames");
        if (groups instanceof JSONArray) {
            for (Object group : (JSONArray) groups) {
                this.groupNames.add(String.valueOf(group));
            }
        }
    }

    public String getName() {
        return this.name;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getPrincipalType() {
        return this.principalType;
    }

    public List<String> getGroupNames() {
        return this.groupNames;
    }
}
