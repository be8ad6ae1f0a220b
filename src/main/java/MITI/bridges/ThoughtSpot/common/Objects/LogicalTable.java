/*
 * Models a logical table. parse adds the schema and database names to the base fields, and
 * getDependencies later fills four linked lists: its columns, its physical tables, and the
 * relationships in which the table is the destination or the source. The two steps do not depend
 * on each other. Each list stays null until getDependencies runs, and each list comes from one
 * relation key and one target class.
 */
package MITI.bridges.ThoughtSpot.common.Objects;

import MITI.MIRException;
import MITI.bridges.ThoughtSpot.common.ObjectCache;
import MITI.bridges.ThoughtSpot.common.RestClient;

import java.util.List;

import org.json.simple.JSONObject;

public class LogicalTable extends BaseObject {

    private String schema;

    private String database;

    private List<LogicalColumn> columns;

    private List<PhysicalTable> physicalTables;

    private List<LogicalRelationship> destinationOfRelationships;

    private List<LogicalRelationship> sourceOfRelationships;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // A missing "schemaStripe" or "databaseStripe" key gives null, and a value that is not a
        // string throws ClassCastException.
        this.schema = (String) jsonObject.get("schemaStripe");
        this.database = (String) jsonObject.get("databaseStripe");

    }

    public String getSchema() {
        return this.schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getDatabase() {
        return this.database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    @Override
    public void getDependencies(RestClient restClient, ObjectCache objectCache) throws MIRException {
        this.columns = restClient.parseObjects(getDebugObjectInfo(restClient).getOutDependencies("table_to_column"),
                objectCache, LogicalColumn.class);
        this.physicalTables = restClient.parseObjects(getDebugObjectInfo(restClient).getOutDependencies("logical_to_physical_table"),
                objectCache, PhysicalTable.class);

        // Both relationship lists hold LogicalRelationship objects and differ only in the relation
        // key they were read from.
        this.destinationOfRelationships = restClient.parseObjects(getDebugObjectInfo(restClient).getOutDependencies("destination_table_to_relationship"),
                objectCache, LogicalRelationship.class);
        this.sourceOfRelationships = restClient.parseObjects(getDebugObjectInfo(restClient).getOutDependencies("source_table_to_relationship"),
                objectCache, LogicalRelationship.class);
    }

    public List<LogicalColumn> getColumns() {
        return columns;
    }

    public List<PhysicalTable> getPhysicalTables() {
        return physicalTables;
    }

    public List<LogicalRelationship> getDestinationOfRelationships() {
        return destinationOfRelationships;
    }

    public List<LogicalRelationship> getSourceOfRelationships() {
        return sourceOfRelationships;
    }
}
