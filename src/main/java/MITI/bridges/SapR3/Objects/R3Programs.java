/*
 * Turns program rows into design packages and links them to the tables and views they use.
 * initPrograms creates one design package per program inside a "Programs" group of its owning
 * package, and makes it the current item. initProgramTables and initProgramViews then take
 * program-to-table and program-to-view rows and compare each row's program name with the current
 * item. A negative comparison returns false, a positive one returns true without using the row,
 * and only a matching row adds an import. Tables and views are found through the shared
 * R3ObjectManager, so they must be registered there before these rows arrive.
 */
package MITI.bridges.SapR3.Objects;

import MITI.bridges.SapR3.Import.Subsetter;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRStoreModel;

public class R3Programs extends R3OrderedObjectContainer<R3DesignPackage> {

    public R3Programs() {
	super(R3ObjectManager.R3ObjectType.Program);
    }

	@Override
	protected String getItemId(String[] fields) {
		// The program name in the first field is the item key used for ordering.
		return this.tryGetValue(fields, 0);
	}

	@Override
	protected R3RepositoryStructure getRootTable() {
		return R3RepositoryStructure.Program;
	}
	
	public void initPrograms(String[] fields)
	{
		String name = this.tryGetValue(fields, 0);
		String packageName =  this.tryGetValue(fields, 1);
		String description = this.tryGetValue(fields, 2);

		Object obj = R3ObjectManager.getInstance().getObject(new R3ObjectManager.R3ObjectId(R3ObjectManager.R3ObjectType.Package, packageName));
		// Programs whose package is unknown or not selected are skipped before any object is
		// created or made current.
		if(obj == null || !Subsetter.isSelected((R3DesignPackage)obj)) {
			return;
		}
		
		//Group package for programs
		MIRDesignPackage diagramPackage = R3ObjectManager.getInstance().createGroupDesignPackage((R3DesignPackage) obj, "Programs");

		R3DesignPackage rdd = new R3DesignPackage();
		rdd.setName(name);
		rdd.setPhysicalName(name);
		rdd.setDescription(description);
		rdd.setNativeType(R3ObjectManager.R3ObjectType.Program.getNativeType());
		rdd.setNativeId(new R3ObjectManager.R3ObjectId(R3ObjectManager.R3ObjectType.Program, name).toString());	
		// Becoming the current item lets the following table and view rows for this program attach
		// to it.
		this.setCurrentItem(rdd, name);
		
		this.addObject(rdd.getNativeId(), rdd);

		diagramPackage.addNamespaceElementUniqueName(rdd);
	}

	public boolean initProgramTables(String[] fields, MIRStoreModel designPackagemodel) 
	{
		// A null row returns true without touching the current item.
		if (fields == null) {
			return true;
		}
		String programName = this.tryGetValue(fields, 0);
		String tableName =  this.tryGetValue(fields, 1);
		
		if (this.compareWithCurrentItem(programName) < 0) {
			return false;
		}
		
		if (this.compareWithCurrentItem(programName) > 0) {
			return true;
		}
		
		// A table not registered in the object manager yields null and adds no link.
		Object data = R3ObjectManager.getInstance().getObject(new R3ObjectManager.R3ObjectId(R3ObjectManager.R3ObjectType.Table, tableName));
		
		if(data != null) {
			MIRClass c = (MIRClass)data;
			R3DesignPackage rdp = this.getCurrentItem().item;			
			// The check stops the same table from being imported twice when a program lists it in
			// several rows.
			if(!rdp.containsImportedNamespaceElement(c))
				rdp.addImportedNamespaceElementUniqueName(c);
		}
		
		return true;
	}
	
	public boolean initProgramViews(String[] fields, MIRStoreModel designPackagemodel) 
	{
		if (fields == null) {
			return true;
		}
		String programName = this.tryGetValue(fields, 0);
		String viewName =  this.tryGetValue(fields, 1);		
	
		if (this.compareWithCurrentItem(programName) < 0) {
			return false;
		}
		
		if (this.compareWithCurrentItem(programName) > 0) {
			return true;
		}
		
		Object data = R3ObjectManager.getInstance().getObject(new R3ObjectManager.R3ObjectId(R3ObjectManager.R3ObjectType.View, viewName));
		
		if(data != null) {
			MIRClassifier c = (MIRClassifier)data;
			R3DesignPackage rdp = this.getCurrentItem().item;
			// A view is imported once even if it appears in several rows for the program.
			if(!rdp.containsImportedNamespaceElement(c))
				rdp.addImportedNamespaceElementUniqueName(c);
		}
		
		return true;
	}

}
