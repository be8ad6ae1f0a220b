/*
 * Builds MIR table classes from SAP R/3 records, with their fields, primary candidate key, foreign
 * keys with associations, and package placement. initTable makes a table the current item, and
 * initTableField adds attributes while the record's table name matches it, collecting key fields
 * in _currentPKs until createCandidateKey turns them into a key and clears the list.
 * initForeignKeys builds one foreign key across consecutive records in current_foreignKey and
 * completes it with makeFK when a record with another key name arrives. makeFK links the key to
 * the referenced table's candidate key and builds an association. initTablePackage collects
 * table-to-package names, which initTableDirectories uses to place the current table in a selected
 * package or drop it.
 */
package MITI.bridges.SapR3.Objects;

import MITI.MIRException;
import MITI.bridges.SapR3.Import.DatatypeMapper;
import MITI.bridges.SapR3.Import.DiagramUtil;
import MITI.bridges.SapR3.Import.MirUtil;
import MITI.bridges.SapR3.Import.Subsetter;
import MITI.bridges.SapR3.Import.UdpUtil;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectId;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectType;
import MITI.messages.MIRSapR3.MBI_SAPR3;
import MITI.sdk.MIRAssociation;
import MITI.sdk.MIRAssociationRole;
import MITI.sdk.MIRAssociationRoleNameMap;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDiagram;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRKey;
import MITI.sdk.MIRRelationshipProjection;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;

public class R3Tables extends R3OrderedObjectContainer<R3Tables.MirTable>
{
	/**
	 * A table class that keeps its SAP category, which initTableDirectories writes as the "Type"
	 * UDP.
	 */
	public static class MirTable extends MIRClass
	{
		public TableCategory Category;
	}

	/**
	 * Holds what buildFKeyAssociation copies onto the association; aggregation starts true and
	 * initForeignKeys clears it for OPT, REF or empty visibility.
	 */
	public static class R3ForeignKey extends MIRForeignKey
	{
		public boolean aggregation = true;
		public String leftMultiplicity;
		public String rightMultiplicity;
	}

	/**
	 * Maps SAP cardinality codes to MIR multiplicity strings; codes not listed map to Unknown,
	 * whose MIR id is "0".
	 */
	private enum Cardiality
	{
		Unknown ("", "0"),
		CN ("CN", "0..*"),
		C ("C", "0..1"),
		N ("N", "1..*"),
		One ("1", "1");

		Cardiality (String sapId, String mirId)
		{
			_sapId = sapId;
			_mirId = mirId;
		}

		private final String _sapId;
		private final String _mirId;

		public String getMirId()
		{
			return _mirId;
		}

		public String getSapId()
		{
			return _sapId;
		}

		static public Cardiality fromSapId (String id)
		{
			// The lookup map is built on the first call.
			if (_sapIndex == null)
				initIndex();
			// E.g. "CN" gives CN, with MIR id "0..*"; an unlisted code such as "X" gives Unknown.
			Cardiality c = _sapIndex.get (id);
			if (c == null)
				c = Cardiality.Unknown;
			return c;
		}

		private static Map<String, Cardiality> _sapIndex;

		static private void initIndex()
		{
			_sapIndex = new TreeMap<String, Cardiality>();
			for (Cardiality c : Cardiality.values())
				_sapIndex.put (c.getSapId(), c);
		}
	}

	/**
	 * Only DataElement's "E" is compared, in initTableField.
	 */
	private enum ComponentType
	{
		DataElement ("E"),
		BuiltinType (""),
		StructuredType ("S"),
		TableType ("L"),
		RefToNonActiveType ("N");

		private final String _id;

		ComponentType (String id)
		{
			_id = id;
		}

		public String getId()
		{
			return _id;
		}
	}

	/**
	 * getValue maps any unlisted category code to UNDEFINED, whose name is empty.
	 */
	private enum TableCategory
	{
		UNDEFINED ("", ""),
		TRANSP ("TRANSP", "Transparent table"),
		INTTAB ("INTTAB", "Structure"),
		CLUSTER ("CLUSTER", "Cluster table"),
		POOL ("POOL", "Pooled table"),
		VIEW ("VIEW", "General view structure"),
		APPEND ("APPEND", "Append structure");

		private final String _id;
		private final String _name;
		private static Map<String, TableCategory> _idToValue;

		TableCategory (String id, String name)
		{
			_id = id;
			_name = name;
		}

		public String getId()
		{
			return _id;
		}

		public String getName()
		{
			return _name;
		}

		public static TableCategory getValue (String id)
		{
			if (_idToValue == null)
				initIndexes();
			TableCategory value = _idToValue.get (id);
			if (value == null)
				value = UNDEFINED;
			return value;
		}

		private static void initIndexes()
		{
			_idToValue = new TreeMap<String, TableCategory>();
			TableCategory[] values = TableCategory.class.getEnumConstants();
			for (TableCategory value : values)
				_idToValue.put (value.getId(), value);
		}
	}

	private enum TableUDPs
	{
		Category ("Type");

		private String _name;

		TableUDPs (String name)
		{
			_name = name;
		}

		public String getName()
		{
			return _name;
		}
	}

	/* class-level variables */

	private Collection<MIRAttribute> _currentPKs = new ArrayList<MIRAttribute>();
	MIRJoin _multiStructuredFkJoin;
	/**
	 * Foreign key being built from consecutive initForeignKeys records; null when none is pending.
	 */
	R3ForeignKey current_foreignKey;

	/* constructor */

	public R3Tables()
	{
		super (R3ObjectType.Table);
	}

	/* methods */

	public void initTable (String[] tableRecord, MIRStoreModel mirModel) throws MIRException
	{
		String tableName = tryGetValue (tableRecord, 0);
		String catFlag = tryGetValue (tableRecord, 2);
		String tableDescription = tryGetValue (tableRecord, 3);

		MirTable mirTable = new MirTable();
		mirTable.setName (tableName);
		mirTable.setPhysicalName (tableName);
		mirTable.setDescription (tableDescription);

		mirTable.Category = TableCategory.getValue (catFlag);

		mirTable.setNativeType ("Table");

		R3ObjectId id = new R3ObjectId(R3ObjectType.Table, tableName);		
		mirTable.setNativeId (id.toString());
		mirTable.setNativeType ("Table");
		// Later field records are compared with this table's name.
		this.setCurrentItem (mirTable, tableName);

		// Other categories enter the object collection only through initTableDirectories, once
		// their package is selected.
		if (mirTable.Category == TableCategory.INTTAB)
		{
			// structures are registered in the object collection right away
			addObject (mirTable.getNativeId(), mirTable);
		}
	}

	/**
	 * Returns false when compareWithCurrentItem is negative, otherwise true; only a record whose
	 * table name matches the current table adds an attribute.
	 */
	public boolean initTableField (String[] fieldInfo, MIRStoreModel mirModel, DatatypeMapper datatypeMapper)
	{
		if (fieldInfo == null)
			return true;

		String tableName = tryGetValue (fieldInfo, 0);
		String fieldName = tryGetValue (fieldInfo, 1);
		String posId = tryGetValue (fieldInfo, 2);
		String domainRef = tryGetValue (fieldInfo, 3);
		String isPrimaryFlag = tryGetValue (fieldInfo, 4);
		String isNotNullFlag = tryGetValue (fieldInfo, 5);
		String domainComponentName = tryGetValue (fieldInfo, 6);
		String datatypeLenStr = tryGetValue (fieldInfo, 7);
		String datatypeScaleStr = tryGetValue (fieldInfo, 8);
		String componentTypeStr = tryGetValue (fieldInfo, 9);
		String description = tryGetValue (fieldInfo, 10);

		if (this.compareWithCurrentItem(tableName) < 0)
			return false;
		if (this.compareWithCurrentItem(tableName) > 0)
			return true;

		MIRAttribute mirAttribute = new MIRAttribute();
		mirAttribute.setPhysicalName (fieldName);

		// A primary-key field is never optional, even with a blank not-null flag.
		if (isNotNullFlag.equals ("X") || isPrimaryFlag.equals ("X"))
			mirAttribute.setOptional (false);
		else
			mirAttribute.setOptional (true);

		short fieldPos;
		int dtLength, dtScale;
		// An empty position, length or scale becomes 0; non-numeric text throws
		// NumberFormatException.
		if (posId != null && posId.length() > 0)
			fieldPos = Short.valueOf (posId);
		else
			fieldPos = 0;

		if (datatypeLenStr != null && datatypeLenStr.length() > 0)
			dtLength = Integer.valueOf (datatypeLenStr);
		else
			dtLength = 0;

		if (datatypeScaleStr != null && datatypeScaleStr.length() > 0)
			dtScale = Integer.valueOf (datatypeScaleStr);
		else
			dtScale = 0;

		MIRType mirType = null;
		// A data-element field ("E") takes the registered data element named in column 3, whose
		// description fills an empty field description; otherwise, or if it is not found, the
		// mapper builds a type from column 6 with the length and scale.
		if (componentTypeStr.equals (ComponentType.DataElement.getId()))
		{
			R3ObjectId refTypeId = new R3ObjectId(R3ObjectType.DataElement, domainRef);
			mirType = (MIRType) R3ObjectManager.getInstance().getObject (refTypeId);

			if (mirType != null && description.length() == 0)
				description = mirType.getDescription();
		}

		if (mirType == null)
			mirType = datatypeMapper.importDatatype (mirModel, domainComponentName, dtLength, dtScale, null);

		mirAttribute.setName (fieldName);
		mirAttribute.setDescription (description);
		mirAttribute.setPosition (fieldPos);
		String classNativeId = this.getCurrentItem().item.getNativeId();
		// E.g. the table's native id plus ".MATNR".
		mirAttribute.setNativeId (classNativeId + "." + fieldName);

		mirAttribute.addType (mirType);
		this.getCurrentItem().item.addFeature (mirAttribute);

		// Collected for createCandidateKey.
		if (isPrimaryFlag.equals ("X"))
			_currentPKs.add (mirAttribute);

		return true;
	}

	/**
	 * Returns the key name "FK_<table>_<field>", which the caller passes back as prevTableFKName.
	 * Records of one key are expected in sequence, and the pending key is completed with
	 * makeFK(null), without a diagram projection, only when a record with another name arrives.
	 */
	public String initForeignKeys (String prevTableFKName, String[] record, MIRStoreModel mirModel)
	{
		String tableName = tryGetValue (record, 0);
		String tailName = tryGetValue (record, 1);
		String pos = tryGetValue (record, 2);
		String end1table = tryGetValue (record, 3);
		String end1 = tryGetValue (record, 4);
		String end2 = tryGetValue (record, 5);
		String end2field = tryGetValue (record, 6);
		String end1card = tryGetValue (record, 7);
		String end2card = tryGetValue (record, 8);
		String vis = tryGetValue (record, 9);

		R3ObjectId tableId = new R3ObjectId(R3ObjectType.Table, tableName);
		MIRClass mirPrimaryTable = (MIRClass) this.getObject (tableId.toString());

		R3ObjectId end2Id = new R3ObjectId(R3ObjectType.Table, end2);
		MIRClass mirForeignTable = (MIRClass) this.getObject (end2Id.toString());

		String fkName = getFKName (tableName, tailName);

		// Once a key has been discarded, current_foreignKey is null and its remaining records,
		// which repeat the name, are skipped.
		if (current_foreignKey == null && fkName.equals (prevTableFKName))
			return fkName;

		// Only records whose check table equals the table and whose field name is non-empty
		// contribute; any other record discards or completes the pending key.
		if (tableName.equals (end1table) && (!end1.isEmpty()))
		{
			if (current_foreignKey != null && !current_foreignKey.getName().equals (fkName))
			{
				makeFK (null);
				current_foreignKey = null;
			}

			if (mirPrimaryTable != null && mirForeignTable != null)
			{
				// E.g. table MARA and field MATKL give name "FK_MARA_MATKL" and native id "<table
				// id>.FK_MATKL".
				String nativeId = mirPrimaryTable.getNativeId() + ".FK_" + tailName;

				if (current_foreignKey == null)
				{
					current_foreignKey = new R3ForeignKey();
					current_foreignKey.setName (fkName);
					current_foreignKey.setNativeId (nativeId);
					mirPrimaryTable.addKey (current_foreignKey);
				}

				// E.g. "CN" becomes C ("0..1") and "N" becomes One ("1"); an empty code becomes C
				// with OPT or REF visibility, One with KEY, ID or TEXT, and otherwise stays
				// Unknown ("0"). The right end maps end2card directly.
				Cardiality c1 = Cardiality.fromSapId (end1card);
				if (c1 == Cardiality.CN || (c1 == Cardiality.Unknown && (vis.equals ("OPT") || vis.equals ("REF"))))
					c1 = Cardiality.C;
				else if (c1 == Cardiality.N || (c1 == Cardiality.Unknown && (vis.equals ("KEY") || vis.equals ("ID") || vis
					.equals ("TEXT"))))
					c1 = Cardiality.One;

				current_foreignKey.leftMultiplicity = c1.getMirId();
				current_foreignKey.rightMultiplicity = Cardiality.fromSapId (end2card).getMirId();

				// A missing field drops the whole key, not only this field.
				MIRAttribute mirAttribute = (MIRAttribute) MirUtil.getFeature (mirPrimaryTable, end1);
				if (mirAttribute == null)
				{
					MBI_SAPR3.WRN_NO_FK_FIELD.log (end1, tableName, end2field, end2);
					current_foreignKey.delete();
					current_foreignKey = null;

					return fkName;
				}

				// A repeated field also drops the whole key.
				if (current_foreignKey.containsAttribute (mirAttribute))
				{
					MBI_SAPR3.WRN_FK_FIELD_DUPLICATION.log (current_foreignKey.getName(), tableName + "." + end1, end2 + "."
						+ end2field);

					current_foreignKey.delete();
					current_foreignKey = null;

					return fkName;
				}

				current_foreignKey.addAttribute (mirAttribute);
				if (vis.equals ("OPT") || vis.equals ("REF") || vis.length() == 0)
					current_foreignKey.aggregation = false;

				// pos selects the referenced table's primary-key field by its 1-based rank in
				// position order.
				MIRAttribute srcAttribute = getSrcAttribute (mirForeignTable, pos);
				if ((mirAttribute != null) && (srcAttribute != null))
				{
					MIRAssociationRoleNameMap nameMap = new MIRAssociationRoleNameMap();
					nameMap.addSourceAttribute (srcAttribute);
					nameMap.addDestinationAttribute (mirAttribute);
					current_foreignKey.addAssociationRoleNameMap (nameMap);
				}
			}
		}
		else
		{
			// A pending key with this record's name is deleted; a different one is completed.
			if (current_foreignKey != null && current_foreignKey.getName().equals (fkName))
			{
				current_foreignKey.delete();
				current_foreignKey = null;
			}
			else
			{
				makeFK (null);
				current_foreignKey = null;
			}
		}

		return fkName;
	}

	/**
	 * Sorts the primary candidate key's attributes by position and returns the posInt-th, counting
	 * from 1. E.g. pos "2" with positions 1, 3 and 5 returns the attribute at position 3. Returns
	 * null for an empty pos or a rank beyond the count; non-numeric text throws
	 * NumberFormatException.
	 */
	private MIRAttribute getSrcAttribute (MIRClass mirForeignTable, String pos)
	{
		MIRAttribute mirAttribute = null;
		if (pos != null && pos.length() > 0)
		{
			int posInt = Integer.parseInt (pos);
			MIRCandidateKey primaryCandidateKey = mirForeignTable.getPrimaryCandidateKey();
			java.util.ArrayList<MIRAttribute> attrs = new java.util.ArrayList<MIRAttribute> ((Collection) primaryCandidateKey.getAttributes());

			Collections.sort (attrs, new Comparator<MIRAttribute>()
			{
				@Override
				public int compare (MIRAttribute a1, MIRAttribute a2)
				{
					if (a1.getPosition() == a2.getPosition())
						return 0;
					return (a1.getPosition() > a2.getPosition()) ? 1 : -1;
				}
			});

			int index = 1;
			for (MIRAttribute a : attrs)
			{
				if (index == posInt)
				{
					mirAttribute = a;
					break;
				}
				index++;
			}
		}
		return mirAttribute;
	}

	public String getFKName (String tableCode, String tailCode)
	{
		return String.format ("FK_%s_%s", tableCode, tailCode);
	}

	/**
	 * Builds a unique key from the collected key fields, named "CK_" plus the physical name plus
	 * each field name in collection order, e.g. "CK_MARA_MANDT_MATNR". It becomes the primary
	 * candidate key only if the table has none yet. Returns null when nothing was collected.
	 */
	public MIRCandidateKey createCandidateKey()
	{
		OrderedItem currentItem = getCurrentItem();
		if (currentItem == null || currentItem.item == null || _currentPKs == null || _currentPKs.size() == 0)
			return null;

		Collection<MIRAttribute> keyAttributes = _currentPKs;
		MIRClass tableClass = (MIRClass) currentItem.item;

		MIRCandidateKey key = new MIRCandidateKey();

		StringBuilder key_Name = new StringBuilder();
		key_Name.append ("CK_" + tableClass.getPhysicalName());

		for (MIRAttribute attribute : keyAttributes)
		{
			key_Name.append ("_" + attribute.getName());
			key.addAttribute (attribute);
		}

		key.setName (key_Name.toString());
		key.setPhysicalName (key.getName());
		key.setUniqueKey (true);

		tableClass.addKey (key);

		if (tableClass.getPrimaryCandidateKey() == null)
			tableClass.addPrimaryCandidateKey (key);

		// Cleared so that the next table's key fields start empty.
		_currentPKs.clear();

		return key;
	}

	/**
	 * Does nothing without a pending key or name maps. For each name map it takes the first
	 * candidate key among the source attribute's keys, so a later map's key replaces an earlier
	 * one.
	 */
	public void makeFK (MIRDesignPackage mirSchemaPackage)
	{
		if (current_foreignKey == null || current_foreignKey.getAssociationRoleNameMapCount() == 0)
			return;

		MIRCandidateKey ck = null;
		Iterator nameMapIter = current_foreignKey.getAssociationRoleNameMaps().iterator();
		while (nameMapIter.hasNext())
		{
			MIRAssociationRoleNameMap rnm = (MIRAssociationRoleNameMap) nameMapIter.next();
			SortedSet<MIRKey> keys = (SortedSet<MIRKey>) (SortedSet) rnm.getSourceAttribute().getKeys();
			for (MIRKey k : keys)
				if (k instanceof MIRCandidateKey)
				{
					ck = (MIRCandidateKey) k;
					break;
				}
		}

		// Without a candidate key, no association is built.
		if (ck != null)
		{
			ck.addForeignKey (current_foreignKey);
			this.buildFKeyAssociation (current_foreignKey);
		}

		// The association is projected onto the package's first diagram only when a package is
		// passed; calls in this class pass null.
		if (mirSchemaPackage != null && mirSchemaPackage.getDiagramCount() > 0)
		{
			MIRDiagram mirDiagram = (MIRDiagram) mirSchemaPackage.getDiagramIterator().next();
			if (mirDiagram != null)
			{
				MIRAssociationRole fkAssocRole = current_foreignKey.getAssociationRole();
				if (fkAssocRole != null)
				{
					MIRAssociation fkAssociation = fkAssocRole.getAssociation();
					if (fkAssociation != null)
					{
						MIRRelationshipProjection rp = new MIRRelationshipProjection();
						rp.addSubjectModelObject (fkAssociation);
						rp.setName (fkAssociation.getName());
						mirDiagram.addPresentationElement (rp);
					}
				}
			}
		}
	}

	/**
	 * end1 is the referenced table with leftMultiplicity and end2 the key's table with
	 * rightMultiplicity and the foreign key. The association goes into the key table's parent
	 * package and, with both tables, into every diagram of that package.
	 */
	private void buildFKeyAssociation (R3ForeignKey fk)
	{
		MIRClass tableClass = fk.getAssociatedClass();
		MIRCandidateKey ck = fk.getCandidateKey();
		MIRClass ckTableClass = ck.getAssociatedClass();

		MIRAssociation newAssoc = new MIRAssociation();
		newAssoc.setAggregation (fk.aggregation);
		newAssoc.setUserDefined (false);

		MIRDesignPackage designPackage = (MIRDesignPackage) tableClass.getParent();
		designPackage.addNamespaceElement (newAssoc);

		MIRAssociationRole end1 = new MIRAssociationRole();
		end1.addAssociatedClass (ckTableClass);
		end1.setSource (true);
		end1.setMultiplicity (fk.leftMultiplicity);

		newAssoc.addAssociationRole (end1);

		MIRAssociationRole end2 = new MIRAssociationRole();
		end2.setSource (false);
		end2.addAssociatedClass (tableClass);
		end2.setMultiplicity (fk.rightMultiplicity);
		end2.addForeignKey (fk);

		newAssoc.addAssociationRole (end2);

		Iterator<MIRDiagram> diags = ((SortedSet<MIRDiagram>) (SortedSet) designPackage.getDiagrams()).iterator();
		while (diags.hasNext())
		{
			MIRDiagram dg = diags.next();
			DiagramUtil.addModelElement (dg, ckTableClass);
			DiagramUtil.addModelElement (dg, tableClass);
			DiagramUtil.addModelElement (dg, newAssoc);
		}

		// Det if the FK is mandatory or optional,
		// Then adjust the top multiplicity to the min/max

		boolean isMandatory = (fk.getAttributeCount() > 0);
		// The key is mandatory when it has fields and none is optional; the source end then
		// becomes "1", replacing leftMultiplicity.
		for (MIRAttribute ta : (SortedSet<MIRAttribute>) (SortedSet) fk.getAttributes())
		{
			if (ta.getOptional())
			{
				isMandatory = false;
				break;
			}
		}

		if (isMandatory)
			end1.setMultiplicity ("1");
	}

	/**
	 * Maps the table code in column 1 to the package in column 0; a later record for the same
	 * table overwrites it.
	 */
	public void initTablePackage (String[] record, Map<String, String> classPackageAssoc)
	{
		String packageName = tryGetValue (record, 0);
		String tableCode = tryGetValue (record, 1);
		classPackageAssoc.put (tableCode, packageName);
	}

	/**
	 * Drops the current table and returns null when no package is mapped. Drops it but still
	 * returns the lookup result when the package is unregistered or not selected. Otherwise it
	 * sets the category UDP, registers the table, and adds it to the package, to the "" data
	 * package imports and to every diagram of the package.
	 */
	public R3DesignPackage initTableDirectories (Map<String, String> classPackageAssoc, MIRStoreModel mirModel)
	{
		MirTable currentClass = this.getCurrentItem().item;
		String packageName = classPackageAssoc.get (currentClass.getName());
		if (packageName == null || packageName.isEmpty())
		{
			this.resetCurrentItem();
			return null;
		}

		R3ObjectId packageId = new R3ObjectId(R3ObjectType.Package, packageName);
		R3DesignPackage mirPackage = (R3DesignPackage) R3ObjectManager.getInstance().getObject (packageId);

		if (mirPackage == null || !Subsetter.isSelected (mirPackage))
			this.resetCurrentItem();
		else
		{
			UdpUtil.setUdp (mirModel, currentClass, TableUDPs.Category.getName(), currentClass.Category.getName());
			this.addObject (currentClass.getNativeId(), currentClass);

			mirPackage.addNamespaceElementUniqueName (currentClass);
			mirModel.getDataPackage("").addImportedNamespaceElementUniqueName (currentClass);

			SortedSet<MIRDiagram> diags = (SortedSet<MIRDiagram>) (SortedSet) mirPackage.getDiagrams();
			for (MIRDiagram diag : diags)
			{
				DiagramUtil.addModelElement (diag, currentClass);
			}
		}
		return mirPackage;
	}

	@Override
	protected String getItemId (String[] record)
	{
		// Column 0 is the table name, the same key initTable uses for the current item.
		return tryGetValue (record, 0);
	}

	@Override
	protected R3RepositoryStructure getRootTable()
	{
		return R3RepositoryStructure.Table;
	}
}
