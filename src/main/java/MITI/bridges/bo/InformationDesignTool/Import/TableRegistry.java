package MITI.bridges.bo.InformationDesignTool.Import;

import MITI.sdk.MIRClassifier;

import java.util.Map;
import java.util.TreeMap;

/**
 * Utility class to register unique table instances in the model.
 * We use unique table identifiers in order to avoid duplicates.
 * No information is retained about connections.
 */
public class TableRegistry {

    /**
     * A TreeMap keyed by compareTo, so keys need no equals or hashCode and null parts throw.
     */
    private Map<TableIdentifier, MIRClassifier> map = new TreeMap<>();
    
    public TableRegistry() {
    }
    
    /**
     * Register a new table classifier.
     * @param qualifier qualifier
     * @param owner owner
     * @param name table name (must not contain qualifier or owner)
     * @param aClassifier table classifier
     */
    public void add(String qualifier, String owner, String name, MIRClassifier aClassifier) {
        TableIdentifier key = new TableIdentifier(qualifier, owner, name);
        // A second add with the same three parts replaces the earlier classifier.
        map.put(key, aClassifier);
    }
    
    /**
     * Get a table classifier from its identifiers.
     * @param qualifier qualifier
     * @param owner owner
     * @param name table name (must not contain qualifier or owner)
     * @return corresponding table classifier if it exists, null otherwise
     */
    public MIRClassifier get(String qualifier, String owner, String name) {
        // A fresh key matches a stored one because lookup uses compareTo, not identity.
        TableIdentifier key = new TableIdentifier(qualifier, owner, name);
        MIRClassifier result = map.get(key);
        return result;
    }
}
