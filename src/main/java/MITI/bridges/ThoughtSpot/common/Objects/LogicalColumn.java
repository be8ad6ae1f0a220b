/*
 * Models a logical column that, once getDependencies runs, links to the logical columns it
 * references and to its physical columns, each list read from its own relation key.
 */
package MITI.bridges.ThoughtSpot.common.Objects;

import MITI.MIRException;
import MITI.bridges.ThoughtSpot.common.ObjectCache;
import MITI.bridges.ThoughtSpot.common.RestClient;

import java.util.List;

import org.json.simple.JSONObject;

public class LogicalColumn extends BaseObject {

    /**
     * Both lists stay null until getDependencies has run, because parse does not set them.
     */
    private List<LogicalColumn> sourceColumns;

    private List<PhysicalColumn> physicalColumns;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
    }

    @Override
    public void getDependencies(RestClient restClient, ObjectCache objectCache) throws MIRException {
        // getDebugObjectInfo is called once for each of the two relations, so each list comes from
        // its own call.
        this.sourceColumns = restClient.parseObjects(getDebugObjectInfo(restClient).getOutDependencies("column_to_referenced_columns"),
                objectCache, LogicalColumn.class);
        this.physicalColumns = restClient.parseObjects(getDebugObjectInfo(restClient).getOutDependencies("column_to_physical_column"),
                objectCache, PhysicalColumn.class);
    }

    public List<LogicalColumn> getSourceColumns() {
        return sourceColumns;
    }

    public List<PhysicalColumn> getPhysicalColumns() {
        return physicalColumns;
    }
}
