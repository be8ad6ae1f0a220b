/*
 * Models a SAS table as a primary object that holds an ordered list of columns and a member type,
 * and records its library as a referenced container when it is built. Columns are SasObjectBase
 * entries whose type is decoded from a one-letter code and which also carry a length. SasKeyWord
 * is a plain name and id pair.
 */
package MITI.bridges.sas.bi.Import.SasObjects;

import MITI.bridges.sas.bi.Import.SasObjectTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SasTable extends SasPrimaryObjectBase
{
	private final Collection<SasColumn> _columns;
	private final String _memberType;
	
	
	/**
	 * Takes the name before the id, the reverse of the base constructor; the super call swaps them
	 * back.
	 */
	public SasTable(
			String name,
			String id,
			String description,
			String created,
			String updated,
			String libraryId,
			String memberType)
	{
		super(id, name, description, created, updated);

		_memberType = memberType;
		
		_columns = new ArrayList<SasColumn>();
		
		// Each table starts with one LIBRARY reference carrying libraryId, which may be null.
		addReferencedContainers(new SasReference(SasObjectTypes.LIBRARY, libraryId));		
	}
	
	public Iterator<SasColumn> getColumns()
	{
		return _columns.iterator();
	}
	
	public void addColumn(SasColumn column)
	{
		_columns.add(column);
	}
	
	public String getMemberType()
	{
		return _memberType;
	}
	
	public static class SasColumn extends SasObjectBase
	{
		private SasColumnTypes _columnType;
		private int _columnLength;

		public SasColumn(
			String name,
			String id,
			String description,
			String columnTypeId,
			int columnLength)
		{
			// Columns pass empty created and updated strings, so getCreated and getUpdated on a
			// column return the current time in the yyyy-MM-dd HH:mm:ss format.
			super(id, name, description, "", "");

			// An unknown or null code maps to Undefined; for example, "N" gives Numeric and "X"
			// gives Undefined.
			_columnType = SasColumnTypes.getValue(columnTypeId);
			_columnLength = columnLength;
		}
		
		public SasColumnTypes getColumnType()
		{
			return _columnType;
		}
		
		public int getColumnLength()
		{
			return _columnLength;
		}
	}
	
	public static class SasKeyWord
	{
		private final String _name;
		private final String _id;
		
		public SasKeyWord(
			String name, 
			String id)
		{
			_name = name;
			_id = id;
		}
		
		public String getName()
		{
			return _name;
		}
		
		public String getId()
		{
			return _id;
		}
	}
	
	public enum SasColumnTypes
	{
		Undefined("U", "Undefined"),
		Character("C", "Character"),
		Numeric("N", "Numeric");
		
		private final String _id;
		private final String _name;		
		/**
		 * Built lazily on the first getValue call and keyed by the one-letter id.
		 */
		private static Map<String,SasColumnTypes> _idIndex;
		
		SasColumnTypes(String id, String name)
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
		
		public static SasColumnTypes getValue(String id)
		{
			if (_idIndex == null)
				initIndexes();
			
			SasColumnTypes columnType = _idIndex.get(id);
			return (columnType == null) ? Undefined : columnType;
		}
		
		private static void initIndexes()
		{
			_idIndex = new HashMap<String,SasColumnTypes>();
			
			// getEnumConstants returns all three constants, so every defined id, including "U", is
			// indexed.
			for (SasColumnTypes v : SasColumnTypes.class.getEnumConstants())
			{
				_idIndex.put(v.getId(), v);
			}
		}
	}
}
