/*
 * Models a data source whose parsing comes entirely from the base class and whose dependency step
 * fetches nothing, so it keeps no links to other objects.
 */
package MITI.bridges.ThoughtSpot.common.Objects;

import MITI.MIRException;
import MITI.bridges.ThoughtSpot.common.ObjectCache;
import MITI.bridges.ThoughtSpot.common.RestClient;

import org.json.simple.JSONObject;

public class DataSource extends BaseObject {

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
    }

    @Override
    public void getDependencies(RestClient restClient, ObjectCache objectCache) throws MIRException {
    }
}
