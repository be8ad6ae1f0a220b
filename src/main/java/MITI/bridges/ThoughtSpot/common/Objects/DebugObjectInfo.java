/*
 * Holds one debug-info JSON reply: the fields of its "root" object, plus dependency lists grouped
 * by relation key for both the in and out directions. The constructor reads everything at once and
 * skips any absent or mistyped part, which leaves that field null or leaves that key out of its
 * map. The getters then look up one relation's list by its key.
 */
package MITI.bridges.ThoughtSpot.common.Objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class DebugObjectInfo {
    private String id;
    private String type;
    private String name;
    private String author;
    private String data;

    /**
     * Maps each relation key to its list, kept in sorted key order. A key that appears in the
     * reply always maps to a list, which may be empty.
     */
    private Map<String, List<DebugDependency>> inDependencies = new TreeMap<>();
    private Map<String, List<DebugDependency>> outDependencies = new TreeMap<>();

    public DebugObjectInfo(JSONObject jsonObject) {
        // A missing root field gives null, but a root field that is not a string throws
        // ClassCastException.
        Object root = jsonObject.get("root");
        if (root instanceof JSONObject) {
            this.id = (String) ((JSONObject) root).get("id");
            this.type = (String) ((JSONObject) root).get("type");
            this.name = (String) ((JSONObject) root).get("name");
            this.author = (String) ((JSONObject) root).get("author");
            this.data = (String) ((JSONObject) root).get("data");
        }

        Object inNodes = jsonObject.get("inNodes");
        if (inNodes instanceof JSONObject) {
            for (Object key : ((JSONObject) inNodes).keySet()) {
                if (key instanceof String) {
                    List<DebugDependency> inDependenciesList = parseDebugDependencies((JSONObject) inNodes, (String) key);
                    this.inDependencies.put((String) key, inDependenciesList);
                }
            }
        }

        Object outNodes = jsonObject.get("outNodes");
        if (outNodes instanceof JSONObject) {
            for (Object key : ((JSONObject) outNodes).keySet()) {
                if (key instanceof String) {
                    List<DebugDependency> outDependenciesList = parseDebugDependencies((JSONObject) outNodes, (String) key);
                    this.outDependencies.put((String) key, outDependenciesList);
                }
            }
        }
    }

    /**
     * Appends a DebugDependency to the caller's list for each object element of the array and
     * drops any other element.
     */
    private void parseDebugDependencies(JSONArray jsonArray, List<DebugDependency> debugDependencyList) {
        for (Object object : jsonArray) {
            if (object instanceof JSONObject) {
                DebugDependency debugDependency = new DebugDependency((JSONObject) object);
                debugDependencyList.add(debugDependency);
            }
        }
    }

    /**
     * Builds a new list for the key, which stays empty if the value is missing or is not an array.
     */
    private List<DebugDependency> parseDebugDependencies(JSONObject jsonObject, String key) {
        List<DebugDependency> debugDependencyList = new ArrayList<>();

        Object object = jsonObject.get(key);
        if (object instanceof JSONArray) {
            parseDebugDependencies((JSONArray) object, debugDependencyList);
        }

        return debugDependencyList;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns null, not an empty list, when the reply had no such key or no "inNodes" object.
     */
    public List<DebugDependency> getInDependencies(String key) {
        return this.inDependencies.get(key);
    }

    /**
     * Returns null in the same cases, and that null goes straight to parseObjects in the object
     * classes.
     */
    public List<DebugDependency> getOutDependencies(String key) {
        return this.outDependencies.get(key);
    }
}
