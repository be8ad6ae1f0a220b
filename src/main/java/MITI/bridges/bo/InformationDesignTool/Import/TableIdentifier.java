package MITI.bridges.bo.InformationDesignTool.Import;

/**
 * Utility class to hold a table identifier of the form
 * [QUALIFIER].[OWNER].[TABLE]. Mind the presence of dots
 * inside qualifier and owner to separate elements. Element
 * must be quoted if they contain one ore more dots.
 */
public class TableIdentifier implements Comparable<TableIdentifier> {

    /**
     * All three parts must be non-null, since toString and compareTo call methods on them.
     */
    private String qualifier;
    private String owner;
    private String name;
    
    /**
     * TableIdentifier constructor.
     * @param qualifier extracted qualifier
     * @param owner extracted owner
     * @param name extracted name
     */
    public TableIdentifier(String qualifier, String owner, String name) {
        this.qualifier = qualifier;
        this.owner = owner;
        this.name = name;
    }

    public String getQualifier() {
        return qualifier;
    }

    public String getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Empty parts are omitted, e.g. ("", "dbo", "T") gives "dbo"."T".
        if (!qualifier.isEmpty()) {
            sb.append("\"").append(qualifier).append("\"").append(".");
        }
        if (!owner.isEmpty()) {
            sb.append("\"").append(owner).append("\"").append(".");
        }
        sb.append("\"").append(name).append("\"");
        return sb.toString();
    }

    /**
     * The order is lexicographic and case-sensitive on qualifier, then owner, then name, and it
     * defines key equality in the TreeMap.
     */
    @Override
    public int compareTo(TableIdentifier arg) {
        // first compare on qualifier
        int tmpResult = qualifier.compareTo(arg.getQualifier());
        if (tmpResult != 0) {
            return tmpResult;
        }
        // then compare on owner
        tmpResult = owner.compareTo(arg.getOwner());
        if (tmpResult != 0) {
            return tmpResult;
        }
        // then compare on name
        return name.compareTo(arg.getName());
    }
}
