/*
 * Imports data elements as derived types in their owning package, then appends documentation lines
 * to them. initDataElements bases each element on its domain if one is registered, or else on a
 * datatype mapped from category, length and decimals. It also makes the element the current item.
 * initDocumentLine compares each line's element name with the current item: it appends on a match,
 * returns false when negative and skips with true when positive.
 */
package MITI.bridges.SapR3.Objects;

import MITI.bridges.SapR3.Import.DatatypeMapper;
import MITI.bridges.SapR3.Import.Subsetter;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectId;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectType;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;

public class R3DataElements extends R3OrderedObjectContainer<R3DataElements.MirDataElement>
{
	/**
	 * One-letter category codes; DirectTypeEntry uses the empty code.
	 */
	public enum DataElementReferenceType
	{
		ElementaryType("E"),
		StructuredType("S"),
		TableType("L"),
		DirectTypeEntry(""),
		ReferenceType("R"),
		Domain("D");

		private DataElementReferenceType(String id)
		{
			_id = id;
		}
		private String _id;
		public String getId()
		{
			return _id;
		}
	};
	
	public R3DataElements()
	{
		super(R3ObjectManager.R3ObjectType.DataElement);
	}

	@Override
	protected String getItemId(String[] cols)
	{
		return tryGetValue(cols, 0);
	}	

	@Override
	protected R3RepositoryStructure getRootTable()
	{
		return R3RepositoryStructure.DataElement;
	}
	
	public static class MirDataElement extends MIRDerivedType
	{
	}	
	
	/**
	 * Columns: 0 name, 1 domain, 2 category, 3 length, 4 decimals, 6 description, 7 package;
	 * column 5 is not read, and elements of unknown or unselected packages are dropped.
	 */
	public void initDataElements(String[] cols, MIRStoreModel model, DatatypeMapper datatypeMapper)
	{
		String data_element = tryGetValue(cols, 0);
		String domain_entry = tryGetValue(cols, 1);
		String category = tryGetValue(cols, 2);		
		String length_entry = tryGetValue(cols, 3);
		String decimal_entry = tryGetValue(cols, 4);
		String description_entry = tryGetValue(cols, 6);
		String package_entry =  tryGetValue(cols, 7);
		
		R3DesignPackage container = (R3DesignPackage)R3ObjectManager.getInstance().getObject(new R3ObjectId(R3ObjectManager.R3ObjectType.Package, package_entry));
		if (container == null)
		{
			return;
		}
		if (Subsetter.isSelected(container) == false)
		{
			return;
		}
		
		int length = 0;
		if (length_entry.length() > 0)
		{				
			// An empty length or decimals field means 0; a non-numeric one throws
			// NumberFormatException.
			length = Integer.valueOf(length_entry);
		}
		int decimals = 0;
		if (decimal_entry.length() > 0)
		{
			decimals = Integer.valueOf(decimal_entry);
		}		
		
		MIRDerivedType de = null;
		if (domain_entry.length() > 0)
		{
			// A domain must already be registered; otherwise the type comes from the mapper.
			MIRType domain = (MIRType)R3ObjectManager.getInstance().getObject(new R3ObjectId(R3ObjectType.Domain, domain_entry));
			if (domain != null)
			{
				de = (MIRDerivedType)domain;
			}
		}
		if (de == null)
		{
			de = datatypeMapper.importDatatype(model, category, length, decimals, null);
		}
		MirDataElement dataElement = new MirDataElement();
		dataElement.setNativeType("DataElement");
		dataElement.setName(data_element);
		dataElement.setDescription(description_entry);
		dataElement.setLength(length);
		dataElement.setScale(decimals);
		dataElement.setUserDefined(true);
		
		R3ObjectId id = new R3ObjectId(R3ObjectType.DataElement, data_element);
		dataElement.setNativeId(id.toString());
		// The element is added to the model and package before the base-type check.
		model.addType(dataElement);
		container.addImportedNamespaceElementUniqueName(dataElement);
		
		// Without a base type the element gets no data type, is not registered and does not become
		// the current item.
		if (de != null)
		{
			dataElement.setNativeDataType(de.getNativeDataType());
			dataElement.setDataType(de.getDataType());
			de.addDerivedType(dataElement);
			setCurrentItem(dataElement, data_element);
			addObject(id.toString(), dataElement);			
		}
	}

	public boolean initDocumentLine(String[] cols, MIRStoreModel model)
	{
		if (cols == null)
		{
			return true;
		}
		
		String data_element = tryGetValue(cols, 0);
		String doc_line = tryGetValue(cols, 3);
		
		int cmp = compareWithCurrentItem(data_element);
		if (cmp < 0)
		{
			return false;
		}
		if (cmp > 0)
		{
			return true;
		}
		
		MirDataElement de = getCurrentItem().item;
		// Example: "&TEXT&" becomes "TEXT"; "&&" has length 2 and stays unchanged.
		if (doc_line.length() > 2 && doc_line.startsWith("&") && doc_line.endsWith("&"))
		{
			doc_line = doc_line.substring(1, doc_line.length() - 1);
		}
		String comment = de.getComment();
		
		// Each line is appended to the existing comment, followed by a newline.
		de.setComment(String.format("%s%s\n", comment, doc_line));
		
		return true;
	}	
}
