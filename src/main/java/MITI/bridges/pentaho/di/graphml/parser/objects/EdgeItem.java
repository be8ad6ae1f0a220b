/*
 * A graph edge item carrying the source, target and label passed at construction. Its properties
 * are resolved against edge keys, and getText reads its "text" property.
 */
package MITI.bridges.pentaho.di.graphml.parser.objects;

public class EdgeItem extends AbstractItem {
    String source, target, label;

    public String getSource() {
        return source;
    }

    public String getTarget() {
        return target;
    }

    public String getLabel() {
        return label;
    }

    public EdgeItem(String id, String source, String target, String label) {
        super("edge", id);
        this.source = source;
        this.target = target;
        this.label = label;
    }

    public String getPropertyValue(String propertyName) {
        return getPropertyValue(propertyName, "edge");
    }

    /**
     * Throws InvalidParameterException if the repository does not support the name "text". Returns
     * null if this edge has no text value.
     */
    public String getText() {
        return getPropertyValue("text");
    }

}
