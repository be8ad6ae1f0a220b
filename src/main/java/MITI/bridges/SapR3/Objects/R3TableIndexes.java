/*
 * Builds MIR indexes from SAP R/3 secondary-index header records, then attaches member fields from
 * field records. initTableIndexes creates an index and looks up its table through the
 * R3ObjectManager singleton; the index becomes the current item only when that table exists.
 * initTableIndexField then adds members to the current index. Header and field records are matched
 * by the "index:table" key from getIndexId, and getItemId builds the same key.
 */
package MITI.bridges.SapR3.Objects;

import MITI.MIRException;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectId;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectType;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRIndex;
import MITI.sdk.MIRIndexMember;

/**
 * Handles "secondary index" SAP R/3 objects
 */

public class R3TableIndexes extends R3OrderedObjectContainer<MIRIndex>
{
	public R3TableIndexes()
	{
		super (R3ObjectType.TableIndex);
	}

	public void initTableIndexes (String[] headerRecord) throws MIRException
	{
		String tableName = tryGetValue (headerRecord, 0);
		String indexName = tryGetValue (headerRecord, 1);
		String isUnique = tryGetValue (headerRecord, 2);
		String description = tryGetValue (headerRecord, 4);

		MIRIndex mirIndex = new MIRIndex();
		mirIndex.setName (indexName);
		mirIndex.setPhysicalName (indexName);
		mirIndex.setDescription (description);
		mirIndex.setNativeType ("Index");

		R3ObjectId id = new R3ObjectId(R3ObjectType.TableIndex, indexName);		
		// The native id joins the object type id, table and index, e.g. table MARA and index Z01
		// give "<type id>_MARA.Z01"; member ids in initTableIndexField extend it with ".<field>".
		mirIndex.setNativeId (String.format ("%s_%s.%s", id.type.getId(), tableName, indexName));
		
		// Only the flag "X" marks the index unique; any other value makes it non-unique.
		if (isUnique.equals ("X"))
			mirIndex.setUnique (true);
		else
			mirIndex.setUnique (false);

		MIRClass mirRelatedClass = (MIRClass) R3ObjectManager.getInstance().getObject ( new R3ObjectId(R3ObjectType.Table, tableName) );

		if (mirRelatedClass != null)
		{
			mirIndex.addAssociatedClass (mirRelatedClass);
			// Keyed as "Z01:MARA", the same key initTableIndexField and getItemId derive from a
			// record's columns 0 and 1.
			this.setCurrentItem (mirIndex, getIndexId(indexName, tableName));
		}
		else
			this.resetCurrentItem();
	}
	
	private String getIndexId (String indexName, String tableName)
	{
		return String.format ("%s:%s", indexName, tableName);
	}

	public boolean initTableIndexField (String[] record) throws MIRException
	{
		if (record == null)
			return true;

		String tableName = tryGetValue (record, 0);
		String indexName = tryGetValue (record, 1);
		String posId = tryGetValue (record, 2);
		String fieldName = tryGetValue (record, 3);
		String sort = tryGetValue (record, 4);
		String indexId = getIndexId(indexName, tableName);

		// Only a record whose key equals the current item's adds a member: a negative comparison
		// returns false, a positive one returns true without change.
		if (this.compareWithCurrentItem(indexId) < 0)
			return false;
		if (this.compareWithCurrentItem(indexId) > 0)
			return true;

		MIRIndex mirIndex = this.getCurrentItem().item;

		// A field the table class lacks adds no member.
		MIRAttribute fieldAttribute = (MIRAttribute) mirIndex.getAssociatedClass().getFeature (fieldName);
		if (fieldAttribute != null)
		{
			MIRIndexMember indexMember = new MIRIndexMember();
			indexMember.setName (fieldName);
			indexMember.setNativeId (mirIndex.getNativeId() + "." + fieldName);
			
			if (posId != null && posId.length() > 0)
			{
				// A non-numeric position throws NumberFormatException.
				Short pos = Short.valueOf (posId);
				indexMember.setPosition (pos);
			}

			// Sort flag "X" sets sort order 2; any other value leaves the default.
			if (sort != null && sort.equals ("X"))
				indexMember.setSortOrder ((byte)2);

			indexMember.addAttribute (fieldAttribute);
			mirIndex.addIndexMember (indexMember);
		}
		
		return true;
	}

	@Override
	protected String getItemId (String[] record)
	{
		String tableName = tryGetValue (record, 0);
		String indexName = tryGetValue (record, 1);
		return getIndexId(indexName, tableName);
	}

	@Override
	protected R3RepositoryStructure getRootTable()
	{
		return R3RepositoryStructure.SecondaryIndexHeader;
	}
}
