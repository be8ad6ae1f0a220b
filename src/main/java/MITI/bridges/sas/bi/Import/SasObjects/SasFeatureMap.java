/*
 * Holds one feature map: the id of the classifier map it belongs to, plus two sets of feature ids,
 * one for sources and one for targets. Adding an id already in a set returns false and changes
 * nothing.
 */
package MITI.bridges.sas.bi.Import.SasObjects;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Class to model Source/target Feature map
 */
public class SasFeatureMap extends SasObjectBase
{
    private final Set<String> _featureSources;
    private final Set<String> _featureTargets;
    private final String _classifierMap;

    public SasFeatureMap(String id, String classifierMap)
    {
        // The name, description and both times stay empty; only the id and the owning classifier
        // map are given.
        super(id,"","","","");
        _classifierMap = classifierMap;
        _featureSources = new HashSet<String>();
        _featureTargets = new HashSet<String>();
    }

    public String getClassifierMap()
    {
        return _classifierMap;
    }

    public boolean addFeatureSource(String featureId)
    {
        return _featureSources.add(featureId);
    }

    public Iterator<String> getFeatureSources()
    {
        return _featureSources.iterator();
    }

    public boolean addFeatureTarget(String featureId)
    {
        return _featureTargets.add(featureId);
    }

    public Iterator<String> getFeatureTargets()
    {
        return _featureTargets.iterator();
    }
};
