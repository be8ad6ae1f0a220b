/*
 * Models a physical table as a leaf: getDependencies fetches nothing and parsing comes entirely
 * from the base class.
 */
package MITI.bridges.ThoughtSpot.common.Objects;

import MITI.MIRException;
import MITI.bridges.ThoughtSpot.common.ObjectCache;
import MITI.bridges.ThoughtSpot.common.RestClient;

public class PhysicalTable extends BaseObject {
    @Override
    public void getDependencies(RestClient restClient, ObjectCache objectCache) throws MIRException {

    }
}
