/*
 * Models a filter whose dependency step fetches its debug info once and resolves the
 * "filter_to_column" out-dependencies into LogicalColumn objects through the shared cache.
 */
package MITI.bridges.ThoughtSpot.common.Objects;

import MITI.MIRException;
import MITI.bridges.ThoughtSpot.common.ObjectCache;
import MITI.bridges.ThoughtSpot.common.RestClient;

import java.util.List;

public class Filter extends BaseObject {

    /**
     * Stays null until getDependencies has run.
     */
    private List<LogicalColumn> sourceColumns;

    @Override
    public void getDependencies(RestClient restClient, ObjectCache objectCache) throws MIRException {
        DebugObjectInfo debugObjectInfo = getDebugObjectInfo(restClient);

        this.sourceColumns = restClient.parseObjects(debugObjectInfo.getOutDependencies("filter_to_column"),
                objectCache, LogicalColumn.class);
    }

    public List<LogicalColumn> getSourceColumns() {
        return this.sourceColumns;
    }
}
