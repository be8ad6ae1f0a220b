/*
 * Models one foreign key as a name, an owning model id, the ids of the referencing and referenced
 * data stores, and an ordered list of column pairs. Pairs are added one at a time through
 * addReference after construction.
 */
package MITI.bridges.oracle.odi.subset;

import java.io.Serializable;
import java.util.ArrayList;

public class ForeignKey {
    private String name;
    long modelId;
    long fkDataStoreId;
    long pkDataStoreId;

    public class Entry
    {
        String fkColumnsName;
        String pkColumnName;
        public Entry(String fkColumnsName, String pkColumnName)
        {
            this.fkColumnsName = fkColumnsName;
            this.pkColumnName = pkColumnName;
        }
        public String getFKColumnName()
        {
            return fkColumnsName;
        }
        public String getPKColumnName()
        {
            return pkColumnName;
        }
    }

    ArrayList<Entry> refs = new ArrayList<Entry>();

    /**
     * The Long arguments are unboxed into long fields, so passing null for any id throws
     * NullPointerException here.
     */
    public ForeignKey(String name, Long modelId, Long fkDataStoreId, Long pkDataStoreId)
    {
        this.name = name;
        this.modelId = modelId;
        this.fkDataStoreId = fkDataStoreId;
        this.pkDataStoreId = pkDataStoreId;
    }
    public void addReference(String fkColumnName, String pkColumnName)
    {
        // Pairs keep insertion order and duplicates are not rejected, so the nth entry pairs the
        // nth FK column with its PK column.
        refs.add(new Entry(fkColumnName, pkColumnName));
    }
    /**
     * The long field is autoboxed into a Long to satisfy the Serializable return type.
     */
    public Serializable getFKDataStoreId()
    {
        return fkDataStoreId;
    }
    public Serializable getPKDataStoreId()
    {
        return pkDataStoreId;
    }
    /**
     * Returns the live list itself, so changes a caller makes alter this key's references.
     */
    public ArrayList<Entry> getRefs()
    {
        return refs;
    }
    public long getModelId() {
        return modelId;
    }
    public String getName() {
        return name;
    }
}
