/*
 * Builds a tree of design packages for a store model from package rows, each package carrying a
 * class diagram named after it. initPackage_internal records each row by name and registers its
 * design package under the package native id. processSubPackages then walks the rows in insertion
 * order and nests each design package under the model root, its application component package, or
 * its parent package. All packages must be initialised first so parent lookups succeed, and finish
 * drops the name map.
 */
package MITI.bridges.SapR3.Objects;

import MITI.MIRException;
import MITI.sdk.MIRClassDiagram;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreModel;

import java.util.LinkedHashMap;
import java.util.Map;

public class R3Packages_Store extends R3Packages<R3DesignPackage> {

    /**
     * LinkedHashMap keeps packages in input order; a repeated devclass replaces the row but keeps
     * its first position.
     */
    protected Map<String, R3Packages.R3Package> sapPackagesByName = new LinkedHashMap<String, R3Packages.R3Package>();

    @Override
    protected void initPackage_internal(R3Package rp, MIRModel folder) throws MIRException {
		// Create design package with its class diagram
		sapPackagesByName.put(rp.devclass, rp);
		
		R3DesignPackage rootDesignPkg = createPackage(rp);
		this.addObject(rootDesignPkg.getNativeId(), rootDesignPkg);
		
		// The diagram shares the package name, e.g. package "ZFI" gets diagram "ZFI".
		MIRClassDiagram f = new MIRClassDiagram();
		f.setName(rootDesignPkg.getName());
		rootDesignPkg.addDiagram(f);
    }

    private R3DesignPackage createPackage(R3Package rp) {
		R3DesignPackage d = new R3DesignPackage();
		d.setName(rp.devclass);
		d.setPhysicalName(rp.devclass);
		d.setDescription(rp.ctext);
		d.setNativeType("Package");
		// Marked user defined and given the same Package-typed native id that lookupPackage
		// rebuilds.
		d.setUserDefined(true);
		d.setNativeId(new R3ObjectManager.R3ObjectId(R3ObjectManager.R3ObjectType.Package, rp.devclass).toString());

		return d;
    }
    
    private R3DesignPackage lookupApplicationComponent(String componentName) {
		// Component packages live in the shared R3ObjectManager; a null result counts as no
		// component.
		return (R3DesignPackage)R3ObjectManager.getInstance().getObject(new R3ObjectManager.R3ObjectId(R3ObjectManager.R3ObjectType.ApplicationComponent, componentName));
    }

    private R3DesignPackage lookupPackage(String packageName) {
		return (R3DesignPackage)getObject(new R3ObjectManager.R3ObjectId(R3ObjectManager.R3ObjectType.Package, packageName).toString());
    }

    @Override
    public void processSubPackages(MIRModel dsmodel) throws MIRException {

		//Create Folder/subfolder structure based on packages
		for (String devclass : sapPackagesByName.keySet()) {
			R3Package rp = sapPackagesByName.get(devclass);

			R3DesignPackage pkgDesignPkg = this.lookupPackage(devclass);
			String componentName = rp.component;	
			R3DesignPackage appComponentFolder = null;
			
			// An empty component or parentcl skips its lookup; both fields must be non-null.
			if(!componentName.isEmpty()) {
				appComponentFolder = this.lookupApplicationComponent(componentName);
			}

			String parentPackageName = rp.parentcl;
			R3Package parentPackage = null;
			R3DesignPackage parentpkgDesignPkg = null;
			
			if(!parentPackageName.isEmpty()) {
				parentPackage = sapPackagesByName.get(parentPackageName);
				parentpkgDesignPkg = this.lookupPackage(parentPackageName);
			}
			
			// No component and no parent found places the package directly in the store model; a
			// parent name that was never registered also lands here.
			if (appComponentFolder == null && parentpkgDesignPkg == null) {
				//no parent
				((MIRStoreModel)dsmodel).addDesignPackageUniqueName(pkgDesignPkg);
			} else if (appComponentFolder != null && parentpkgDesignPkg == null) {
				//no parent, but component
				appComponentFolder.addNamespaceElementUniqueName(pkgDesignPkg);
			} else if (appComponentFolder == null && parentpkgDesignPkg != null) {
				//no component, but has parent
				parentpkgDesignPkg.addNamespaceElementUniqueName(pkgDesignPkg);
			} else {
				//both, the component and the parent package
				String parentPackageComponentName = "";
				// Without a recorded parent row the parent component stays "", which never matches
				// the non-empty componentName, so the import branch runs.
				if(parentPackage != null) {
					parentPackageComponentName = parentPackage.component;
				}
				if (parentPackageComponentName.equals(componentName)) {
					// parent Package belongs to Component
					parentpkgDesignPkg.addNamespaceElementUniqueName(pkgDesignPkg);
				}
				else {
					// parent Package does NOT belong to Component
					//In MIR, set Folder to the Component
					//and add reference to parent folder
					appComponentFolder.addNamespaceElementUniqueName(pkgDesignPkg);
					// When parent and child belong to different components, the component owns the
					// package and the parent only imports it.
					parentpkgDesignPkg.addImportedNamespaceElementUniqueName(pkgDesignPkg);				
				}
			}		
    	}
   }

    @Override
    public void finish() {
        sapPackagesByName.clear();
        sapPackagesByName = null;
    }
}
