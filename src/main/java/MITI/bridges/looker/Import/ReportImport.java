/*
 * Turns a Looker look or dashboard into a MIR store model that holds a report with pages, blocks
 * and fields. Each query behind a block becomes a data set in a design package named after its
 * LookML model. Each query field is traced to a view attribute inside a store connection of the
 * same name, and the query's SQL is attached to the data set when the REST client returns it.
 * importLook and importDashboard create the model field first, and every helper adds objects to
 * it. Data sets, packages and connections are cached in instance maps, so shared queries and
 * models are created once.
 */
package MITI.bridges.looker.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRReportingLib;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.looker.Import.Objects.Dashboard;
import MITI.bridges.looker.Import.Objects.DashboardElement;
import MITI.bridges.looker.Import.Objects.DashboardLayout;
import MITI.bridges.looker.Import.Objects.DashboardLayoutComponent;
import MITI.bridges.looker.Import.Objects.Look;
import MITI.bridges.looker.Import.Objects.LookWithQuery;
import MITI.bridges.looker.Import.Objects.LookmlModel;
import MITI.bridges.looker.Import.Objects.Query;
import MITI.bridges.looker.Import.Objects.ResultMakerWithIdVisConfigAndDynamicFields;
import MITI.bridges.looker.Import.Objects.User;
import MITI.bridges.looker.Import.Objects.VisConfig;
import MITI.messages.MIRLooker.MBI_LOOK;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAllClasses;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRReport;
import MITI.sdk.MIRReportBlock;
import MITI.sdk.MIRReportField;
import MITI.sdk.MIRReportItem;
import MITI.sdk.MIRReportPage;
import MITI.sdk.MIRReportText;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;
import MITI.util.log.MIRLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ReportImport {

	private RestClient restClient;
	private MIRStoreModel model;
	private SharedObjects sharedObjects;
	private MIRLogger logger;

	/**
	 * Keyed by query id, so a query used by several dashboard elements yields one data set and is
	 * imported once.
	 */
	private Map<String, MIRDataSet> queries = new TreeMap<String, MIRDataSet>();

	/**
	 * Keyed by LookML model name; importModelConnection and importModelPackage fill these on first
	 * use.
	 */
	private Map<String, MIRStoreConnection> modelConnections = new TreeMap<>();
	private Map<String, MIRDesignPackage> modelPackages = new TreeMap<>();

	/**
	 * Created lazily by getReportPackage and then reused.
	 */
	private MIRDesignPackage reportPackage;
	private MIRDataTypeConverter dataTypeConverter;

	public ReportImport(RestClient restClient, SharedObjects sharedObjects, MIRDataTypeConverter dataTypeConverter, MIRLogger logger) {
		this.restClient = restClient;
		this.sharedObjects = sharedObjects;
		this.logger = logger;
		this.dataTypeConverter = dataTypeConverter;
	}

	/**
	 * Takes the look's embedded query, or fetches it by query id. With neither, it throws instead
	 * of building an empty model. The result is one report holding a single "Layout" page with one
	 * block.
	 */
	public MIRStoreModel importLook(Look look, LookmlModel lookmlModel) throws MIRException {

		Query query = look.getQuery();
		if (query == null) {
			String queryId = look.getQueryId();
			if (queryId != null) {
				query = restClient.getQuery(queryId);
			}
		}

		if (query == null) {
			throw new MIRException(MBI_LOOK.NO_QUERY_FOR_LOOK.getMessage(look.getTitle(), look.getId()));
		}

		User user = sharedObjects.getUser(look.getUserId());

		String lastUpdaterId = look.getLastUpdaterId();
		User lastUpdater = null;
		if (lastUpdaterId != null) {
			lastUpdater = sharedObjects.getUser(lastUpdaterId);
		}

		MIRDate createdAt = Util.convertDate(look.getCreatedAt());
		MIRDate updatedAt = Util.convertDate(look.getUpdatedAt());
		// A null update date falls back to the creation date, so the modification time is always
		// filled when a creation date exists.
		if (updatedAt.isNull()) {
			updatedAt = createdAt;
		}

		// Must be assigned before getReportPackage and importQuery, which add their packages and
		// connections to this field.
		model = new MIRStoreModel();
		model.setName(look.getTitle());
		model.setDescription(look.getDescription());
		model.setAuthor(user != null ? user.getDisplayName() : "");
		model.setCreationTime(createdAt);
		model.setModifier(lastUpdater != null ? lastUpdater.getDisplayName() : "");
		model.setModificationTime(updatedAt);
		model.setStoreType((byte) 4);
		model.setNativeId(Util.getNativeId(look));
		MIRDataTypeLib.setDataStore(model, dataTypeConverter.getTargetDataStore());

		MIRDesignPackage designPackage = getReportPackage();

		MIRReport report = new MIRReport();
		report.setName(look.getTitle());
		designPackage.addNamespaceElementUniqueName(report);

		MIRReportPage reportPage = new MIRReportPage();
		reportPage.setName("Layout");
		reportPage.setNativeId("layout");
		MIRReportingLib.addReportItem(report, reportPage);

		MIRReportBlock reportBlock = createReportBlock(query.getVisConfig());
		reportBlock.setName(look.getTitle());
		MIRReportingLib.addChildReportItem(reportPage, reportBlock);

		MIRDataSet queryDs = importQuery(query);
		// No vis config is passed, so no field of a look is hidden.
		connectQueryToReportItem(queryDs, reportBlock, null);

		return model;
	}

	/**
	 * Builds the data set only on a cache miss. It is cached before its fields are added.
	 */
	private MIRDataSet importQuery(Query query) throws MIRException {
		MIRDataSet ds = queries.get(query.getId());
		if (ds == null) {
			String queryName = "Query #" + query.getId();
			MBI_LOOK.IMPORTING_QUERY.log(queryName);
			String modelName = query.getModel();

			MIRDesignPackage designPackage = importModelPackage(modelName);
			MIRStoreConnection storeConnection = importModelConnection(modelName);
			MIRConnectionPackage connectionPackage = Util.createSchema(storeConnection, "");

			ds = new MIRDataSet();
			ds.setName(queryName);
			ds.setNativeId(Util.getNativeId(query));
			designPackage.addNamespaceElement(ds);
			MIRClassifierMap ds_classMap = MIRBridgeLib.getDestinationOfClassifierMap(ds, true);
			queries.put(query.getId(), ds);

			String sql = getQuerySql(query);

			List<String> fieldNames;
			MIRBaseType undefinedType = Util.getBaseType("undefined", model);
			fieldNames = query.getFields();

			if (fieldNames != null) {
				for (String fieldName : fieldNames) {
					MIRDataAttribute fld = new MIRDataAttribute();
					fld.setName(fieldName);
					fld.setOptional(true);
					ds.addFeature(fld);
					// Set after addFeature, so positions count from 1 in field order.
					fld.setPosition((short) ds.getFeatureCount());
					fld.addType(undefinedType);

					MIRFeatureMap fld_featureMap = MIRBridgeLib.getDestinationOfFeatureMap(fld, true);

					// Everything before the last dot names the view: "a.b.c" goes to view "a.b". A
					// field with no dot gets no source lineage.
					int i = fieldName.lastIndexOf(".");
					if (i != -1) {
						String viewName = fieldName.substring(0, i);
						MIRDimension view = importModelView(connectionPackage, viewName);

						// The view attribute keeps the full dotted field name, not just the part
						// after the last dot.
						MIRFeature iFeature = importModelViewField(view, fieldName, undefinedType);
						MIRBridgeLib.addSourceFeature(fld_featureMap, iFeature);
					}
				}
			}
			// An empty string from getQuerySql means retrieval failed or returned nothing, so no
			// operation is set.
			if (sql != null && !sql.isEmpty()) {
				ds_classMap.setOperation(sql);
			}
		}
		return ds;
	}

	/**
	 * Finds a view by name in the connection schema or creates it, so repeated fields of one view
	 * share a single dimension.
	 */
	private MIRDimension importModelView(MIRConnectionPackage connectionPackage, String name) {
		MIRDimension view = (MIRDimension) connectionPackage.getNamespaceElement(name);
		if (view == null) {
			view = new MIRDimension();
			view.setName(name);
			connectionPackage.addNamespaceElement(view);
		}
		return view;
	}

	/**
	 * Reuses an existing attribute of that name, so the type is added only when the attribute is
	 * first created.
	 */
	private MIRFeature importModelViewField(MIRDimension view, String fieldName, MIRType type) {
		MIRFeature field = view.getFeature(fieldName);
		if (field == null) {
			field = new MIRDimensionAttribute();
			field.setName(fieldName);
			view.addFeature(field);
			field.addType(type);
		}
		return field;
	}

	/**
	 * Uses the same model header as importLook, then turns every dashboard layout into its own
	 * report page. Only a log message signals that there is more than one layout.
	 */
	public MIRStoreModel importDashboard(Dashboard dashboard, LookmlModel lookmlModel) throws MIRException {
		String userId = dashboard.getUserId();
		User user = null;
		if (userId != null) {
			user = sharedObjects.getUser(userId);
		}

		String lastUpdaterId = dashboard.getLastUpdaterId();
		User lastUpdater = null;
		if (lastUpdaterId != null) {
			lastUpdater = sharedObjects.getUser(lastUpdaterId);
		}

		MIRDate createdAt = Util.convertDate(dashboard.getCreatedAt());
		MIRDate updatedAt = Util.convertDate(dashboard.getUpdatedAt());
		if (updatedAt.isNull()) {
			updatedAt = createdAt;
		}

		model = new MIRStoreModel();
		model.setName(dashboard.getTitle());
		model.setDescription(dashboard.getDescription());
		model.setAuthor(user != null ? user.getDisplayName() : "");
		model.setCreationTime(createdAt);
		model.setModifier(lastUpdater != null ? lastUpdater.getDisplayName() : "");
		model.setModificationTime(updatedAt);
		model.setStoreType((byte) 4);
		model.setNativeId(Util.getNativeId(dashboard));
		MIRDataTypeLib.setDataStore(model, dataTypeConverter.getTargetDataStore());

		MIRDesignPackage designPackage = getReportPackage();

		MIRReport report = new MIRReport();
		report.setName(dashboard.getTitle());
		designPackage.addNamespaceElementUniqueName(report);

		// Keyed by element id, despite the map's name. If two elements share an id, the later one
		// wins.
		Map<String, DashboardElement> elementsByName = new HashMap<String, DashboardElement>();
		for (DashboardElement element : dashboard.getDashboardElements()) {
			elementsByName.put(element.getId(), element);
		}

		List<DashboardLayout> layouts = dashboard.getDashboardLayouts();

		if (layouts.size() > 1) {
			MBI_LOOK.DASHBOARD_MULTIPLE_LAYOUT.log(dashboard.getTitle(), dashboard.getId());
		}
		for (DashboardLayout layout : layouts) {
			MIRReportPage reportPage = importDashboardLayout(report, layout, dashboard.getTitle(), elementsByName);
			MIRReportingLib.addReportItem(report, reportPage);
		}

		return model;
	}

	/**
	 * Builds the page name as the capitalized layout type followed by the cleaned, capitalized
	 * layout id.
	 */
	private MIRReportPage importDashboardLayout(MIRReport report, DashboardLayout layout, String dashboardName, Map<String, DashboardElement> elementsByName) throws MIRException {

		String type = layout.getType();

		String name = layout.getId();
		// \W leaves underscores untouched because they count as word characters, hence the second
		// replace. For example, "7-main_view" becomes "7 main view" before capitalizing.
		name = name.replaceAll("\\W", " ");
		name = name.replace("_", " ");

		String typePart = Util.capitalizeWords(type);
		name = typePart + " " + Util.capitalizeWords(name);

		MIRReportPage reportPage = new MIRReportPage();
		reportPage.setName(name);
		reportPage.setNativeId(Util.getNativeId(layout));
		reportPage.setNativeType(type);

		List<DashboardLayoutComponent> components = layout.getComponents();
		// Sorting before the loop fixes the order of the page's child items.
		Collections.sort(components, new DashboardLayoutComponentComparator());

		for (DashboardLayoutComponent component : components) {
			DashboardElement element = elementsByName.get(component.getDashboardElementId());
			// Components that point to an element id missing from the dashboard are skipped
			// silently.
			if (element != null) {
				MIRReportItem item = importDashboardElement(element);
				// Replaces the element's native id with one derived from the layout and component,
				// so the same element placed in two layouts stays distinct.
				item.setNativeId(Util.getNativeId(layout, component));
				MIRReportingLib.addChildReportItem(reportPage, item);
			}
		}

		return reportPage;
	}

	/**
	 * Finds the query in this order: result maker, then the element's own query, then a fetch by
	 * query id. Only the fetched query supplies its own vis config. The query is imported before
	 * the type is checked, so a text element that has a query still produces a data set. Types
	 * other than "text" and "vis" fall back to the element's look.
	 */
	private MIRReportItem importDashboardElement(DashboardElement element) throws MIRException {
		MIRDataSet ds = null;

		ResultMakerWithIdVisConfigAndDynamicFields resultMaker = element.getResultMaker();
		Query query = null;
		VisConfig visConfig = null;
		if (resultMaker != null) {
			query = resultMaker.getQuery();
			visConfig = resultMaker.getVisConfig();
		} else {
			query = element.getQuery();
		}

		if (query == null) {
			String queryId = element.getQueryId();
			if (queryId != null) {
				query = restClient.getQuery(queryId);
			}
			if (query != null) {
				visConfig = query.getVisConfig();
			}
		}

		if (query != null) {
			ds = importQuery(query);
		}

		String type = element.getType();

		if (type.equals("text")) {
			MIRReportText reportText = new MIRReportText();
			reportText.setName(element.getTitleText());
			reportText.setValue(element.getBody());
			return reportText;
		} else if (type.equals("vis")) {
			if (query != null) {
				MIRReportBlock block = createReportBlock(visConfig);
				block.setName(element.getTitle());
				connectQueryToReportItem(ds, block, visConfig);
				return block;
			}
			// A vis element without any query becomes a text item holding just its title.
			MIRReportText reportText = new MIRReportText();
			reportText.setName(element.getTitleText());
			return reportText;
		}

		LookWithQuery look = element.getLook();
		if (look != null) {
			// Replaces any query found earlier. If the look has neither a query nor a query id,
			// the block gets no fields.
			query = look.getQuery();
			if (query == null) {
				String queryId = look.getQueryId();
				if (queryId != null) {
					query = restClient.getQuery(queryId);
				}
			}
		}

		MIRReportBlock reportBlock = createReportBlock(query != null ? query.getVisConfig() : null);
		reportBlock.setName(element.getTitle());

		if (query != null) {
			// This hits the queries cache when the same query was already imported above.
			ds = importQuery(query);
			connectQueryToReportItem(ds, reportBlock, null);
		}

		return reportBlock;
	}

	/**
	 * Adds one report field per data set feature, in position order, each linked to its feature.
	 * It skips conditions and any name listed in the vis config's hidden fields; for example,
	 * hidden "orders.id" produces no field.
	 */
	private void connectQueryToReportItem(MIRDataSet ds, MIRReportBlock reportBlock, VisConfig visConfig) {
		for (MIRFeature feature : ds.getFeatureByPosition()) {
			if (feature instanceof MIRCondition) {
				continue;
			}
			String name = feature.getName();
			if (visConfig != null && visConfig.getHiddenFields().contains(name)) {
				continue;
			}

			MIRReportField field = new MIRReportField();
			field.setName(name);
			field.addFeature(feature);
			MIRReportingLib.addChildReportItem(reportBlock, field);
		}
	}

	/**
	 * Maps Looker vis type names to MIR class codes for createMIRObject. Every entry except
	 * "table" shares one code. The map is static, so all instances share it.
	 */
	private static Map<String, Short> visTypes = new HashMap<>();

	static {
		visTypes.put("looker_area", (short) 121);
		visTypes.put("looker_bar", (short) 121);
		visTypes.put("looker_boxplot", (short) 121);
		visTypes.put("looker_column", (short) 121);
		visTypes.put("looker_donut_multiples", (short) 121);
		visTypes.put("looker_funnel", (short) 121);
		visTypes.put("looker_geo_coordinates", (short) 121);
		visTypes.put("looker_geo_choropleth", (short) 121);
		visTypes.put("looker_grid", (short) 121);
		visTypes.put("looker_line", (short) 121);
		visTypes.put("looker_map", (short) 121);
		visTypes.put("looker_pie", (short) 121);
		visTypes.put("looker_scatter", (short) 121);
		visTypes.put("looker_single_record", (short) 121);
		visTypes.put("looker_timeline", (short) 121);
		visTypes.put("looker_waterfall", (short) 121);
		visTypes.put("looker_wordcloud", (short) 121);
		visTypes.put("single_value", (short) 121);
		visTypes.put("multiple value", (short) 121);
		visTypes.put("table", (short) 132);
	}

	// Each unknown vis type is reported only once
	private static Set<String> unknownVisTypes = new HashSet<>();

	/**
	 * Adds the type to the set the first time and logs it once. Later calls with that type do
	 * nothing.
	 */
	private void complainUnknownVisType(String visType) {
		if (!unknownVisTypes.contains(visType)) {
			unknownVisTypes.add(visType);
			BLIB.DBG_DEBUG.log(logger, "Unknown VisType: " + visType);
		}
	}

	/**
	 * A missing vis config or an unmapped type falls back to the default block code. The native
	 * type keeps the raw vis type string, which is "" when there is no config.
	 */
	private MIRReportBlock createReportBlock(VisConfig visConfig) {
		String visType = "";
		Short type = null;
		if (visConfig != null) {
			visType = visConfig.getType();
			type = visTypes.get(visType);
			if (type == null) {
				complainUnknownVisType(visType);
			}
		}

		if (type == null) {
			type = (short) 121;
		}

		MIRReportBlock block = (MIRReportBlock) MIRAllClasses.createMIRObject(type);
		block.setNativeType(visType);
		return block;
	}

	/**
	 * Created once per instance and added to whichever model is current when it is first
	 * requested.
	 */
	private MIRDesignPackage getReportPackage() {
		if (reportPackage == null) {
			reportPackage = new MIRDesignPackage();
			reportPackage.setName("Report");
			reportPackage.setNativeType("Report");
			reportPackage.setUserDefined(false);
			model.addDesignPackageUniqueName(reportPackage);
		}
		return reportPackage;
	}

	/**
	 * Creates at most one design package per model name and adds it to the current model.
	 */
	private MIRDesignPackage importModelPackage(String modelName) {
		MIRDesignPackage designPackage = modelPackages.get(modelName);
		if (designPackage == null) {
			designPackage = new MIRDesignPackage();
			designPackage.setName(modelName);
			designPackage.setUserDefined(false);
			model.addDesignPackageUniqueName(designPackage);
			modelPackages.put(modelName, designPackage);
		}
		return designPackage;
	}

	/**
	 * Creates at most one store connection per model name and adds it to the current model.
	 */
	private MIRStoreConnection importModelConnection(String modelName) {
		MIRStoreConnection storeConnection = modelConnections.get(modelName);
		if (storeConnection == null) {
			storeConnection = new MIRStoreConnection();
			storeConnection.setName(modelName);
			storeConnection.setStoreType((byte) 1);
			model.addStoreConnectionUniqueName(storeConnection);
			modelConnections.put(modelName, storeConnection);
		}
		return storeConnection;
	}

	/**
	 * Errors from the REST call are logged and swallowed and "" is returned, so a missing SQL text
	 * never stops the import.
	 */
	private String getQuerySql(Query query) {

		String sql = "";
		String queryId = query.getId();

		try {
			sql = restClient.getQuerySQL(queryId);
		} catch (MIRException ex) {
			MBI_LOOK.ERROR_RETRIEVING_QUERY_SQL.log(queryId, ex.getMessage());
		}

		return sql;
	}

}
