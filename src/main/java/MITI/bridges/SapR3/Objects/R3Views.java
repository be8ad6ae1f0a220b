/*
 * Builds SQL view entities for the model from dictionary rows. initView opens a view from a header
 * row, and later rows are taken for it while their view name matches the current item: package,
 * join-table, field, condition and DDL rows. State that initView resets holds the table and view
 * caches, the source names, join pairs, conditions, selected columns and DDL text.
 * processViewTables, processCurrentConditions and processSelectOperation read that state to
 * produce the join clause, the where clause and the final view statement. Fields whose source view
 * is not yet registered are deferred to connectViewFields, which attaches their lineage and links
 * the affected views to their sources with SQL view associations.
 */
package MITI.bridges.SapR3.Objects;

import MITI.MIRException;
import MITI.bridges.SapR3.Import.DiagramUtil;
import MITI.bridges.SapR3.Import.MirUtil;
import MITI.bridges.SapR3.Import.Subsetter;
import MITI.bridges.SapR3.Import.UdpUtil;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectId;
import MITI.bridges.SapR3.Objects.R3ObjectManager.R3ObjectType;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.messages.MIRSapR3.MBI_SAPR3;
import MITI.sdk.MIRAssociationRoleNameMap;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDiagram;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRKey;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIRSQLViewAssociation;
import MITI.sdk.MIRSQLViewAttribute;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The Class R3Views.
 */
public class R3Views extends R3OrderedObjectContainer<R3Views.R3SQLViewEntity> {
	/**
	 * Local implementation of MIRSQLViewEntity
	 */
	public static class R3SQLViewEntity extends MIRSQLViewEntity {
		/**
		 * Set to true only by connectViewPackage, when the view is attached to a found and
		 * selected design package.
		 */
		public boolean hasPackage;
		/**
		 * View class resolved from the type id in header column 1; it decides whether
		 * processViewTables builds joins and how processSelectOperation forms the from list.
		 */
		public ViewType viewclass;
		/**
		 * Root table from header column 2; it seeds the set of joined tables and is the only from
		 * entry for maintenance and help views.
		 */
		public String  roottab;
	}

	/**
	 * One where-clause row; a negation of "JL" or "JR" marks the left or right half of a
	 * column-to-column comparison, and any other value is written as a plain comparison against
	 * constants.
	 */
	private static class ViewCondition {
		public String tabname;
		public String fieldname;
		public String negation;
		public String operator;
		public String constants;
		public String and_or;
	}

	/**
	 * Join pair from a view-table row, already oriented so that sourceTable is the side whose
	 * columns must match a foreign key's source attributes.
	 */
	private static class ViewTable {
		public String sourceTable;
		public String dstTable;
	}

	/**
	 * Field whose source view was not registered when its row was read, kept so connectViewFields
	 * can attach lineage once every view exists.
	 */
	private static class ViewField {
		public String viewName;
		public String viewFieldName;
		public String sourceName;
		public String sourceFieldName;
	}

	/**
	 * The Enum ViewUDPs.
	 */
	private enum ViewUDPs
	{
		/**
		 * The only UDP; its name "Type" is the UDP under which connectViewPackage stores the view
		 * class name.
		 */
		ViewType("Type");

		private String _name;

		ViewUDPs(final String name)
		{
			_name = name;
		}

		public String getName()
		{
			return _name;
		}
	}

	/**
	 * The Enum ViewType.
	 */
	private enum ViewType
	{
		UNDEFINED("",""),
		HelpView("H","HelpView"),
		DatabaseView("D","DatabaseView"),
		ProjectionView("P","ProjectionView"),
		MaintenanceView("C","MaintenanceView"),
		EntityView("E","EntityView"),
		ViewVariant("V","ViewVariant"),
		StructureView("S","StructureView"),
		AppendView("A","AppendView")
		;

		private String _id;
		private String _name;

		ViewType(final String id, final String name)
		{
			_id = id;
			_name = name;
		}

		public String getName()
		{
			return _name;
		}

		public String getId()
		{
			return _id;
		}

		/**
		 * Builds the id index lazily on the first call. An id with no matching constant, such as
		 * "X", yields UNDEFINED rather than null, and "" also gives UNDEFINED because that is its
		 * own id.
		 */
		public static ViewType getValue(final String id)
		{
			if (_idToValue == null)
			{
				initIndexes();
			}
			ViewType valueType = _idToValue.get(id);
			if (valueType == null)
			{
				valueType = UNDEFINED;
			}
			return valueType;
		}

		/**
		 * Inits indexes
		 */
		private static void initIndexes()
		{
			// Keyed by the one-letter id, with exactly one entry per constant.
			_idToValue = new TreeMap<>();

			for (final ViewType value : ViewType.class.getEnumConstants())
			{
				_idToValue.put(value.getId(), value);
			}
		}

		private static Map<String, ViewType> _idToValue;
	}

	/**
	 * Per-view cache of source tables by name, filled by initViewFields and consulted before the
	 * object manager by processViewTable.
	 */
	private Map<String, MIRClass>       _currentTables;
	private Map<String, MIRSQLViewEntity> _currentViews;
	/**
	 * Every source name referenced by the view's fields. It is the from list for non-join views
	 * and the filter for JL/JR conditions, and a TreeMap keeps it sorted.
	 */
	private Map<String, String>       _currentSources;

	/**
	 * Join pairs for the current view in row order, consumed by processViewTables.
	 */
	List<ViewTable>     _currentViewTables;
	List<ViewCondition> _currentConditions;
	List<String>        _currentFieldsToSelect;
	/**
	 * Join text from processViewTables; null or empty means processSelectOperation appends no
	 * join.
	 */
	String              _currentJoinCondition;
	/**
	 * Base64 DDL text accumulated by initViewDDLs; the "" set by initView means none was read.
	 */
	String              _currentViewSource;

	/**
	 * Neither initView nor finish resets this, so deferred fields from all views accumulate until
	 * connectViewFields.
	 */
	List<ViewField> _missingLineageViewFields = new ArrayList<>();

	/**
	 * Views whose deferred lineage was resolved; each one gets source associations in
	 * connectViewFields.
	 */
	Set<MIRSQLViewEntity> proccesedViews = new HashSet<>();

	/**
	 * Initializes a new instance of the class {@code R3Views}.
	 */
	public R3Views() {
		super(R3ObjectManager.R3ObjectType.View);
	}

	/**
	 * Add the Storage view.
	 * @param values
	 * @throws MIRException
	 */
	public MIRSQLViewEntity initView(final String [] values) throws MIRException
	{
		// Every per-view collection is replaced here, so for each view initView must precede the
		// other row methods, and it must also follow finish, which nulls these collections.
		_currentTables       = new TreeMap<>();
		_currentViews        = new TreeMap<>();
		_currentSources      = new TreeMap<>();
		_currentViewTables   = new ArrayList<>();
		_currentConditions   = new ArrayList<>();
		_currentFieldsToSelect = new ArrayList<>();
		_currentJoinCondition = null;
		_currentViewSource = "";
		// Header columns: 0 view name, 1 view class id, 2 root table, 3 description.
		final String viewName     = tryGetValue(values, 0);
		final String viewTypeId    = tryGetValue(values, 1);
		final String roottab     = tryGetValue(values, 2);

		final String description   = tryGetValue(values, 3);

		final R3SQLViewEntity newStorageView = new R3SQLViewEntity();
		newStorageView.setNativeType("View");
		newStorageView.setName(viewName);
		newStorageView.setPhysicalName(viewName);
		// This native id, built from type View and the name, is the key other views use to find
		// this one in R3ObjectManager.
		newStorageView.setNativeId(new R3ObjectId(R3ObjectType.View, viewName).toString());
		newStorageView.viewclass = ViewType.getValue(viewTypeId);
		newStorageView.roottab = roottab;
		newStorageView.setDescription(description);
		// Becomes the current item that compareWithCurrentItem matches the view names of later
		// rows against.
		setCurrentItem(newStorageView, viewName);
		return newStorageView;
	}

	/**
	 * Package rows carry the package name in column 0 and the view name in column 1; a view name
	 * that repeats keeps its last package.
	 */
	public void initViewPackage(final String [] values, final Map<String, String> viewPackages)
	{
		final String package_name = tryGetValue(values, 0);
		final String view_name = tryGetValue(values, 1);
		viewPackages.put(view_name, package_name);
	}

	public R3DesignPackage connectViewPackage(final Map<String, String> viewPackages, final MIRStoreModel store)
	{
		// Relies on initView having made the view current.
		final R3SQLViewEntity storageView = getCurrentItem().item;
		final String viewPackageName = viewPackages.get(storageView.getName());
		if (viewPackageName == null || viewPackageName.isEmpty())
		{
			// There is no package element for this view.
			resetCurrentItem();
			return null;
		}
		R3DesignPackage designPackage = (R3DesignPackage) R3ObjectManager.getInstance().getObject(new R3ObjectId(R3ObjectType.Package, viewPackageName));
		if (designPackage != null && Subsetter.isSelected(designPackage))
		{
			// Add namespace element to the relevant package.
			designPackage.addNamespaceElementUniqueName(storageView);

			// Add namespace element to the data package
			store.getDataPackage("").addImportedNamespaceElementUniqueName(storageView);

			// Registration happens only on this branch, so only views attached to a selected
			// package can later be found by other views' field lookups.
			addObject(storageView.getNativeId(), storageView);

			storageView.hasPackage = true;

			// Add the ViewType udp
			UdpUtil.setUdp(store, storageView, ViewUDPs.ViewType.getName(), storageView.viewclass.getName());

			for (final MIRDiagram diagram : designPackage.getDiagrams())
			{
				DiagramUtil.addModelElement(diagram, storageView);
			}
		}
		else
		{
			resetCurrentItem();
		}
		// Null when the view has no package name or the package is not found; it can also be a
		// package that is not selected, in which case the view was not attached.
		return designPackage;
	}

	/**
	 * Row columns: 0 view name, 1 first table, 2 added table, 3 join type. The method returns
	 * false only once rows have moved past the current view.
	 */
	public boolean initViewTables(final String[] values)
	{
		if (values == null) return true;

		final String view_name = tryGetValue(values, 0);
		final String strtab = tryGetValue(values, 1);
		final String addtab = tryGetValue(values, 2);
		final String join_type = tryGetValue(values, 3);

		if (compareWithCurrentItem(view_name) < 0)
			return false; // Current item transfered - stop processing it
		if (compareWithCurrentItem(view_name) > 0)
			return true; // Current item not found yet

		final ViewTable newTab = new ViewTable();
		// Join type "I" reverses the pair: ("A","B","I") stores source B and destination A, while
		// any other type keeps A as the source.
		if (join_type.equals("I")) {
			newTab.dstTable = strtab;
			newTab.sourceTable = addtab;
		}
		else {
			newTab.sourceTable = strtab;
			newTab.dstTable = addtab;
		}
	    _currentViewTables.add(newTab);
		return true;
	}

	/**
	 * Must run after all view-table rows are read. Only maintenance and help views get a join
	 * clause; other views leave the join text null, as initView set it.
	 */
	public void processViewTables()
	{
		// Build the join clause for maintenance and help views
		final OrderedItem current = getCurrentItem();
		if (current == null) return;

		String keyword;
		if (current.item.viewclass == ViewType.MaintenanceView)
			keyword = "inner join";
		else if (current.item.viewclass == ViewType.HelpView) {
			keyword = "outer join";
		}
		else
			return;

		final StringBuilder tableArgument = new StringBuilder();

		// The root table is already in the from list, so starting the set with it makes a
		// root-to-other join name the other table.
		final Set<String> processedTables = new HashSet<>();
		processedTables.add(current.item.roottab);

		for (final ViewTable table: _currentViewTables) {
			if (table.sourceTable.equals(table.dstTable)) {
				continue;
			}
			processViewTable(tableArgument, table.sourceTable, table.dstTable, keyword, processedTables);
		}

		_currentJoinCondition = tableArgument.toString();
	}

	/**
	 * Looks the destination table up in the per-view cache, then in the object manager, and
	 * returns false with no text if neither has it. Otherwise it writes one join for the first
	 * foreign key with at least one mapping from sourceTable, returning true if any equality was
	 * written.
	 */
	public boolean processViewTable(final StringBuilder tableArgument, final String sourceTable, final String dstTable, final String keyword, final Set<String> processedTables)
	{
		boolean res = false;

		MIRClass dstMTab = _currentTables.get(dstTable);
		if (dstMTab == null) {
			dstMTab = (MIRClass)R3ObjectManager.getInstance().getObject(new R3ObjectId(R3ObjectType.Table, dstTable));
			if (dstMTab == null) {
				return false;
			}
		}
		for(final MIRKey key: dstMTab.getKeys()) {
			// Only foreign keys are used for joins
			if(key.getElementType() != 22) {
				continue;
			}
			final MIRForeignKey fk = (MIRForeignKey)key;
			int valuesCount = 0;
			final StringBuilder condition = new StringBuilder();
			for(final MIRAssociationRoleNameMap roleNameMap: fk.getAssociationRoleNameMaps())
			{
				final MIRAttribute sourceAttr = roleNameMap.getSourceAttribute();
				final MIRAttribute dstAttr = roleNameMap.getDestinationAttribute();

				// Only mappings whose source attribute belongs to sourceTable take part; mappings
				// from other tables in the same key are ignored.
				if(sourceAttr == null || !sourceAttr.getClassifier().getPhysicalName().equals(sourceTable))
					continue;

				if(sourceAttr != null && dstAttr != null)
				{
					// Each equality ends in a newline, so two mappings give "D"."c1" = "S"."k1",
					// then a new line starting AND "D"."c2" = "S"."k2".
					if (condition.length() > 0) {
						condition.append("AND ");
					}
					// Each table is paired with its own attribute's name, so each equality is
					// written as dst.dstCol = src.srcCol.
					condition.append(String.format("\"%s\".\"%s\" = \"%s\".\"%s\"\n", dstTable, dstAttr.getPhysicalName(), sourceTable, sourceAttr.getPhysicalName()));
					valuesCount ++;
					res = true;
				}
			}
			if (valuesCount == 0) continue;
			// check processedTables coinciding
			String currentTableName;
			// Joins whichever side is not yet joined: with root T1, the pair (T1,T2) joins T2, and
			// a later pair (T3,T2) joins T3.
			if (processedTables.add(sourceTable))
				currentTableName = sourceTable;
			else {
				processedTables.add(dstTable);
				currentTableName = dstTable;
			}
			// The condition ends with a newline, so successive joins appended to the same builder
			// land on separate lines.
			tableArgument.append(String.format("%s \"%s\" on %s", keyword, currentTableName, condition));
			// Only the first matching foreign key of the table pair contributes.
			break;
		}
		return res;
	}

	//aggregate_Name, Field_name, Position, Source_name , Source_FieldName, data element, class
	public boolean initViewFields(final String [] values)
	{
		// Returns false only once rows have moved past the current view; any other row, including
		// one for a later view, returns true.
		if (values == null) return true;

		final String view_name = tryGetValue(values, 0);
		final String fieldname = tryGetValue(values, 1);
		final String position = tryGetValue(values, 2);
		final String source_name = tryGetValue(values, 3);
		final String source_fieldname = tryGetValue(values, 4);
		final String data_elem_name = tryGetValue(values, 5);
		final String class_str = tryGetValue(values, 6);

		if (compareWithCurrentItem(view_name) < 0)
			return false; // Current item transfered - stop processing it
		if (compareWithCurrentItem(view_name) > 0)
			return true; // Current item not found yet

		// Find source feature in map
		MIRFeature feature = null;
		MIRClassifier sourceObject = null;

		// A class of "VIEW" marks a source view; any other value, including null, is looked up as
		// a table.
		if (class_str != null && class_str.equals("VIEW")) {
			sourceObject = _currentViews.get(source_name);
			if(sourceObject == null)
			{
				sourceObject = (MIRSQLViewEntity)R3ObjectManager.getInstance().getObject(new R3ObjectId(R3ObjectType.View, source_name));
				// An unregistered source view is deferred; the attribute is still created below,
				// only without a description or lineage.
				if (sourceObject == null) {
					final ViewField vf = new ViewField();
					vf.viewName = view_name;
					vf.viewFieldName = fieldname;
					vf.sourceName = source_name;
					vf.sourceFieldName = source_fieldname;
					_missingLineageViewFields.add(vf);
				} else {
					_currentViews.put(source_name, (MIRSQLViewEntity)sourceObject);
				}
				// Recorded only on the first cache miss, which is enough because the map is keyed
				// by name.
				_currentSources.put(source_name, source_name);
			}
		} else {
			sourceObject = _currentTables.get(source_name);
			if(sourceObject == null)
			{
				sourceObject = (MIRClass)R3ObjectManager.getInstance().getObject(new R3ObjectId(R3ObjectType.Table, source_name));
				if (sourceObject != null) {
					_currentTables.put(source_name, (MIRClass)sourceObject);
				}
				_currentSources.put(source_name, source_name);
			}
		}

		if (sourceObject != null) {
			// The feature stays null when the source or its column is unknown.
			feature = MirUtil.getFeature(sourceObject, source_fieldname);
		}

		// Add new feature
		final R3SQLViewEntity currentView = getCurrentItem().item;
		final MIRFeature            foundFeature = currentView.getFeature(fieldname);

		// A repeated field name keeps its first definition and adds nothing to the select list.
		if(foundFeature != null)
		{
			// Field already exists - skip it
			return true;
		}

		final MIRSQLViewAttribute viewAttribute = new MIRSQLViewAttribute();

		// The description is same as the description of the source column
		if(feature != null)
		{
			viewAttribute.setDescription(feature.getDescription());
		}
		viewAttribute.setName(fieldname);
		viewAttribute.setPhysicalName(fieldname);
		// An empty position is left unset; "0012" becomes 12, and text that is not a number makes
		// Short.valueOf throw NumberFormatException.
		if (position.length() > 0) {
			viewAttribute.setPosition(Short.valueOf(position));
		}

		this.getCurrentItem().item.addFeatureUniqueName(viewAttribute);
		final String nativeId = this.getCurrentItem().item.getNativeId(); // Unique ID of the parent view
		// The attribute id is the parent view id, a dot and the field name; field MATNR under view
		// id V gives V.MATNR.
		viewAttribute.setNativeId(nativeId + '.' + fieldname);

	    MIRType type = null;
		// A type is attached only when column 5 names a data element that is registered in the
		// object manager.
		if (data_elem_name != null && !data_elem_name.isEmpty()) {
			type = (MIRType)R3ObjectManager.getInstance().getObject(new R3ObjectId(R3ObjectType.DataElement, data_elem_name));
		}
	    if(type != null)
	    {
	      viewAttribute.addType(type);
	    }

	    if(feature != null)
	    {
			// Lineage is recorded through the attribute's feature map, and the direct source link
			// is added only if that call left none.
			MIRBridgeLib.addSourceFeature(MIRBridgeLib.getDestinationOfFeatureMap(viewAttribute, true), feature);
			if (viewAttribute.getSourceFeature() == null) {
				viewAttribute.addSourceFeature(feature);
			}
	    }

		// The select column is the quoted source name and source column, such as "MARA"."MATNR",
		// written even when the source view was deferred.
		_currentFieldsToSelect.add(String.format("\"%s\".\"%s\"", source_name, source_fieldname));

		return true;
	}

	/**
	 * Must run after all views are registered, since it looks the deferred source views up again
	 * by id. Each resolved view then gets one SQL view association per source classifier, added to
	 * its diagrams and namespace.
	 */
	public void connectViewFields() {
		for (final ViewField vf: _missingLineageViewFields) {
			connectViewFields(vf);
		}

		for (final MIRSQLViewEntity view : proccesedViews)
		{
			final MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(view, false);
			final MIRNamespace namespace = view.getNamespace();
			for (final MIRClassifier sourceClassifier : classifierMap.getSourceClassifiers())
			{
				final MIRSQLViewAssociation sqlViewAssociation = new MIRSQLViewAssociation();
				sqlViewAssociation.addDestinationSQLViewEntity(view);
				sqlViewAssociation.addSourceClassifier(sourceClassifier);
				for(final MIRDiagram diagram: view.getDiagrams())
				{
					// Add the source classifier to the diagram. Also add the generated association
					DiagramUtil.addModelElement(diagram, sourceClassifier);
					DiagramUtil.addModelElement(diagram, sqlViewAssociation);
				}
				namespace.addNamespaceElementUniqueName(sqlViewAssociation);
			}
		}
	}

	private void connectViewFields(final ViewField vf) {
		final String view_name = vf.viewName;
		final String fieldname = vf.viewFieldName;
		final String source_name = vf.sourceName;
		final String source_fieldname = vf.sourceFieldName;

		MIRClassifier sourceObject = null;
		MIRFeature feature = null;

		// A source view still missing at this point is skipped, and its field keeps no lineage.
		sourceObject = (MIRSQLViewEntity)R3ObjectManager.getInstance().getObject(new R3ObjectId(R3ObjectType.View, source_name));

		if (sourceObject != null) {
			feature = MirUtil.getFeature(sourceObject, source_fieldname);
			final MIRSQLViewEntity currentView = (MIRSQLViewEntity)R3ObjectManager.getInstance().getObject(new R3ObjectId(R3ObjectType.View, view_name));
			// The target view and attribute are found again from the view name and field name.
			final MIRSQLViewAttribute viewAttribute = (MIRSQLViewAttribute)MirUtil.getFeature(currentView, fieldname);

			// The description is same as the description of the source column
			if(feature != null)
			{
				viewAttribute.setDescription(feature.getDescription());
			}

		    if(feature != null)
		    {
				MIRBridgeLib.addSourceFeature(MIRBridgeLib.getDestinationOfFeatureMap(viewAttribute, true), feature);
				if (viewAttribute.getSourceFeature() == null) {
					viewAttribute.addSourceFeature(feature);
				}
		    }

			// A view with several deferred fields is added only once, so it gets one set of
			// associations.
			if (!proccesedViews.contains(currentView))
				proccesedViews.add(currentView);
		}
	}

	/**
	 * Add the Storage view Condition.
	 * @param values
	 */
	public boolean initViewConditions(final String [] values)
	{
		// Row columns: 0 view name, 2 table, 3 field, 4 negation, 5 operator, 6 constants, 7
		// and/or; column 1 is not read.
		if (values == null ) return true;

		final String viewName     = tryGetValue(values, 0);
		final ViewCondition newCondition = new ViewCondition();

		newCondition.tabname   = tryGetValue(values, 2);
		newCondition.fieldname    = tryGetValue(values, 3);
		newCondition.negation  = tryGetValue(values, 4);
		newCondition.operator  = tryGetValue(values, 5);
		newCondition.constants    = tryGetValue(values, 6);
		newCondition.and_or  = tryGetValue(values, 7);

		// Conditions are turned into the where clause when the first row of a later view arrives
		// (or, for the last view, when its select operation is built), so the current view's rows
		// must all precede it.
		if (compareWithCurrentItem(viewName) < 0)
		{
			processCurrentConditions();
			return false; // Current item transfered - stop processing it
		}

		if (compareWithCurrentItem(viewName) > 0)
			return true; // Current item not found yet;

		// Stored rows are rendered in arrival order by processCurrentConditions.
		_currentConditions.add(newCondition);
		return true;
	}

	/**
	 * DDL parts for the current view are concatenated in arrival order; moving past the view
	 * flushes its conditions, as initViewConditions does.
	 */
	public boolean initViewDDLs(final String [] values)
	{
		if (values == null ) return true;

		final String viewName     = tryGetValue(values, 0);
		final String viewSourcePart = tryGetValue(values, 1);

		if (compareWithCurrentItem(viewName) < 0)
		{
			processCurrentConditions();
			return false; // Current item transfered - stop processing it
		}

		if (compareWithCurrentItem(viewName) > 0)
			return true; // Current item not found yet;

		_currentViewSource += viewSourcePart;
		return true;
	}

	/**
	 * Renders conditions in order. A JL row waits for the next JR row, and the pair becomes a
	 * column comparison using the left row's operator and the right row's and/or; every other row
	 * becomes a table.field comparison with negation, operator, constants and and/or.
	 */
	private void processCurrentConditions()
	{
		if (getCurrentItem() == null) return;

		final StringBuilder currentCondition = new StringBuilder();
		ViewCondition leftPart = null;
		for(final ViewCondition condition: _currentConditions) {
			if (condition.negation.equals("JL")) {
				leftPart = condition;
			} else if (condition.negation.equals("JR")) {
				if (leftPart != null) {
					// The pair is dropped when either table is not among the view's field sources.
					if (_currentSources.containsKey(leftPart.tabname) && _currentSources.containsKey(condition.tabname))
						currentCondition.append(String.format(
							"\"%s\".\"%s\" %s \"%s\".\"%s\" %s\n",
							leftPart.tabname, leftPart.fieldname, leftPart.operator,
							condition.tabname, condition.fieldname, condition.and_or));
				}
				else {
					MBI_SAPR3.WRN_NO_LEFTCONDITION.log(getCurrentItem().item.getPhysicalName(), String.format("%s.%s", condition.tabname, condition.fieldname));
				}
				// Clearing the left half pairs each JL with at most one JR; a second JR finds no
				// left half and is warned about.
				leftPart = null;
			} else {
				// Table MARA, field MTART, empty negation, operator EQ, constants 'FERT' and
				// and/or AND give "MARA"."MTART" EQ 'FERT' AND; the last row's and/or stays at the
				// end as given.
				currentCondition.append(String.format(
						"\"%s\".\"%s\" %s%s %s %s\n",
						condition.tabname, condition.fieldname, condition.negation, condition.operator, condition.constants, condition.and_or));
			}
		}

	    // With no usable rows, the view keeps the where clause it already had.
	    if(currentCondition.length() == 0)
	    {
	    	return;
	    }

	    getCurrentItem().item.setWhereClause(currentCondition.toString());
	}

	@Override
	protected String getItemId(final String[] values)
	{
		// The view name in column 0 is the id matched against the current item.
		return tryGetValue(values, 0);
	}

	@Override
	protected R3RepositoryStructure getRootTable()
	{
		return R3RepositoryStructure.AggregateHeader;
	}

	@Override
	public void finish()
	{
		// Only per-view state is dropped; the deferred lineage list and the processed set survive
		// for connectViewFields.
		super.finish();
		//reset values
		if (_currentTables != null) {
			_currentTables.clear();
			_currentTables = null;
		}

		if (_currentViews != null) {
			_currentViews.clear();
			_currentViews = null;
		}
		if (_currentSources != null) {
			_currentSources.clear();
			_currentSources = null;
		}
		if (_currentConditions != null) {
			_currentConditions.clear();
			_currentConditions = null;
		}
	    if (_currentViewTables != null) {
	    	_currentViewTables.clear();
				_currentViewTables = null;
		}
	    if(_currentFieldsToSelect != null)
	    {
	    	_currentFieldsToSelect.clear();
	    	_currentFieldsToSelect = null;
	    }

	}

	/**
	 * Add Operations to Storage views.
	 */
	public void processSelectOperation()
	{
		// Must run after fields, joins, conditions and DDL for the current view have been read.
		final OrderedItem current = getCurrentItem();
		if (current == null || current.item == null) return;
		// Flushes the conditions here, because the last view never sees a later row to trigger the
		// flush.
		processCurrentConditions();
		final StringBuilder tableArgument = new StringBuilder();

		// Join views select from the root table, and the join clause adds the other tables. Other
		// views list every field source in sorted order, such as "A", "B".
		if (current.item.viewclass == ViewType.MaintenanceView ||
			current.item.viewclass == ViewType.HelpView) {
			tableArgument.append(String.format("\"%s\"", current.item.roottab));
		}
		else {
			for (final String field: _currentSources.keySet()) {
				if (tableArgument.length() > 0) {
					tableArgument.append(", ");
				}
				tableArgument.append(String.format("\"%s\"", field));
			}
		}

		// A view with no source gets no associations, operation or statement.
		if (tableArgument.length() == 0) {
			return;
		}

		final StringBuilder selection = new StringBuilder();
		boolean first = true;
		for (final String field: _currentFieldsToSelect) {
			if (!first)
				selection.append(", ");
			first = false;
			selection.append(field);
		}

		if (selection.length() == 0)
			selection.append("*");

		// One association per source classifier links the view to its source and is added to every
		// diagram of the view and to its namespace.
		final MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap((MIRClassifier)current.item, true);
		final MIRNamespace namespace = current.item.getNamespace();
		for (final MIRClassifier sourceClassifier : classifierMap.getSourceClassifiers())
		{
			final MIRSQLViewAssociation sqlViewAssociation = new MIRSQLViewAssociation();
			sqlViewAssociation.addDestinationSQLViewEntity((MIRSQLViewEntity)current.item);
			sqlViewAssociation.addSourceClassifier(sourceClassifier);
			for(final MIRDiagram diagram: current.item.getDiagrams())
			{
				// Add the source classifier to the diagram. Also add the generated association
				DiagramUtil.addModelElement(diagram, sourceClassifier);
				DiagramUtil.addModelElement(diagram, sqlViewAssociation);
			}
			namespace.addNamespaceElementUniqueName(sqlViewAssociation);
		}


		// Fields "A"."X" and "B"."Y" from A and B give Select "A"."X", "B"."Y", then from "A", "B"
		// on the next line, followed by any join text on a new line and " where " plus the clause.
		final StringBuilder statement = new StringBuilder(String.format("Select %s \n from %s", selection, tableArgument));
		if (_currentJoinCondition != null && _currentJoinCondition.length() > 0)
			statement.append("\n" + _currentJoinCondition);

		if (current.item.getWhereClause().length() > 0)
			statement.append(String.format(" where %s", current.item.getWhereClause()));

		String runStatement = statement.toString();
		// When DDL text was read, its Base64 decoding as UTF-8 replaces the built statement
		// entirely.
		if (!_currentViewSource.isEmpty())
		{
			final Charset charset = Charset.forName("UTF-8");
			//Decode the string
			final byte[] asBytes = Base64.getDecoder().decode(_currentViewSource);

			runStatement = new String(asBytes, charset);
		}
		// The same text becomes the classifier map's operation and the view statement.
		classifierMap.setOperation(runStatement);
		current.item.setViewStatement(runStatement);
    	current.item.setViewStatementType((byte) 1);
	}
}
