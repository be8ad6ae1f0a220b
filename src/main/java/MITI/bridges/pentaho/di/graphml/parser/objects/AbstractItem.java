/*
 * Holds one GraphML element's kind, id and data values, keyed by key id, and turns those ids into
 * readable property names through the linked repository. setRepository must be called before
 * getProperties or getPropertyValue, because both use the repository without a null check.
 * Subclasses fix the kind and pass it on as the object type when a name is looked up.
 */
package MITI.bridges.pentaho.di.graphml.parser.objects;

import MITI.bridges.pentaho.di.graphml.parser.GraphmlRepository;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public abstract class AbstractItem {
    private GraphmlRepository repo; //links parent repository

    /**
     * Sorted by key id. A second addProperty with the same key id replaces the earlier value.
     */
    private Map<String, String> data = new TreeMap<String, String>(); //<key, value>
    private String keyName = "";
    private String id = "";

    public AbstractItem(String keyName, String id) {
        this.keyName = keyName;
        this.id = id;
    }

    public void setRepository(GraphmlRepository repo) {
        this.repo = repo;
    }

    public GraphmlRepository getRepository() {
        return repo;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getId() {
        return id;
    }

    public void addProperty(String key, String value) {
        data.put(key, value);
    }

    /**
     * Builds a fresh map every call. If two key ids resolve to the same attribute name, the id
     * that sorts last wins, since entries are copied in key order.
     */
    public Map<String, String> getProperties() {
        Map<String, String> result = new HashMap<String, String>();
        for (Map.Entry<String, String> i : data.entrySet()) {
            result.put(repo.getAttributeNameById(i.getKey()), i.getValue());
        }
        return result;
    }

    /**
     * Returns Property Value by Property Name and Item Type.
     * Throws InvalidParameterException if the property name is not supported by the repository.
     */
    protected String getPropertyValue(String propertyName, String objectType) {
        // The name must be known to the repository. It is then mapped to a key id for the given
        // kind, so the same name can resolve to different ids for nodes and edges. The result is
        // null when this item has no value under that id.
        if (repo.isSupportedPropertyName(propertyName)) {
            String attributeNameById = repo.getAttributeIdByName(propertyName, objectType);
            return data.get(attributeNameById);
        } else {
            throw new InvalidParameterException("valueName=" + propertyName + " is unsupported by the Parser");
        }
    }
}
