package MITI.bridges.ThoughtSpot.common.Objects;

import MITI.MIRException;
import MITI.bridges.ThoughtSpot.common.ObjectCache;
import MITI.bridges.ThoughtSpot.common.RestClient;

/**
 * A sticker; answers and pinboards are selected by its name.
 */
public class Tag extends BaseObject {
    /**
     * Nothing is resolved for a tag, and nothing is added to the cache.
     */
    @Override
    public void getDependencies(RestClient restClient, ObjectCache objectCache) throws MIRException {

    }
}
