/*
 * Holds a classifier map as three sets of ids: source classifiers as SasObjectId, and target
 * classifiers and feature maps as plain strings. Because these are sets, an add call with an id
 * already present returns false and stores nothing.
 */
package MITI.bridges.sas.bi.Import.SasObjects;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Class to model Classifier map
 */
public class SasClassifierMap extends SasObjectBase
{
    private final Set<SasObjectId> _sources;
    private final Set<String> _targets;
    private final Set<String> _featureMaps;

    public SasClassifierMap(String id)
    {
        // Only the id is known; the name, description and both times are left empty.
        super(id,"","","","");
        _sources = new HashSet<SasObjectId>();
        _targets = new HashSet<String>();
        _featureMaps = new HashSet<String>();
    }

    public boolean addSourceClassifier(SasObjectId classifier)
    {
        return _sources.add(classifier);
    }

    public Iterator<SasObjectId> getSourceClassifiers()
    {
        return _sources.iterator();
    }

    public boolean addTargetClassifier(String classifier)
    {
        return _targets.add(classifier);
    }

    public Iterator<String> getTargetClassifiers()
    {
        return _targets.iterator();
    }

    public boolean addFeatureMap(String featureMap)
    {
        return _featureMaps.add(featureMap);
    }

    public Iterator<String> getFeatureMaps()
    {
        return _featureMaps.iterator();
    }
};
