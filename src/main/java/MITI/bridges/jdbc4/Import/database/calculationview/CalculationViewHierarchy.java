/*
 * Regroups calculation-view SQL view entities of a store model into a tree of design packages
 * derived from their physical names. build walks every data package and picks each SQL view entity
 * whose native type matches the calculation-view classifier type. For those whose physical name
 * has a non-empty prefix before the first '/', it reads that prefix as a dotted package path and
 * gets the innermost package from buildPackageHierarchy. It then moves the entity into that
 * package and keeps it in the data package as an imported element. buildPackageHierarchy adds any
 * missing level, the top one to the model and deeper ones under their parent, and finds existing
 * children with getDesignPackage.
 */
package MITI.bridges.jdbc4.Import.database.calculationview;

import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreModel;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class CalculationViewHierarchy {

	MIRStoreModel model;

	/**
	 * Native type given to every design package created here.
	 */
	private String SAP_HANA_PACKAGE = "SAP_HANA_PACKAGE";

	public CalculationViewHierarchy(MIRStoreModel model) {
		this.model = model;
	}
	
	public void build() {
		Iterator<MIRDataPackage> iterPackage = model.getDataPackages().iterator();
		while (iterPackage.hasNext()) {
			MIRDataPackage mirDataPackage = iterPackage.next();
			
			// Iterating this local copy keeps the loop independent of the removals made from the
			// data package below.
			Set<MIRNamespaceElement> namespaceElements = new LinkedHashSet<MIRNamespaceElement>(mirDataPackage.getNamespaceElements());
			
			Iterator<MIRNamespaceElement> iterNamespace = namespaceElements.iterator();
			while (iterNamespace.hasNext()) {
				MIRNamespaceElement element = iterNamespace.next();
				// element type of SQL view entities
				if (element.getElementType() == 25) {
					MIRSQLViewEntity viewEntity = (MIRSQLViewEntity)element;
					
					// Native type is compared ignoring case against the calculation-view
					// classifier type name.
					if (viewEntity.getNativeType().equalsIgnoreCase(Classifier.ClassifierType.CALCULATION_VIEW.toString())) {
						String hierarchy = viewEntity.getPhysicalName();
						if (hierarchy == null || hierarchy.isEmpty()) {
							continue;
						}
						// Only a '/' past position 0 leads to a move. For example, 'a.b/View'
						// yields path 'a.b', while '/View' or a name without '/' leaves the entity
						// where it is.
						int index = hierarchy.indexOf('/');
						if (index > 0) {
							String name = hierarchy.substring(0, index);
							MIRDesignPackage parentDesignPackage = buildPackageHierarchy(name, viewEntity);
							
							// The entity is detached from its data package before being attached
							// to the design package.
							mirDataPackage.removeNamespaceElement(viewEntity);
							
							// If the plain add throws IllegalArgumentException, the unique-name
							// variant is used instead.
							try {
								parentDesignPackage.addNamespaceElement(viewEntity);
							} catch (IllegalArgumentException e) {
								parentDesignPackage.addNamespaceElementUniqueName(viewEntity);
							}
							// The data package keeps the moved entity as an imported element.
							mirDataPackage.addImportedNamespaceElement(viewEntity);
						}
					}
				}
			}
		}
	}

	
	/**
	 * Returns the design package for a dotted path, creating each missing level. For 'a.b.c', 'a'
	 * is found or added at model level, then 'b' under 'a' with physical name 'a.b', then 'c'
	 * under 'b' with physical name 'a.b.c'. The innermost package is returned.
	 */
	private MIRDesignPackage buildPackageHierarchy(String path, MIRSQLViewEntity viewEntity) {
		int start = 0;
		int index = path.indexOf('.', start);
		// Without a dot the whole path names one model-level package, found or created.
		if (index == -1) {
			MIRDesignPackage designPackage = model.getDesignPackage(path);
			if(designPackage == null) {
				designPackage = new MIRDesignPackage();
				designPackage.setName(path);
				designPackage.setPhysicalName(path);
				designPackage.setNativeType(SAP_HANA_PACKAGE);
				model.addDesignPackage(designPackage);
			}

			return designPackage;
		}
		else {
			String name = path.substring(start, index);
			String qualifiedName = name;
			
			// Only the first segment is looked up across the model; deeper segments are searched
			// under their parent alone.
			MIRDesignPackage parentDesignPackage = model.getDesignPackage(name);
			if(parentDesignPackage == null) {
				parentDesignPackage = new MIRDesignPackage();
				parentDesignPackage.setName(name);
				parentDesignPackage.setPhysicalName(qualifiedName);
				parentDesignPackage.setNativeType(SAP_HANA_PACKAGE);
				model.addDesignPackage(parentDesignPackage);
			}
			
			// Each pass takes the segment after the previous dot. The last segment has no dot
			// after it, so it runs to the end and its qualified name is the whole path.
			while (index != -1) {
				int oldIndex = index;
				index = path.indexOf('.', index+1);
				if (index == -1) {
					name = path.substring(oldIndex+1);
					qualifiedName = path;
				}
				else {
					name = path.substring(oldIndex+1, index);
					qualifiedName = path.substring(0, index);
				}
				
				// The found or created child becomes the parent for the next segment.
				MIRDesignPackage designPackage = getDesignPackage(parentDesignPackage, name);
				if(designPackage == null) {
					designPackage = new MIRDesignPackage();
					designPackage.setName(name);
					designPackage.setPhysicalName(qualifiedName);
					designPackage.setNativeType(SAP_HANA_PACKAGE);
					parentDesignPackage.addNamespaceElement(designPackage);
				}
				parentDesignPackage = designPackage;
			}
			
			return parentDesignPackage;
		}
	}

	/**
	 * Scans the parent's elements linearly for a design package whose name matches ignoring case,
	 * returning the first match or null.
	 */
	private MIRDesignPackage getDesignPackage(MIRDesignPackage parentDesignPackage, String name) {
		Set<MIRNamespaceElement> namespaceElements = parentDesignPackage.getNamespaceElements();
		Iterator<MIRNamespaceElement> iterNamespace = namespaceElements.iterator();
		while (iterNamespace.hasNext()) {
			MIRNamespaceElement element = iterNamespace.next();
			if (element instanceof MIRDesignPackage) {
				MIRDesignPackage designPackage = (MIRDesignPackage)element;
				if (designPackage.getName().equalsIgnoreCase(name)) {
					return designPackage;
				}
			}
		}
		return null;
	}
}
