/*
 * Selects design packages by the metadata filter and prunes the rest from the model.
 * selectDesignPackages must run before cleanupModel. It fills two static sets: selected packages
 * together with all their descendant packages, and the ancestors of selected packages as
 * implicitly selected. cleanupModel then reads both sets and deletes every selectable package that
 * is in neither. No code in this class clears the sets, so their contents last as long as the
 * class.
 */
package MITI.bridges.SapR3.Import;

import MITI.bridges.SapR3.Objects.R3ObjectManager;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRStoreModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class Subsetter {
	private static Set<MIRDesignPackage> selected = new TreeSet<MIRDesignPackage>();
	private static Set<MIRDesignPackage> implicitlySelected = new TreeSet<MIRDesignPackage>();

	/**
	 * Only packages and application components take part in selection or deletion; other design
	 * packages act only as containers.
	 */
	private static boolean isSelectable(MIRDesignPackage mirDP) {
		String elementType = mirDP.getNativeType();
		boolean isPackage = elementType.equals(R3ObjectManager.R3ObjectType.Package.getNativeType());
		boolean isApplicationComponent = elementType.equals(R3ObjectManager.R3ObjectType.ApplicationComponent.getNativeType());
		
		return isPackage || isApplicationComponent;
	}

	private static boolean isSelectedExplicitly(MIRDesignPackage mirDesignPackage) {
		Collection selectedPackages = MIRSapR3Import.R3BridgeHelper.parameterMetadataFilter;
		String packageName = mirDesignPackage.getNativeId();

		// A null filter selects every selectable package.
		if (selectedPackages != null && !selectedPackages.contains(packageName)) {
			return false;
		}

		return true;
	}

	public static void selectDesignPackages(MIRStoreModel mirModel) {
		for (MIRDesignPackage mirDesignPackage : (SortedSet<MIRDesignPackage>) (SortedSet) mirModel.getDesignPackages()) {
			selectDesignPackage(mirDesignPackage);
		}
	}

	private static void selectDesignPackage(MIRDesignPackage mirDesignPackage) {
		if (isSelectable(mirDesignPackage) && isSelectedExplicitly(mirDesignPackage)) {
			selected.add(mirDesignPackage);

			selectParents(mirDesignPackage);
			selectChildren(mirDesignPackage);
		} else {
			// When this package is not chosen, its child packages are searched in turn, so a
			// matching package deep in the tree is still found.
			for (MIRNamespaceElement element : (SortedSet<MIRNamespaceElement>) (SortedSet) mirDesignPackage.getNamespaceElements()) {
				// element type 9: design package
				if (element.getElementType() == 9) {
					selectDesignPackage((MIRDesignPackage) element);
				}
			}
		}
	}

	private static void selectParents(MIRDesignPackage mirDesignPackage) {
		MIRNamespace namespace = mirDesignPackage.getNamespace();

		// Walks up through every enclosing namespace of the same element type, and stops at the
		// first one of another type or at the root.
		while (namespace != null && namespace.getElementType() == 9) {
			implicitlySelected.add((MIRDesignPackage) (Object) namespace);
			namespace = namespace.getNamespace();
		}
	}

	private static void selectChildren(MIRDesignPackage mirDesignPackage) {
		for (MIRNamespaceElement element : (SortedSet<MIRNamespaceElement>) (SortedSet) mirDesignPackage.getNamespaceElements()) {
			if (element.getElementType() == 9) {
				// Descendants are selected whether or not they are selectable themselves.
				selected.add((MIRDesignPackage) element);

				selectChildren((MIRDesignPackage) element);
			}
		}
	}

	public static boolean isSelected(MIRDesignPackage mirDesignPackage) {
		return selected.contains(mirDesignPackage);
	}

	public static void cleanupModel(MIRStoreModel mirModel) {		
		List<MIRNamespaceElement> unnecessaryChildren = new ArrayList<MIRNamespaceElement>();
		
		for (MIRDesignPackage mirDesignPackage : (SortedSet<MIRDesignPackage>) (SortedSet) mirModel.getDesignPackages()) {
			if (cleanupDesignPackage(mirDesignPackage)) {
				unnecessaryChildren.add(mirDesignPackage);
			}
		}
		
		for (MIRNamespaceElement element : unnecessaryChildren) {
			element.delete();
		}
	}

	private static boolean cleanupDesignPackage(MIRDesignPackage mirDesignPackage) {
		List<MIRNamespaceElement> unnecessaryChildren = new ArrayList<MIRNamespaceElement>();
		
		// Children are pruned first, and their deletion waits until the loop ends so that the set
		// being iterated is not changed during the loop.
		for (MIRNamespaceElement element : (SortedSet<MIRNamespaceElement>) (SortedSet) mirDesignPackage.getNamespaceElements()) {
			if (element instanceof MIRDesignPackage) {
				if (cleanupDesignPackage((MIRDesignPackage) element)) {
					unnecessaryChildren.add(element);
				}
			}
		}
		
		for (MIRNamespaceElement element : unnecessaryChildren) {
			element.delete();
		}

		if (isSelectable(mirDesignPackage)) {
			boolean directlySelected = isSelected(mirDesignPackage);
			boolean isImplicitlySelected = implicitlySelected.contains(mirDesignPackage);

			// For example, with filter B over A containing B containing C, B and C are selected
			// and A is implicitly selected, so none of them is deleted, while a selectable sibling
			// D of B would be deleted.
			return !directlySelected && !isImplicitlySelected;
		} else {
			return false;
		}
	}
}
