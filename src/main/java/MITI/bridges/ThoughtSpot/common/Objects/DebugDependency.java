package MITI.bridges.ThoughtSpot.common.Objects;

import org.json.simple.JSONObject;

/**
 * One entry of a debug-info relation list: the linked object's id, type and name.
 */
public class DebugDependency {
    private final String id;
    private final String type;
    private final String name;

    /**
     * Fields absent from the JSON stay null; values that are not strings throw ClassCastException.
     */
    public DebugDependency(JSONObject jsonObject) {
        this.id = (String) jsonObject.get("id");
        this.type = (String) jsonObject.get("type");
        this.name = (String) jsonObject.get("name");
    }

    public String getId() {
        return this.id;
    }

    public String getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }
}
