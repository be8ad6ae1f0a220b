/*
 * Offers a postprocess step for a classifier that returns without reading or changing it.
 */
package MITI.bridges.json.Import.postprocessor;

import MITI.sdk.MIRClassifier;

public class JsonObjectDatabaseProcessor {

    public void postprocess(MIRClassifier clazz) {
        if (null == null) {
            return;
        }
    }

}
