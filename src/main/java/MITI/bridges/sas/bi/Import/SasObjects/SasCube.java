/*
 * Models an OLAP cube read from SAS metadata, together with its nested parts: dimensions that hold
 * hierarchies, levels and measures, plus aggregations and classifier map ids. Hierarchies and
 * aggregations name their levels by string id rather than holding SasLevel objects, and feature
 * maps are referenced the same way. Numeric level codes are mapped to SasLevelTypes through a
 * lookup built on first use, and unknown codes fall back to UNDEFINED.
 */
package MITI.bridges.sas.bi.Import.SasObjects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Class to model a cube
 */
public class SasCube extends SasPrimaryObjectBase
{
    private final String _cubeType;
    private final String _path;
    private final Collection<SasDimension> _dimensions;
    private final Collection<SasAggregation> _aggregations;
    /**
     * Ids of classifier maps, kept as a set so an id added twice is stored once.
     */
    private final Set<String> _classifierMaps;

    public enum SasLevelTypes
    {
        /**
         * Codes other than 0 and 1 are single bits from 8 up to 4096; getValue matches a code
         * exactly, so an unlisted value such as 24 has no entry and yields UNDEFINED.
         */
        UNDEFINED(0, "Undefined"),
        REGULAR(1,"Regular"),
        TIME(8, "Time"),
        YEARS(16, "Years"),
        HALF_YEARS(32, "Half_years"),
        QUARTERS(64, "Quarters"),
        MONTHS(128, "Months"),
        WEEKS(256, "Weeks"),
        DAYS(512, "Days"),
        HOURS(1024, "Hours"),
        MINUTES(2048, "Minutes"),
        SECONDS(4096, "Seconds");

        private final int _id;
        private final String _name;
        /**
         * Built lazily by the first getValue call and shared by every later lookup.
         */
        private static Map<Integer,SasLevelTypes> _idIndex;
        private SasLevelTypes(int id, String name)
        {
            _id = id;
            _name = name;
        }
        public int getId()
        {
            return _id;
        }
        public String getName()
        {
            return _name;
        }
        /**
         * Example: getValue(64) returns QUARTERS, while getValue(2) finds no entry and returns
         * UNDEFINED, so the result is never null.
         */
        public static SasLevelTypes getValue(int id)
        {
            if(_idIndex==null)
            {
                initIndexes();
            }
            SasLevelTypes result = _idIndex.get(id);
            if(result==null)
            {
                result=UNDEFINED;
            }
            return result;
        }
        private static void initIndexes()
        {
            _idIndex = new HashMap<Integer, SasLevelTypes>();
            // getEnumConstants returns every constant, and since the codes are all distinct, no
            // entry overwrites another.
            SasLevelTypes[] values = SasLevelTypes.class.getEnumConstants();
            for(SasLevelTypes item : values)
            {
                _idIndex.put(item.getId(), item);
            }
        }
    }

    /**
     * Tells a plain measure apart from a calculated one; SasMeasure fixes it through its
     * constructors.
     */
    public enum SasMeasureTypes
    {
        MEASURE,
        CALCULATEDMEASURE,
    };

    /**
     * A transformation attached to a measure: a role string plus the ids of its sources, kept in a
     * list so order and repeats are preserved.
     */
    public static class SasTransformation extends SasObjectBase
    {
        private final String _role;
        private final Collection<SasObjectId> _sources;
        public SasTransformation(String id, String name, String description, String createTime, String updateTime, String role)
        {
            super(id, name, description, createTime, updateTime);
            _role = role;
            _sources = new ArrayList<SasObjectId>();
        }
        public String getRole()
        {
            return _role;
        }
        public void addSource(SasObjectId transformation)
        {
            _sources.add(transformation);
        }
        public Iterator<SasObjectId> getSources()
        {
            return _sources.iterator();
        }
    };

    /**
     * An aggregation of the cube, naming its levels by id in a set; it carries no create or update
     * time.
     */
    public static class SasAggregation extends SasObjectBase
    {
        private final String _type;
        private final Set<String> _levels;
        public SasAggregation(String id, String name, String description, String type)
        {
            super(id, name, description, "", "");
            _type = type;
            _levels = new HashSet<String>();
        }
        public String getType()
        {
            return _type;
        }
        public boolean addLevel(String level)
        {
            return _levels.add(level);
        }
        public Iterator<String> getLevels()
        {
            return _levels.iterator();
        }
    };

    public static class SasLevel extends SasObjectBase
    {
        private final String _uniqueName;
        private final Set<String> _featureMaps;
        private final SasLevelTypes _type;
        /**
         * type is the raw numeric level code; it is converted once here through
         * SasLevelTypes.getValue, so an unknown code becomes UNDEFINED.
         */
        public SasLevel(String id, String name, String description, int type, String uniqueName)
        {
            super(id,name, description, "", "");
            _type = SasLevelTypes.getValue(type);
            _featureMaps = new HashSet<String>();
            _uniqueName = uniqueName;
        }
        public boolean addFeatureMap(String featureMap)
        {
            return _featureMaps.add(featureMap);
        }
        public Iterator<String> getFeatureMaps()
        {
            return _featureMaps.iterator();
        }
        public SasLevelTypes getType()
        {
            return _type;
        }
        public String getUniqueName()
        {
            return _uniqueName;
        }
    };

    public static class SasMeasure extends SasObjectBase
    {
        private final SasCube.SasMeasureTypes _type;
        private final String _operation;
        private final String _uniqueName;
        private final Set<String> _featureMaps;
        /**
         * Transformations that target this measure, in the order they were added.
         */
        private final Collection<SasTransformation> _targetTransformations;

        /**
         * The public constructor always makes a plain MEASURE; only subclasses such as
         * SasCalculatedMeasure reach the protected constructor to choose another type.
         */
        public SasMeasure(String id, String name, String description, String operation, String uniqueName)
        {
            this(id,name, description, operation, uniqueName, SasMeasureTypes.MEASURE);
        }
        protected SasMeasure(String id, String name, String description, String operation, String uniqueName, SasMeasureTypes type)
        {
            super(id, name, description, "", "");
            _operation = operation;
            _uniqueName = uniqueName;
            _type = type;
            _featureMaps = new HashSet<String>();
            _targetTransformations = new ArrayList<SasTransformation>();
        }
        public SasMeasureTypes getType()
        {
            return _type;
        }
        public boolean addFeatureMap(String featureMap)
        {
            return _featureMaps.add(featureMap);
        }
        public Iterator<String> getFeatureMaps()
        {
            return _featureMaps.iterator();
        }
        public void addTargetTransformation(SasTransformation trans)
        {
            _targetTransformations.add(trans);
        }
        public Iterator<SasTransformation> getTransformations()
        {
            return _targetTransformations.iterator();
        }
        public String getOperation()
        {
            return _operation;
        }
        public String getUniqueName()
        {
            return _uniqueName;
        }
    };

    public static class SasCalculatedMeasure extends SasMeasure
    {
        public SasCalculatedMeasure(String id, String name, String description, String operation, String uniqueName)
        {
            super(id,name, description, operation, uniqueName, SasMeasureTypes.CALCULATEDMEASURE);
        }
    };

    public static class SasHierarchy extends SasObjectBase
    {
        private final Collection<String> _levels;
        private final boolean _isDefault;

        public SasHierarchy(String id, String name, String description, boolean isDefault)
        {
            super(id, name, description, "", "");
            // A LinkedHashSet keeps level ids in the order they were added, which is the
            // hierarchy's level order, and drops a level id added twice.
            _levels = new LinkedHashSet<String>();
            _isDefault = isDefault;
        }
        public void addLevel(String level)
        {
            _levels.add(level);
        }
        public Iterator<String> getLevels()
        {
            return _levels.iterator();
        }
        public boolean isDefault()
        {
            return _isDefault;
        }
    }
    /**
     * A dimension's hierarchies, measures and levels are held in hash sets, so iterating them does
     * not follow the order in which they were added.
     */
    public static class SasDimension extends SasObjectBase
    {
        private final String _dimensionType;
        private final Collection<SasHierarchy> _hierarchies;
        private final Collection<SasMeasure> _measures;
        private final Collection<SasLevel> _levels;
        /**
         * Unlike the other constructors here, this one takes the dimension type before the
         * description.
         */
        public SasDimension(String id, String name, String dimensionType, String description, String createdTime, String updatedTime)
        {
            super(id, name,description, createdTime, updatedTime);
            _dimensionType = dimensionType;
            _hierarchies = new HashSet<SasHierarchy>();
            _measures = new HashSet<SasMeasure>();
            _levels = new HashSet<SasLevel>();
        }
        public String getDimensionType()
        {
            return _dimensionType;
        }
        public Iterator<SasHierarchy> getHierarchies()
        {
            return _hierarchies.iterator();
        }
        public void addHierarchy(SasHierarchy hierarchy)
        {
            _hierarchies.add(hierarchy);
        }
        public Iterator<SasMeasure> getMeasures()
        {
            return _measures.iterator();
        }
        public void addMeasure(SasMeasure measure)
        {
            _measures.add(measure);
        }
        public void addLevel(SasLevel level)
        {
            _levels.add(level);
        }
        public Iterator<SasLevel> getLevels()
        {
            return _levels.iterator();
        }
    }

    /**
     * The cube type and path come last, after the two times. Dimensions and aggregations are kept
     * in lists in the order added, so repeats are kept too.
     */
    public SasCube(String id, String name, String description, String createdTime, String updatedTime, String type, String path)
    {
        super(id, name, description, createdTime, updatedTime);
        _dimensions = new ArrayList<SasDimension>();
        _aggregations = new ArrayList<SasAggregation>();
        _classifierMaps = new HashSet<String>();
        _cubeType = type;
        _path = path;
    }

    public String getCubeType()
    {
        return _cubeType;
    }

    public String getPath()
    {
        return _path;
    }

    public Iterator<SasDimension> getDimensions()
    {
        return _dimensions.iterator();
    }

    public void addDimension(SasDimension dimension)
    {
        _dimensions.add(dimension);
    }

    public Iterator<SasAggregation> getAggregations()
    {
        return _aggregations.iterator();
    }

    public void addAggregation(SasAggregation aggregation)
    {
        _aggregations.add(aggregation);
    }

    public Iterator<String> getClassifierMaps()
    {
        return _classifierMaps.iterator();
    }

    /**
     * Returns false if the id was already recorded.
     */
    public boolean addClassifierMap(String classifierMapId)
    {
        return _classifierMaps.add(classifierMapId);
    }
};
