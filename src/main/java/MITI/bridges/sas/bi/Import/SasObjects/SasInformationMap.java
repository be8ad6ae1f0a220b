/*
 * Models a SAS information map: its fields, filters, prompts, joins, source object ids and source
 * code, plus the graph of mapping objects that joins and references are built from. String codes
 * read from metadata are turned into InformationMapTypes and MappingObjectStructureTypes through
 * lookups built on first use, and unknown or null codes become UNDEFINED. addField stores each
 * field and, except for hierarchies, indexes its sources by the name of the object they read. That
 * index lets getFields(String) later list every field source that uses a given object.
 */
package MITI.bridges.sas.bi.Import.SasObjects;

import MITI.MIRException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Class to model Information map
 */
public class SasInformationMap extends SasPrimaryObjectBase
{

    /**
     * Structure kinds of a mapping object, keyed by the exact string found in metadata. Matching
     * is case sensitive, so "CalculatedMeasure" is found but "CALCULATEDMEASURE" is not and yields
     * UNDEFINED.
     */
    public enum MappingObjectStructureTypes
    {
        UNDEFINED(""),
        MEASURE("MEASURE"),
        CALCULATEDMEASURE("CalculatedMeasure"),
        HIERARCHY("HIERARCHY"),
        FILTER("FILTER"),
        PROMPTFILTER("PROMPTFILTER");

        private final String _strType;

        private MappingObjectStructureTypes(String strType)
        {
            this._strType = strType;
        }

        public String getName()
        {
            return _strType;
        }

        private static Map<String, MappingObjectStructureTypes> _index;
        public static MappingObjectStructureTypes getValue(String name)
        {
            if(_index ==null)
            {
                initIndex();
            }
            // HashMap accepts a null key, so getValue(null), as called by the three-argument
            // MappingObject constructor, finds nothing and returns UNDEFINED.
            MappingObjectStructureTypes result = _index.get(name);
            if (result == null)
            {
                result = UNDEFINED;
            }
            return result;
        }

        private static void initIndex()
        {
            _index = new HashMap<String, MappingObjectStructureTypes>();
            MappingObjectStructureTypes[] values = MappingObjectStructureTypes.class.getEnumConstants();
            for(MappingObjectStructureTypes item : values)
            {
                _index.put(item.getName(), item);
            }
        }
    }

    /**
     * Type of the information map, matched by its full string; for example "InformationMap.OLAP"
     * gives OLAP, and any unlisted string gives UNDEFINED.
     */
    public enum InformationMapTypes
    {
        UNDEFINED(""),
        RELATIONAL("InformationMap.Relational"),
        OLAP("InformationMap.OLAP");

        private final String _strType;

        private InformationMapTypes(String strType)
        {
            this._strType = strType;
        }

        /**
         * This is private, so the type string is used only to build the lookup index.
         */
        private String getName()
        {
            return _strType;
        }

        private static Map<String, InformationMapTypes> _index;
        public static InformationMapTypes getValue(String name)
        {
            if(_index ==null)
            {
                initIndex();
            }
            InformationMapTypes result = _index.get(name);
            if (result == null)
            {
                result = UNDEFINED;
            }
            return result;
        }

        private static void initIndex()
        {
            _index = new HashMap<String, InformationMapTypes>();
            InformationMapTypes[] values = InformationMapTypes.class.getEnumConstants();
            for(InformationMapTypes item : values)
            {
                _index.put(item.getName(), item);
            }
        }
    }

    /**
     * Kinds of target that a MappingObjectReference can point at.
     */
    public enum MappingObjectReferenceType
    {
        UNKNOWN,
        DATAITEM,
        DATASOURCE,
        REPOSITORYITEM,
        REPOSDIMENSION,
        EXTERNALITEM,
        PROMPT
    }

    /**
     * Links a mapping object to the expression that uses it and to the kind of thing referenced.
     * The expression can be replaced later, but the object and the kind cannot.
     */
    public static class MappingObjectReference
    {
        private String _expression;
        private final MappingObject _object;
        private final MappingObjectReferenceType _refType;

        public MappingObjectReference(String expression, MappingObject object, MappingObjectReferenceType refType)
        {
            _expression = expression;
            _object = object;
            _refType = refType;
        }

        public String getExpression()
        {
            return _expression;
        }

        public void setExpression(String expression)
        {
            _expression = expression;
        }

        public MappingObject getObject()
        {
            return _object;
        }

        public MappingObjectReferenceType getType()
        {
            return _refType;
        }
    }

    /**
     * A node in a graph of mapping objects. Each node lists both its children and its parents, and
     * both lists keep insertion order and allow repeats.
     */
    public static class MappingObject
    {
        private final String _name;
        private final String _alias;
        private final String _description;
        private MappingObjectStructureTypes _structure;
        private final Collection<MappingObject> _children;
        private final Collection<MappingObject> _parents;
        private final Collection<MappingObjectReference> _references;

        public MappingObject(String name, String alias, String description)
        {
            this(name,alias,description, null);
        }

        public MappingObject(String name, String alias, String description, String structure)
        {
            _name = name;
            _alias = alias;
            _children = new ArrayList<MappingObject>();
            _parents = new ArrayList<MappingObject>();
            _references = new ArrayList<MappingObjectReference>();
            _description = description;
            // The structure string is resolved here; setStructure can override the result later.
            _structure = MappingObjectStructureTypes.getValue(structure);
        }

        public String getName() { return _name; }
        public String getAlias() { return _alias; }
        public String getDescription()
        {
            return _description;
        }

        /**
         * Keeps both directions in step, since the child records this object as a parent.
         * addParent is private, so parent links only arise through addChild.
         */
        public void addChild(MappingObject child)
        {
            _children.add(child);
            child.addParent(this);
        }

        private void addParent(MappingObject parent)
        {
            _parents.add(parent);
        }

        public Iterator<MappingObject> getChildren()
        {
            return _children.iterator();
        }

        public Iterator<MappingObject> getParents()
        {
            return _parents.iterator();
        }

        public MappingObjectStructureTypes getStructure()
        {
            return _structure;
        }

        public void setStructure(MappingObjectStructureTypes structureType)
        {
            _structure = structureType;
        }

        public void addReference(MappingObjectReference ref)
        {
            _references.add(ref);
        }

        public Iterator<MappingObjectReference> getReferences()
        {
            return _references.iterator();
        }

        /**
         * Scans the references in the order added and returns the first non-null one; it returns
         * null when the list is empty or holds only nulls.
         */
        public MappingObjectReference getFirstReference()
        {
            MappingObjectReference result = null;
            for(MappingObjectReference item : _references)
            {
                if(item!=null)
                {
                    result = item;
                    break;
                }
            }
            return result;
        }

    }

    /**
     * One source of an information map field: the field and object it comes from, the expression
     * used, and whether it is internal. The object string is the key under which addField indexes
     * the source.
     */
    public static class SasInformationMapFieldSource
    {
        private final String _field;
        private final String _object;
        private final String _expression;
        private final boolean _isInternal;

        public SasInformationMapFieldSource(String field, String object, String expression, boolean isInternal)
        {
            _field = field;
            _object = object;
            _isInternal = isInternal;
            _expression = expression;
        }

        public String getField()
        {
            return _field;
        }

        public String getObject()
        {
            return _object;
        }

        public String getExpression()
        {
            return _expression;
        }

        public boolean isInternal()
        {
            return _isInternal;
        }
    }

    /**
     * A field of the map with its structure type, alias and list of sources; the map uses the same
     * class for filters.
     */
    public static class SasInformationMapField
    {
        private final String _alias;
        private final String _name;
        private final String _description;
        private final MappingObjectStructureTypes _type;
        private final Collection<SasInformationMapFieldSource> _sources;

        public SasInformationMapField(String name, String description, MappingObjectStructureTypes type, String alias)
        {
            _name = name;
            _description = description;
            _sources = new ArrayList<SasInformationMapFieldSource>();
            _type = type;
            _alias = alias;
        }

        public String getName()
        {
            return _name;
        }

        public String getDescription()
        {
            return _description;
        }

        public Iterator<SasInformationMapFieldSource> getSources()
        {
            return _sources.iterator();
        }

        public void addSource(SasInformationMapFieldSource source)
        {
            _sources.add(source);
        }

        public MappingObjectStructureTypes getType()
        {
            return _type;
        }

        public String getAlias()
        {
            return _alias;
        }
    }

    /**
     * One condition of a join: an operator applied between two mapping objects.
     */
    public static class SasInformationMapJoinCondition
    {
        private final String _operator;
        private final MappingObject _left;
        private final MappingObject _right;
        public SasInformationMapJoinCondition(String operator, MappingObject left, MappingObject right)
        {
            _operator = operator;
            _left = left;
            _right = right;
        }

        public String getOperator()
        {
            return _operator;
        }

        public MappingObject getLeft()
        {
            return _left;
        }

        public MappingObject getRight()
        {
            return _right;
        }
    }

    public static class SasInformationMapJoin
    {
        private final MappingObject _rightDS;
        private final MappingObject _leftDS;
        private final String _id;
        private final String _joinRule;
        private final Collection<SasInformationMapJoinCondition> _conditions;

        /**
         * The right data source comes before the left one in the argument list, so callers must
         * pass them in that order.
         */
        public SasInformationMapJoin(MappingObject rightDS, MappingObject leftDS, String id, String joinRule)
        {
            _rightDS = rightDS;
            _leftDS = leftDS;
            _id = id;
            _joinRule = joinRule;
            _conditions = new ArrayList<SasInformationMapJoinCondition>();
        }
        public void addCondition(SasInformationMapJoinCondition condition)
        {
            _conditions.add(condition);
        }
        public Iterator<SasInformationMapJoinCondition> getConditions()
        {
            return _conditions.iterator();
        }

        public MappingObject getRightDS()
        {
            return _rightDS;
        }

        public MappingObject getLeftDS()
        {
            return _leftDS;
        }

        public String getId()
        {
            return _id;
        }

        public String getJoinRule()
        {
            return _joinRule;
        }
    }

    private final Collection<SasInformationMapField> _fields;
    private final Collection<SasPrompt> _prompts;
    private final Collection<SasInformationMapJoin> _joins;
    /**
     * Filters share the field class but are kept separately and never go into the source index.
     */
    private final Collection<SasInformationMapField> _filters;
    private final String _sourceCode;
    private final Set<SasObjectId> _sources;
    private final InformationMapTypes _type;
    /**
     * Maps a source object name to every field source that reads it, across all fields added so
     * far.
     */
    private final Map<String, Collection<SasInformationMapFieldSource>> _sourceObjectIndex;

    /**
     * type is resolved through InformationMapTypes.getValue, so an unrecognised type string still
     * builds a map, typed UNDEFINED.
     */
    public SasInformationMap(String id, String name, String description, String type, String createdTime, String updatedTime, String sourceCode) throws MIRException
    {
        super(id, name, description, createdTime, updatedTime);
        _type = InformationMapTypes.getValue(type);
        _sourceCode = sourceCode;
        _sources = new HashSet<SasObjectId>();
        _fields = new ArrayList<SasInformationMapField>();
        _joins =  new ArrayList<SasInformationMapJoin>();
        _sourceObjectIndex = new  HashMap<String, Collection<SasInformationMapFieldSource>>();
        _filters = new  ArrayList<SasInformationMapField>();
        _prompts = new  ArrayList<SasPrompt>();
    }

    public String getSourceCode()
    {
        return _sourceCode;
    }

    /**
     * Source ids go into a set, so adding an id already present returns false.
     */
    public boolean addSource(SasObjectId id)
    {
        return _sources.add(id);
    }

    public Iterator<SasObjectId> getSources()
    {
        return _sources.iterator();
    }

    public InformationMapTypes getType()
    {
        return _type;
    }

    /**
     * Joins, prompts and filters are kept as lists in the order they were added.
     */
    public void addJoin(SasInformationMapJoin join)
    {
        _joins.add(join);
    }

    public Iterator<SasInformationMapJoin> getJoins()
    {
        return _joins.iterator();
    }

    public void addFilter(SasInformationMapField filter)
    {
        _filters.add(filter);
    }

    public Iterator<SasInformationMapField> getFilters()
    {
        return _filters.iterator();
    }

    public void addPrompt(SasPrompt prompt)
    {
        _prompts.add(prompt);
    }

    public Iterator<SasPrompt> getPrompts()
    {
        return _prompts.iterator();
    }

    /**
     * Sources are indexed as they stand when this method is called, and any added to the field
     * afterwards are missing from the index, so fill a field's sources before adding it. Example:
     * a field with sources on objects A and B puts one entry under A and one under B; a second
     * field that also reads A adds a second entry under A.
     */
    public void addField(SasInformationMapField field)
    {
        _fields.add(field);
        //hierarchies are not indexed by source object
        if (field.getType() == MappingObjectStructureTypes.HIERARCHY) return;
        for(Iterator<SasInformationMapFieldSource> iter =field.getSources();iter.hasNext();)
        {
            SasInformationMapFieldSource item = iter.next();
            // The index list for an object is created on first use and appended to after that.
            Collection<SasInformationMapFieldSource> list = _sourceObjectIndex.get(item.getObject());
            if(list==null)
            {
                list = new ArrayList<SasInformationMapFieldSource>();
                _sourceObjectIndex.put(item.getObject(),list);
            }
            list.add(item);
        }
    }

    /**
     * Returns every field, hierarchies included, in the order added.
     */
    public Iterator<SasInformationMapField> getFields()
    {
        return  _fields.iterator();
    }

    /**
     * Returns the indexed list itself rather than a copy, and returns null, not an empty
     * collection, when no non-hierarchy field reads the named object.
     */
    public Collection<SasInformationMapFieldSource> getFields(String objectName)
    {
        return _sourceObjectIndex.get(objectName);
    }

}
