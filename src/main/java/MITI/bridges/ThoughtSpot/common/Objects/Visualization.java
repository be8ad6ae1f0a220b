/*
 * Models a visualization that, after getDependencies runs, links to the logical columns it
 * references, to the filters under "filter_viz_to_filter" and to the question sheets under
 * "pinboard_viz_to_answer_sheet". A key missing from the debug reply passes null to parseObjects
 * for that list.
 */
package MITI.bridges.ThoughtSpot.common.Objects;

import MITI.MIRException;
import MITI.bridges.ThoughtSpot.common.ObjectCache;
import MITI.bridges.ThoughtSpot.common.RestClient;

import java.util.List;

import org.json.simple.JSONObject;

public class Visualization extends BaseObject {

    private List<LogicalColumn> referencedColumns;
    private List<Filter> filters;
    /**
     * All three lists stay null until getDependencies runs.
     */
    private List<QuestionAnswerSheet> answerSheets;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
    }

    @Override
    public void getDependencies(RestClient restClient, ObjectCache objectCache) throws MIRException {
        this.referencedColumns = restClient.parseObjects(getDebugObjectInfo(restClient).getOutDependencies("viz_to_referenced_columns"),
                objectCache, LogicalColumn.class);
        this.filters = restClient.parseObjects(getDebugObjectInfo(restClient).getOutDependencies("filter_viz_to_filter"),
                objectCache, Filter.class);

        // QuestionAnswerSheet also points to Visualization, so these two classes can refer to each
        // other.
        this.answerSheets = restClient.parseObjects(getDebugObjectInfo(restClient).getOutDependencies("pinboard_viz_to_answer_sheet"),
                objectCache, QuestionAnswerSheet.class);
    }

    public List<LogicalColumn> getReferencedColumns() {
        return referencedColumns;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public List<QuestionAnswerSheet> getAnswerSheets() {
        return answerSheets;
    }
}
