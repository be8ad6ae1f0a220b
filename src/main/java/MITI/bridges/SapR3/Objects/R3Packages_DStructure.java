/*
 * Builds a folder hierarchy for a directory-structure model from package rows.
 * initPackage_internal records each package row by name and registers a folder under the package's
 * native id. processSubPackages then walks the recorded rows in insertion order and places each
 * folder under the model root, under its application component folder, or under its parent package
 * folder. Every package must therefore be initialised before processSubPackages runs, because a
 * parent folder is found only if it was registered. finish drops the name map, which ends this
 * object's use.
 */
package MITI.bridges.SapR3.Objects;

import MITI.MIRException;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRModel;

import java.util.LinkedHashMap;
import java.util.Map;

public class R3Packages_DStructure extends R3Packages<MIRFolder> {

    /**
     * Keyed by devclass; LinkedHashMap keeps input order, and a repeated devclass replaces the
     * earlier row while keeping its original position.
     */
    protected Map<String, R3Packages.R3Package> sapPackagesByName = new LinkedHashMap<String, R3Packages.R3Package>();

    @Override
    protected void initPackage_internal(R3Package rp, MIRModel folder) throws MIRException {
		// Create Folder
		sapPackagesByName.put(rp.devclass, rp);
		
		MIRFolder f = createFolder(rp);
		this.addObject(f.getNativeId(), f);

    }

    private MIRFolder createFolder(R3Package rp) {
		MIRFolder f = new MIRFolder();
		f.setName(rp.devclass);
		// lookupPackage rebuilds this exact id string, so both places must use the same type and
		// devclass to find the folder again.
		f.setNativeId(new R3ObjectManager.R3ObjectId(R3ObjectManager.R3ObjectType.Package, rp.devclass).toString());
		f.setDescription(rp.ctext);
		f.setNativeType("Package");

		return f;
    }
    
    private MIRFolder lookupApplicationComponent(String componentName) {
		// Component folders come from the shared R3ObjectManager, not this container; a null
		// result is treated as having no component.
		return (MIRFolder)R3ObjectManager.getInstance().getObject(new R3ObjectManager.R3ObjectId(R3ObjectManager.R3ObjectType.ApplicationComponent, componentName));
    }

    private MIRFolder lookupPackage(String packageName) {
		return (MIRFolder)getObject(new R3ObjectManager.R3ObjectId(R3ObjectManager.R3ObjectType.Package, packageName).toString());
    }

    @Override
    public void processSubPackages(MIRModel dsmodel) throws MIRException {

		//Create Folder/subfolder structure based on packages
		for (String devclass : sapPackagesByName.keySet()) {
			R3Package rp = sapPackagesByName.get(devclass);

			MIRFolder pkgFolder = this.lookupPackage(devclass);
			String componentName = rp.component;	
			MIRFolder appComponentFolder = null;
			
			// component and parentcl must be non-null, since isEmpty is called on them directly;
			// an empty value means no component or parent.
			if(!componentName.isEmpty()) {
				appComponentFolder = this.lookupApplicationComponent(componentName);
			}

			String parentPackageName = rp.parentcl;
			R3Package parentPackage = null;
			MIRFolder parentpkgFolder = null;
			
			if(!parentPackageName.isEmpty()) {
				parentPackage = sapPackagesByName.get(parentPackageName);
				parentpkgFolder = this.lookupPackage(parentPackageName);
			}
			// Example: a package with component "" and parent "" goes to the model root; one with
			// both set goes to the last branch.
			if (appComponentFolder == null && parentpkgFolder == null) {
				//no parent
				((MIRDirectoryStructureModel)dsmodel).addFolderContentUniqueName(pkgFolder);
			} else if (appComponentFolder != null && parentpkgFolder == null) {
				//no parent, but component
				appComponentFolder.addFolderContentUniqueName(pkgFolder);
			} else if (appComponentFolder == null && parentpkgFolder != null) {
				//no component, but has parent
				parentpkgFolder.addFolderContentUniqueName(pkgFolder);
			} else {
				//both, the component and the parent package
				String parentPackageComponentName = "";
				// parentPackage can be null when a parent folder was found but no row was recorded
				// under that name; "" then never equals the non-empty componentName, so the else
				// branch runs.
				if(parentPackage != null) {
					parentPackageComponentName = parentPackage.component;
				}
				if (parentPackageComponentName.equals(componentName)) {
					// parent Package belongs to Component
					parentpkgFolder.addFolderContentUniqueName(pkgFolder);
				}
				else {
					// parent Package does NOT belong to Component
					//In MIR, set Folder to the Component
					//and add reference to parent folder
					appComponentFolder.addFolderContentUniqueName(pkgFolder);
					// The folder keeps one owner, the component, and the parent only references
					// it; e.g. child component "A" under a parent in component "B".
					parentpkgFolder.addReferencedFolderContent(pkgFolder);				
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
