package MITI.bridges.SapR3.Objects;

import MITI.bridges.SapR3.Import.Subsetter;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectId;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectType;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRStoreModel;

/**
 * Function groups are kept in root-table order, so that later table, view and document rows can be
 * matched to the current group.
 */
public class R3FunctionGroups extends R3OrderedObjectContainer<R3DesignPackage> {
	// Generated function group names includes package name
	public static final String mainFuncPrefix = "SAPL";

	/**
	 * The generated group name is "SAPL" plus the group name, for example "SAPLABC" for group
	 * "ABC".
	 */
	public R3FunctionGroups() {
		super(R3ObjectType.FunctionGroup);
		
	}

	@Override
	protected String getItemId(String[] values) {
		return tryGetValue(values, 0);
	}

	@Override
	protected R3RepositoryStructure getRootTable() {
		return R3RepositoryStructure.FunctionGroup;
	}
	
	/**
	 * Only groups in a known, selected package with a non-empty name are created. For a duplicate
	 * name, only an empty description is filled in.
	 */
	public void initFunctionGroups(String[] values) {
		String functName = tryGetValue(values, 0);
		// function groups may resides in components groups
		// and packages with it. fits perfectly for them.
		String devclass = tryGetValue(values, 1);
		String ctext = tryGetValue(values, 2);

		R3DesignPackage rootPackage = (R3DesignPackage)R3ObjectManager.getInstance().getObject(
				new R3ObjectId(R3ObjectType.Package, devclass));
		
		// Object belongs to selected package.
		if ((rootPackage == null) || !Subsetter.isSelected(rootPackage)) {
			return;
		}

		if ((functName == null) || functName.isEmpty()) {
			return;
		}

		// Returns the existing "FunctionGroups" package, or creates it.
		MIRDesignPackage fg = R3ObjectManager.getInstance().createGroupDesignPackage(rootPackage, "FunctionGroups");

		R3ObjectId objId = new R3ObjectId(R3ObjectType.FunctionGroup, functName);
		R3DesignPackage item;
		item = getObject(objId.toString());

		if (item != null) {
			// Overwrite description, if provided
			if (item.getDescription().isEmpty() && !ctext.isEmpty()) {
				item.setDescription(ctext);
			}
		} else {
			item = new R3DesignPackage();
			item.setName(functName);
			item.setDescription(ctext);
			item.setNativeType(R3ObjectType.FunctionGroup.getNativeType());
			item.setNativeId(objId.toString());
			// Only a newly created group becomes current; a duplicate row leaves the current item
			// unchanged.
			setCurrentItem(item, functName);
			addObject(item.getNativeId(), item);
	
			fg.addNamespaceElementUniqueName(item);
		}
	}
	
	/// <summary>	
	/// Tables, interfaces, types from automatically
	/// generated function groups must be bound with
	/// these groups. This event initializes this bindings.
	/// </summary>
	public boolean initFunctionGroupTables(String[] values, MIRStoreModel model) {
		if (values == null) {
			return true;
		}

		String fGroup = tryGetValue(values, 0);
		// function groups may resides in components groups
		// and packages with it. fits perfectly for them.
		String tableName = tryGetValue(values, 1);

		// Rows without the prefix are ignored and return true.
		if (fGroup.startsWith(mainFuncPrefix)) {
			String name = fGroup.substring(mainFuncPrefix.length());
			// Sorted choose
			int cmp = compareWithCurrentItem(name);
	        if (cmp < 0) {
				return false;
			}

	        // Items not in processed group
			if (cmp > 0) {
				return true;
			}

			R3ObjectId tblObjId = new R3ObjectId(R3ObjectType.Table, tableName);
			MIRClassifier objectsTable = (MIRClassifier)R3ObjectManager.getInstance().getObject(tblObjId);
			
			// Tables that were not imported, for example those in unselected packages, are
			// skipped.
			if (objectsTable == null) {
				return true;
			}

			R3DesignPackage pkg = getCurrentItem().item;
			
			// The check keeps a table from being added twice when it appears in several rows.
			if (!pkg.containsImportedNamespaceElement(objectsTable)) {
				pkg.addImportedNamespaceElementUniqueName(objectsTable);
			}
		}
		return true;
	}

	/// <summary>	
	/// Views, interfaces, types from automatically
	/// generated function groups must be bound with
	/// these groups. This event initializes this bindings.
	/// </summary>
	public boolean initFunctionGroupViews(String[] values, MIRStoreModel model) {
		if (values == null) {
			return true;
		}

		String fGroup = tryGetValue(values, 0);
		// Views may resides in functional groups
		// with functions and their variations
		// starting with prefix. fits perfectly for them.
		String viewName = tryGetValue(values, 1);

		// Views follow the same prefix and order rules as tables.
		if (fGroup.startsWith(mainFuncPrefix)) {
			// Strip the prefix to get the function group name.
			String name = fGroup.substring(mainFuncPrefix.length());
			// Sorted choose
			int cmp = compareWithCurrentItem(name);
	        if (cmp < 0) {
				return false;
			}

	        // Items not in processed group
			if (cmp > 0) {
				return true;
			}

			R3ObjectId viewObjId = new R3ObjectId(R3ObjectType.View, viewName);
			MIRClassifier objectsView = (MIRClassifier)R3ObjectManager.getInstance().getObject(viewObjId);
			
			if (objectsView == null) {
				return true;
			}

			R3DesignPackage pkg = getCurrentItem().item;
			if (!pkg.containsImportedNamespaceElement(objectsView)) {
				pkg.addImportedNamespaceElementUniqueName(objectsView);
			}
		}
		return true;
	}

	/// <summary>
	/// Init."Description" for services
	/// </summary>
	public boolean initDocumentLine(String[] values) {
		if (values == null) {
			return true;
		}

		String fGroup = tryGetValue(values, 0);
		// Services may resides in functional groups
		// with functions and their variations
		// starting with prefix. fits perfectly for them.
		String strLine = tryGetValue(values, 3);

		// Sorted choose
		int cmp = compareWithCurrentItem(fGroup);
        if (cmp < 0) {
			return false;
		}

        // unknown
		if (cmp > 0) {
			return true;
		}

		R3DesignPackage pkg = getCurrentItem().item;
		
		// Strips enclosing ampersands, so "&TEXT&" becomes "TEXT". "&&" is too short and is kept
		// unchanged.
		if ((strLine.length() > 2)
				&& strLine.startsWith("&") && strLine.endsWith("&")) {
			strLine = strLine.substring(1, strLine.length() - 1);
		}
		// service description stored in a comment.
		String description = pkg.getComment();
		
		// Each row adds one line ending in a newline, so the comment collects lines in the order
		// they arrive.
		pkg.setComment(String.format("%s%s\n"
				, description
				, strLine));
		return true;
	}

}
