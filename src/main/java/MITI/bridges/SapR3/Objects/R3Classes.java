/*
 * Builds a design package per class under a "Classes" group of its owning package, then links
 * tables and views to classes. initClasses sets the current item. initClassTables and
 * initClassViews compare each row's class name with it and attach only on a match. On a negative
 * comparison they return false; on a positive one they skip the row, returning true.
 */
package MITI.bridges.SapR3.Objects;

import MITI.bridges.SapR3.Import.Subsetter;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectId;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreModel;

public class R3Classes extends R3OrderedObjectContainer<MIRDesignPackage>
{
	public R3Classes()
	{
		super(R3ObjectManager.R3ObjectType.Class);
	}

	/**
	 * Rows whose id ends with this suffix describe a class; others are ignored.
	 */
	private final String classSuffix = "=CP";

	@Override
	protected String getItemId(String[] cols)
	{
		return tryGetValue(cols, 0);
	}	

	@Override
	protected R3RepositoryStructure getRootTable()
	{
		return R3RepositoryStructure.Class;
	}

	public void initClasses(String[] cols)
	{
		String class_name = tryGetValue(cols, 0);
		String package_name = tryGetValue(cols, 1);
		String description = tryGetValue(cols, 2);

		if (class_name == null || class_name.isEmpty())
		{
			return;
		}
		
		// Classes in an unknown or unselected package are dropped and do not become the current
		// item.
		R3DesignPackage parent = (R3DesignPackage)R3ObjectManager.getInstance().getObject(new R3ObjectId(R3ObjectManager.R3ObjectType.Package, package_name));
		if (parent == null)
		{
			return;
		}
		if (Subsetter.isSelected(parent) == false)
		{
			return;
		}

		MIRDesignPackage p = R3ObjectManager.getInstance().createGroupDesignPackage(parent, "Classes");
			
		MIRDesignPackage classPackage = new MIRDesignPackage();
		classPackage.setName(class_name);
		classPackage.setPhysicalName(class_name);
		classPackage.setDescription(description);
		classPackage.setNativeType(R3ObjectManager.R3ObjectType.Class.getNativeType());
		classPackage.setNativeId(new R3ObjectId(R3ObjectManager.R3ObjectType.Class, class_name).toString());
		// Later table and view rows are compared against this class name.
		setCurrentItem(classPackage, class_name);
		addObject(classPackage.getNativeId(), classPackage);

		p.addNamespaceElementUniqueName(classPackage);
	}

	/**
	 * A null row returns true; an equal name attaches the table registered under class_id.
	 */
	public boolean initClassTables(String[] cols, MIRStoreModel model)
	{
		if (cols == null)
		{
			return true;
		}

		String table_id = tryGetValue(cols, 0);
		String class_id = tryGetValue(cols, 1);

		if (table_id.endsWith(classSuffix) == false)
		{
			return true;
		}
			
		// Example: "ZCLS===CP" loses "=CP" to give "ZCLS==", then all "=" are removed, giving
		// "ZCLS".
		String className = table_id.substring(0, table_id.length() - classSuffix.length()).replace("=", "");
		int cmp = compareWithCurrentItem(className);
		if (cmp < 0)
			return false;

		if (cmp > 0)
			return true;
				
		// Tables not already registered under the Table type are ignored.
		MIRClass table = (MIRClass)R3ObjectManager.getInstance().getObject(new R3ObjectId(R3ObjectManager.R3ObjectType.Table, class_id));
		if (table != null)
		{			
			MIRDesignPackage classPackage = getCurrentItem().item;
			
			// The check keeps the same table from being imported twice when rows repeat.
			if (classPackage.containsImportedNamespaceElement(table) == false)
			{
				classPackage.addImportedNamespaceElementUniqueName(table);
			}
		}
		
		return true;
	}

	/**
	 * Same matching as initClassTables, but attaches views registered under the View type.
	 */
	public boolean initClassViews(String[] cols, MIRStoreModel model)
	{
		if (cols == null)
		{
			return true;
		}
		
		String class_name = tryGetValue(cols, 0);
		String class_id = tryGetValue(cols, 1);

		if (class_name.endsWith(classSuffix) == false)
		{
			return true;
		}

		String className = class_name.substring(0, class_name.length() - classSuffix.length()).replace("=", "");		
		int cmp = compareWithCurrentItem(className);
		if (cmp < 0)
			return false;

		if (cmp > 0)
			return true;

		MIRSQLViewEntity view = (MIRSQLViewEntity)R3ObjectManager.getInstance().getObject(new R3ObjectId(R3ObjectManager.R3ObjectType.View, class_id));
		if (view != null)
		{
			MIRDesignPackage classPackage = getCurrentItem().item;			
			
			if (classPackage.containsImportedNamespaceElement(view) == false)
			{
				classPackage.addImportedNamespaceElementUniqueName(view);
			}
		}

		return true;
	}
}
