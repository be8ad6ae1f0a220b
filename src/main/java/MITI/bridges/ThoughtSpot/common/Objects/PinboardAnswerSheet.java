/*
 * Models a pinboard sheet whose dependency step resolves the "pinboard_sheet_to_visualization"
 * out-dependencies into Visualization objects through the shared cache.
 */
package MITI.bridges.ThoughtSpot.common.Objects;

import MITI.MIRException;
import MITI.bridges.ThoughtSpot.common.ObjectCache;
import MITI.bridges.ThoughtSpot.common.RestClient;

import java.util.List;

import org.json.simple.JSONObject;

public class PinboardAnswerSheet extends BaseObject {

    /**
     * Stays null until getDependencies runs, and getVizualizations returns it unchanged.
     */
    private List<Visualization> vizualizations;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
    }

    @Override
    public void getDependencies(RestClient restClient, ObjectCache objectCache) throws MIRException {
        this.vizualizations = restClient.parseObjects(getDebugObjectInfo(restClient).getOutDependencies("pinboard_sheet_to_visualization"),
                objectCache, Visualization.class);
    }

    public List<Visualization> getVizualizations() {
        return vizualizations;
    }
}
