/*
 * Models a relationship whose dependency step resolves the "relationship_to_referenced_columns"
 * out-dependencies into LogicalColumn objects through the shared cache.
 */
package MITI.bridges.ThoughtSpot.common.Objects;

import MITI.MIRException;
import MITI.bridges.ThoughtSpot.common.ObjectCache;
import MITI.bridges.ThoughtSpot.common.RestClient;

import java.util.List;

public class LogicalRelationship extends BaseObject {

    /**
     * Stays null until getDependencies has run.
     */
    private List<LogicalColumn> referencedColumns;

    @Override
    public void getDependencies(RestClient restClient, ObjectCache objectCache) throws MIRException {
        this.referencedColumns = restClient.parseObjects(getDebugObjectInfo(restClient).getOutDependencies("relationship_to_referenced_columns"),
                objectCache, LogicalColumn.class);
    }

    /**
     * Returns the list that parseObjects produced.
     */
    public List<LogicalColumn> getReferencedColumns() {
        return this.referencedColumns;
    }
}
