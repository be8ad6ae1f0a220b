/*
 * Models a question sheet that, after getDependencies runs, links to its worksheets as
 * LogicalTable objects, to its filters and to its visualizations. Visualization links back to
 * sheets of this kind through "pinboard_viz_to_answer_sheet", so the two classes can refer to each
 * other.
 */
package MITI.bridges.ThoughtSpot.common.Objects;

import MITI.MIRException;
import MITI.bridges.ThoughtSpot.common.ObjectCache;
import MITI.bridges.ThoughtSpot.common.RestClient;

import java.util.List;

import org.json.simple.JSONObject;

public class QuestionAnswerSheet extends BaseObject {

    private List<LogicalTable> worksheets;
    private List<Filter> filters;
    private List<Visualization> visualizations;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
    }

    //get all dependencies
    @Override
    public void getDependencies(RestClient restClient, ObjectCache objectCache) throws MIRException {
        // Worksheets are resolved as LogicalTable, so each one carries that class's schema,
        // database and linked lists.
        this.worksheets = restClient.parseObjects(getDebugObjectInfo(restClient).getOutDependencies("answer_sheet_to_worksheet"),
                objectCache, LogicalTable.class);
        this.filters = restClient.parseObjects(getDebugObjectInfo(restClient).getOutDependencies("answer_sheet_to_filter"),
                objectCache, Filter.class);
        this.visualizations = restClient.parseObjects(getDebugObjectInfo(restClient).getOutDependencies("answer_sheet_to_visualization"),
                objectCache, Visualization.class);
    }

    public List<LogicalTable> getWorksheets() {
        return worksheets;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public List<Visualization> getVisualizations() {
        return visualizations;
    }
}
