/*
 * A key declaration: it records an attribute name, an attribute type and the element kind the key
 * applies to, under the kind "key".
 */
package MITI.bridges.pentaho.di.graphml.parser.objects;

public class KeyItem extends AbstractItem {
    String attrName, attrType, for_;

    public String getAttrName() {
        return attrName;
    }

    /**
     * Exact, case-sensitive comparison. for_ must be non-null, or this and isForEdge throw
     * NullPointerException.
     */
    public boolean isForNode() {
        return for_.equals("node");
    }

    public boolean isForEdge() {
        return for_.equals("edge");
    }

    public String getFor() {
        return for_;
    }

    public KeyItem(String id, String attrName, String attrType, String for_) {
        super("key", id);
        this.attrName = attrName;
        this.attrType =attrType;
        this.for_ = for_;
    }
}
