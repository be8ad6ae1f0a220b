/*
 * Builds one Dm1Attribute per row of the Attribute table, keyed by Attribute_ID, and links each
 * attribute to its parent Dm1Entity through Entity_ID. The version number passed to parseTable
 * decides which columns parseRow reads. Columns missing from older formats leave their fields at
 * zero. Domain and default references are always cleared, so these attributes keep their own
 * datatype, length and scale.
 */
package MITI.bridges.EmbarcaderoErStudio.Import.sdk;

import MITI.bridges.EmbarcaderoErStudio.Import.Dm1ObjectMap;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Table;
import MITI.bridges.EmbarcaderoErStudio.Import.Dm1Tables;

import java.util.List;

public class Dm1Attribute extends Dm1Datatype {

    private static final String TABLE_NAME = "Attribute";

    public static Dm1ObjectMap<Dm1Attribute> collection = new Dm1ObjectMap<Dm1Attribute>();

    /**
     * Bit masks tested against overrideDataBits. For example, a value of 0x0041 sets
     * OVERRIDE_BOUND_DEFAULT and OVERRIDE_DATATYPE, and no other flag listed here.
     */
    public static final int OVERRIDE_BOUND_DEFAULT = 0x0001;
    public static final int OVERRIDE_DECLARED_DEFAULT = 0x0002;
    public static final int OVERRIDE_BOUND_RULE = 0x0004;
    public static final int OVERRIDE_CHECK_CONSTRAINT = 0x0008;
    public static final int OVERRIDE_DEFINITION = 0x0010;
    public static final int OVERRIDE_NOTE = 0x0020;
    public static final int OVERRIDE_DATATYPE = 0x0040;
    public static final int OVERRIDE_FK_DATATYPE = 0x1000;

    /**
     * attributeId and entityId come from the AttributeId and EntityId columns, while the object id
     * and entity_ID come from Attribute_ID and Entity_ID. The two pairs are separate columns.
     */
    public int attributeId;
    public int modelId;
    public int entityId;
    public int entity_ID;
    /**
     * These name, text and role fields store id numbers from the row's *Id columns, not strings.
     */
    public int attributeName;
    public int columnName;
    public int definition;
    public int note;
    public int roleName;
    public int logicalRoleName;
    public boolean nullable;
    public int sequenceNo;
    public int roleNameSet;
    public int logicalRoleNameSet;
    public int overrideDataBits;
    public int flags;
    public int unifiedToId;
    public boolean identityColumn;
    public int identitySeed;
    public int identityIncrement;
    public boolean skipAttribute;
    public boolean isIndicateFK;
    public boolean isDuplicate;
    /**
     * Left unset by parseRow.
     */
    public Dm1Attribute next;
    public Dm1Entity parent;


    public Dm1Attribute(int id, int globalUserId) {
        super(id, globalUserId);

    }

    /**
     * version is passed to every row, so all rows of one table are read with the same column
     * layout.
     */
    public static void parseTable(Dm1Tables dm1TableTxtFile, int version) {
        Dm1Table dm1TableValues = dm1TableTxtFile.getTable(TABLE_NAME);
        if(dm1TableValues != null) {
            List<List<String>> rows = dm1TableValues.getRows();
            for (List<String> rowsValues : rows) {
                parseRow(dm1TableValues, rowsValues, version);
            }
            rows.clear();
        }
    }

    public static void parseRow(Dm1Table table, List<String> rowsValues, int version) {
        int diagramId = table.getInt(rowsValues, "DiagramId");
        int modelId = table.getInt(rowsValues, "ModelId");
        int entityId = table.getInt(rowsValues, "EntityId");
        int attributeId = table.getInt(rowsValues, "AttributeId");
        int attribute_ID = table.getInt(rowsValues, "Attribute_ID"); // Use as the Dictionary Object Id
        int entity_ID = table.getInt(rowsValues, "Entity_ID");
        int userDatatypeId = table.getInt(rowsValues, "UserDatatypeId");
        int ruleId = table.getInt(rowsValues, "RuleId");
        int domainId = table.getInt(rowsValues, "DomainId");
        int defaultId = table.getInt(rowsValues, "DefaultId");
        int attributeNameId = table.getInt(rowsValues, "AttributeNameId");
        int columnNameId = table.getInt(rowsValues, "ColumnNameId");
        int definitionId = table.getInt(rowsValues, "DefinitionId");
        // NoteId is read only from version 0x0259 (601). For example, at version 0x0258 (600) the
        // note stays 0 and Flags stays 0, but OverrideDataBits (from 0x0212, 530) is still read.
        int noteId = 0;
        if (version >= 0x0259)
        {
            noteId = table.getInt(rowsValues, "NoteId");
        }
        int roleNameId = table.getInt(rowsValues, "RoleNameId");
        int logicalRoleNameId = table.getInt(rowsValues, "LogicalRoleNameId");
        int datatypeId = table.getInt(rowsValues, "DatatypeId");
        int nullable = table.getInt(rowsValues, "Nullable");
        int attLength = table.getInt(rowsValues, "Length");
        int scale = table.getInt(rowsValues, "Scale");
        String identityColumn = table.getString(rowsValues, "IdentityColumn");
        int identitySeed = table.getInt(rowsValues, "IdentitySeed");
        int identityIncrement = table.getInt(rowsValues, "IdentityIncrement");
        int sequenceNo = table.getInt(rowsValues, "SequenceNo");
        int checkConstraintId = table.getInt(rowsValues, "CheckConstraintId");
        int defaultTextId = table.getInt(rowsValues, "DefaultTextId");
        int columnNameSet = table.getInt(rowsValues, "ColumnNameSet");
        int roleNameSet = table.getInt(rowsValues, "RoleNameSet");
        int logicalRoleNameSet = table.getInt(rowsValues, "LogicalRoleNameSet");
        int globalId = table.getInt(rowsValues, "GlobalId");
        int userDatatype = table.getInt(rowsValues, "UserDatatype");
        int overrideDataBits = 0;
        if (version >= 0x0212)
        {
            overrideDataBits = table.getInt(rowsValues, "OverrideDataBits");
        }
        int defaultNameId;
        int averageWidth;
        int percentNull;
        // Flags is read only from 0x0285 (645), and only inside the 0x0258 (600) branch.
        int flags = 0;
        if (version >= 0x0258)
        {
            defaultNameId = table.getInt(rowsValues, "DefaultNameId");
            if (version >= 0x02B7) {
                averageWidth = table.getInt(rowsValues, "AverageWidth");
                percentNull = table.getInt(rowsValues, "PercentNull");
            }
            if (version >= 0x0285)
            {
                flags = table.getInt(rowsValues, "Flags");
            }
        }
        // Stays 0 before version 0x02E9 (745).
        int unifiedToId = 0;
        if (version >= 0x02E9)
        {
            unifiedToId = table.getInt(rowsValues, "UnifiedToId");
            int nstFlag = table.getInt(rowsValues, "NSTFlag");
        }
        if (version >= 795)
        {
            int compareFlags = table.getInt(rowsValues, "CompareFlags");
        }
        if (version >= 800)
        {
            int physicalCompareFlags = table.getInt(rowsValues, "PhysicalCompareFlags");
        }
        if (version >= 1600)
        {
            int identityInd_PD = table.getInt(rowsValues, "IdentityInd_PD");
            int identityIncrement_PD = table.getInt(rowsValues, "IdentityIncrement_PD");
            int identitySeed_PD = table.getInt(rowsValues, "IdentitySeed_PD");
            int checkConstraint_PDId = table.getInt(rowsValues, "CheckConstraint_PDId");
            int datatype_PDId = table.getInt(rowsValues, "Datatype_PDId");
            int compositeDatatype_PDId = table.getInt(rowsValues, "CompositeDatatype_PDId");
            int Length_PD = table.getInt(rowsValues, "Length_PD");
            int scale_PD = table.getInt(rowsValues, "Scale_PD");
            int columnName_PDId = table.getInt(rowsValues, "ColumnName_PDId");
        }

        int global_User_ID = table.getInt(rowsValues, "Global_User_ID");

        // parent is whatever Dm1Entity.collection holds for Entity_ID at this point, so Entity
        // rows must be parsed first for the link to be set.
        Dm1Entity entity = Dm1Entity.collection.get(entity_ID);
        Dm1Attribute dm1TableValue = new Dm1Attribute(attribute_ID, global_User_ID);
        dm1TableValue.parent = entity;
        collection.add(dm1TableValue);
        dm1TableValue.attributeId = attributeId;
        dm1TableValue.modelId = modelId;
        dm1TableValue.entityId = entityId;
        dm1TableValue.entity_ID = entity_ID;
        dm1TableValue.attributeName = attributeNameId;
        dm1TableValue.columnName = columnNameId;
        dm1TableValue.definition = definitionId;
        dm1TableValue.overrideDataBits = overrideDataBits;
        dm1TableValue.note = noteId;
        dm1TableValue.roleName = roleNameId;
        dm1TableValue.logicalRoleName = logicalRoleNameId;
        dm1TableValue.roleNameSet = roleNameSet;
        dm1TableValue.logicalRoleNameSet = logicalRoleNameSet;

        dm1TableValue.datatype = datatypeId;
        // Only the exact value 1 means nullable, and 0 or any other number gives false.
        dm1TableValue.nullable = (nullable == 1 ? true : false);
        dm1TableValue.length = attLength;
        dm1TableValue.scale = scale;
        // Only an uppercase 'Y' as the first character gives true. The IdentityColumn value must
        // be non-empty, or charAt throws.
        dm1TableValue.identityColumn = (identityColumn.charAt(0) == 'Y' ? true : false);
        dm1TableValue.identitySeed = identitySeed;
        dm1TableValue.identityIncrement = identityIncrement;
        dm1TableValue.sequenceNo = sequenceNo;
        dm1TableValue.checkConstraintId = checkConstraintId;
        dm1TableValue.defaultTextId = defaultTextId;
        dm1TableValue.flags = flags;
        dm1TableValue.unifiedToId = unifiedToId;
        dm1TableValue.ruleId = 0; // Do not import domains.
        dm1TableValue.defaultId = 0; // Do not import defaults.
        // These three flags start out false for every parsed attribute.
        dm1TableValue.skipAttribute = false;
        dm1TableValue.isIndicateFK = false;
        dm1TableValue.isDuplicate = false;
    }
}
