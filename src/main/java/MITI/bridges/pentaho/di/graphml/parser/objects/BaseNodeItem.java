/*
 * A graph node item: its properties are resolved against node keys, and getType reads its "type"
 * property.
 */
package MITI.bridges.pentaho.di.graphml.parser.objects;

public class BaseNodeItem extends AbstractItem {

    public BaseNodeItem(String id) {
        super("node", id);
    }

    public String getType() {
        return getPropertyValue("type");
    }

    public String getPropertyValue(String propertyName) {
        return getPropertyValue(propertyName, "node");
    }
}
