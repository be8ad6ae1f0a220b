/*
 * Writes a store model as a universe business layer file. run checks the output directory and
 * loads the connection file. exportTables then walks the design packages, making a table per class
 * and collecting the model's joins, and run adds a join per foreign key and per collected join.
 * Last comes a folder per table whose items are measures or dimensions, depending on whether the
 * table is judged a fact table. The tables map filled by exportTables is read by both join methods
 * and by the folder loop, so tables must exist before any join or folder is made.
 */
package MITI.bridges.bo.InformationDesignTool.Export;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelExport;
import MITI.messages.MIRBoInformationDesignToolCommon.MBE_BOIDT;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRKey;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRType;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import com.sap.sl.sdk.authoring.local.LocalResourceService;
import com.sap.sl.sdk.authoring.universe.BusinessItem;
import com.sap.sl.sdk.authoring.universe.BusinessLayer;
import com.sap.sl.sdk.authoring.universe.Column;
import com.sap.sl.sdk.authoring.universe.Connection;
import com.sap.sl.sdk.authoring.universe.DataFoundation;
import com.sap.sl.sdk.authoring.universe.Join;
import com.sap.sl.sdk.authoring.universe.Table;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/***************************************************************************************
    BO IDT Bridge - writes a relational model as a universe: a data foundation with a
    table per class and a join per foreign key over the given connection, and a business
    layer with a folder per table holding its dimensions (and measures for fact tables).
****************************************************************************************/
public class MIRBoInformationDesignToolExport extends JavaBridge implements ModelExport {
	private MIRLogger log = MIRLogger.getLogger();
	/**
	 * Tables by class in the order exportTables met them, so folders come out in package order.
	 * Both join methods look up their ends here and skip a join whose table is missing.
	 */
	private Map<MIRClass, Table> tables = new LinkedHashMap<MIRClass, Table>();
	/**
	 * Joins met as namespace elements while walking the packages. They are exported only once
	 * every table exists, so both of their roles can be found in tables.
	 */
	private List<MIRJoin> modelJoins = new ArrayList<MIRJoin>();
	/**
	 * Counter behind the DSnnnn ids of business items, shared by all folders so ids don't repeat
	 * within one run: the first item gets DS0001, the second DS0002.
	 */
	private int nextId = 1;

	@Override
	public void run(MIRStoreModel model, BridgeOptions options, MIRMixManager mixManager) throws MIRException {
		// The directory must already exist; the .blx file is written into it at the end, named
		// after the model.
		File directory = new File(options.getValue(MBE_BOIDT.BP_DIRECTORY, true));
		if (!directory.isDirectory()) {
			throw new MIRException(MBE_BOIDT.ERR_NO_OUTPUT_DIRECTORY.getMessage(directory.getPath()));
		}
		String connectionFile = options.getValue(MBE_BOIDT.BP_CONNECTION_FILE, true);
		MBE_BOIDT.STS_OPENING_CONNECTION.log(log);
		Connection connection;
		try {
			// A failure while loading, whether an I/O error or an unchecked one from the SDK, is
			// reported as an invalid connection file.
			connection = new LocalResourceService().loadConnection(new File(connectionFile));
		} catch (IOException | RuntimeException e) {
			throw new MIRException(MBE_BOIDT.ERR_INVALID_CONNECTION_FILE.getMessage(connectionFile), e);
		}
		// An unknown DBMS is only a warning: the connection is used as loaded either way, and
		// findDatabase's answer only changes what is logged.
		if (findDatabase(connection.getDbms())) {
			MBE_BOIDT.STS_DETECTED_CONNECTION_DBMS.log(log, connection.getDbms(), connection.getName());
		} else {
			MBE_BOIDT.WRN_UNKNOWN_CONNECTION_DBMS.log(log, connection.getDbms());
		}

		MBE_BOIDT.STS_CREATING_DATAFOUNDATION.log(log);
		DataFoundation foundation = new DataFoundation();
		foundation.setName(model.getName());
		foundation.setConnection(connection);
		MBE_BOIDT.STS_EXPORTING_TABLES.log(log);
		// The same catalog qualifier goes on every table.
		String qualifier = options.getValue(MBE_BOIDT.BP_DATABASE_CATALOG_QUALIFIER);
		for (MIRDesignPackage designPackage : model.getDesignPackages()) {
			// Top-level packages start with an empty owner; only nested packages pass their own
			// name as the owner of their tables.
			exportTables(designPackage, "", qualifier, foundation);
		}
		MBE_BOIDT.STS_EXPORTING_JOINS.log(log);
		boolean outerJoins = options.getBooleanValue(MBE_BOIDT.BP_DATA_MODEL_OUTER_JOINS);
		// Classes holding an exported foreign key, and the classes such keys point at. Only joins
		// that were actually produced count. The autodetect mode below calls a table a fact when
		// it references others and nothing references it.
		Set<MIRClass> referencing = new HashSet<MIRClass>();
		Set<MIRClass> referenced = new HashSet<MIRClass>();
		for (MIRClass mirClass : tables.keySet()) {
			for (MIRKey key : mirClass.getKeys()) {
				if (key instanceof MIRForeignKey) {
					Join join = exportJoin((MIRForeignKey) key, outerJoins);
					if (join != null) {
						foundation.getJoins().add(join);
						referencing.add(mirClass);
						referenced.add(((MIRForeignKey) key).getCandidateKey().getAssociatedClass());
					}
				}
			}
		}
		// Joins the model already holds (for example a universe's data foundation) are kept as they are.
		for (MIRJoin modelJoin : modelJoins) {
			Join join = exportJoin(modelJoin);
			if (join != null) {
				foundation.getJoins().add(join);
			}
		}

		MBE_BOIDT.STS_CREATING_BUSINESSLAYER.log(log);
		BusinessLayer layer = new BusinessLayer();
		layer.setName(model.getName());
		layer.setDescription(model.getDescription());
		layer.setDataFoundation(foundation);
		Set<String> factNames = new HashSet<String>();
		// The fact list is split on semicolons, trimmed and upper-cased, so "sales; dbo.Orders"
		// gives SALES and DBO.ORDERS. The table names are upper-cased below too, which makes the
		// match case-insensitive.
		for (String name : options.getValue(MBE_BOIDT.BP_DIMENSIONAL_MODELING_DETECTION_FACT_TABLES).split(";")) {
			factNames.add(name.trim().toUpperCase());
		}
		String detection = options.getValue(MBE_BOIDT.BP_DIMENSIONAL_MODELING_DETECTION);
		boolean allDimensions = options.getBooleanValue(MBE_BOIDT.BP_DIMENSIONAL_MODELING_DETECTION_DIMENSION_TABLES);
		for (Map.Entry<MIRClass, Table> entry : tables.entrySet()) {
			MIRClass mirClass = entry.getKey();
			Table table = entry.getValue();
			// Dimensional roles: 1 fact, 2 dimension, 3 outrigger, 0 not defined.
			boolean fact = mirClass.getDimensionalRole() == 1;
			// Only classes with no dimensional role go through detection; a role set on the class
			// wins. With any other detection value, fact stays false and the table gets dimensions
			// only.
			if (mirClass.getDimensionalRole() == 0) {
				if (detection.equals(MBE_BOIDT.BP_DIMENSIONAL_MODELING_DETECTION_ENUM_AUTODETECT_FROM_RELATIONAL_SCHEMA.getId())) {
					fact = referencing.contains(mirClass) && !referenced.contains(mirClass);
				} else if (detection.equals(MBE_BOIDT.BP_DIMENSIONAL_MODELING_DETECTION_ENUM_MANUALLY_SPECIFIED_FACTS_AND_DIMENSIONS.getId())) {
					// Owner SALES and table ORDERS give SALES.ORDERS; with an empty owner the bare
					// name is used. The fact list may name either form.
					String owned = table.getOwner().isEmpty() ? table.getName() : table.getOwner() + "." + table.getName();
					// When the dimension-tables option is set, manual mode makes no table a fact
					// at all.
					fact = !allDimensions && (factNames.contains(table.getName().toUpperCase()) || factNames.contains(owned.toUpperCase()));
				}
			}
			layer.getItems().add(exportFolder(mirClass, table, fact));
		}

		// Only the business layer is saved; the data foundation reaches the file through
		// setDataFoundation above.
		File file = new File(directory, model.getName() + ".blx");
		MBE_BOIDT.STS_SAVING_BUSINESS_LAYER.log(log, file.getPath());
		try {
			new LocalResourceService().save(layer, file);
		} catch (IOException e) {
			throw new MIRException(MBE_BOIDT.ERR_CANNOT_SAVE_RESOURCE.getMessage(file.getPath(), e.getMessage()), e);
		}
	}

	/**
	 * Compares the connection's DBMS label with each known mapping, ignoring case, and stops at
	 * the first match.
	 */
	private static boolean findDatabase(String dbms) {
		for (DatabaseMapping mapping : DatabaseMapping.targetDatabaseArray) {
			if (mapping.boType.equalsIgnoreCase(dbms)) {
				return true;
			}
		}
		return false;
	}

	/** A table per class of the package and its sub-packages; a sub-package's name is the owner. */
	private void exportTables(MIRDesignPackage designPackage, String owner, String qualifier, DataFoundation foundation) {
		for (MIRNamespaceElement element : designPackage.getNamespaceElements()) {
			if (element instanceof MIRDesignPackage) {
				// A sub-package passes its own name as owner, so a deeper package's tables get
				// that package's name, not a dotted path.
				exportTables((MIRDesignPackage) element, element.getName(), qualifier, foundation);
			} else if (element instanceof MIRJoin) {
				// Model joins are held back: their tables may sit in packages that haven't been
				// walked yet.
				modelJoins.add((MIRJoin) element);
			} else if (element instanceof MIRClass) {
				MIRClass mirClass = (MIRClass) element;
				Table table = new Table(mirClass.getName());
				table.setQualifier(qualifier);
				table.setOwner(owner);
				table.setDescription(mirClass.getDescription());
				// Columns follow feature position, and features that aren't attributes are left
				// out. An attribute without a type gets an empty data type, which businessType
				// turns into String.
				for (MIRFeature feature : mirClass.getFeatureByPosition()) {
					if (feature instanceof MIRAttribute) {
						MIRType type = feature.getType();
						Column column = new Column(feature.getName(), type == null ? "" : type.getName());
						column.setDescription(feature.getDescription());
						table.getColumns().add(column);
					}
				}
				foundation.getTables().add(table);
				tables.put(mirClass, table);
			}
		}
	}

	/** The join of the foreign key to its candidate key, column by column. */
	private Join exportJoin(MIRForeignKey foreignKey, boolean outerJoins) {
		MIRClass child = foreignKey.getAssociatedClass();
		// A foreign key with no candidate key, or one pointing at a class that got no table, gives
		// only a warning and no join.
		if (foreignKey.getCandidateKey() == null || !tables.containsKey(foreignKey.getCandidateKey().getAssociatedClass())) {
			MBE_BOIDT.WRN_CANNOT_EXPORT_JOIN.log(log, foreignKey.getName(), "no referenced table");
			return null;
		}
		MIRClass parent = foreignKey.getCandidateKey().getAssociatedClass();
		List<MIRAttribute> childColumns = new ArrayList<MIRAttribute>(foreignKey.getAttributes());
		List<MIRAttribute> parentColumns = new ArrayList<MIRAttribute>(foreignKey.getCandidateKey().getAttributes());
		// Columns pair by position, so the expression needs exactly one parent column per child
		// column; an empty key or a count mismatch is refused.
		if (childColumns.isEmpty() || childColumns.size() != parentColumns.size()) {
			MBE_BOIDT.WRN_CANNOT_EXPORT_JOIN.log(log, foreignKey.getName(), "the key columns do not match");
			return null;
		}
		StringBuilder expression = new StringBuilder();
		boolean optional = false;
		Iterator<MIRAttribute> parents = parentColumns.iterator();
		for (MIRAttribute column : childColumns) {
			if (expression.length() > 0) {
				expression.append(" AND ");
			}
			// Child ORDERS with columns CUST_ID and REGION against parent CUSTOMER with ID and
			// REGION gives ORDERS.CUST_ID=CUSTOMER.ID AND ORDERS.REGION=CUSTOMER.REGION. Table
			// names are written unqualified.
			expression.append(child.getName()).append('.').append(column.getName()).append('=')
					.append(parent.getName()).append('.').append(parents.next().getName());
			// The join is outer only when the option is on and at least one child column is
			// optional.
			optional |= column.getOptional();
		}
		Join join = new Join(child.getName(), parent.getName(), expression.toString());
		// Many child rows to one parent row.
		join.setCardinality("N1");
		join.setOuter(outerJoins && optional);
		return join;
	}

	/** The join between the two tables of the model join's roles, with its condition's SQL. */
	private Join exportJoin(MIRJoin modelJoin) {
		MIRJoinRole left = null;
		MIRJoinRole right = null;
		for (MIRJoinRole role : modelJoin.getJoinRoles()) {
			// The first role flagged left becomes left. Every other role overwrites right, so
			// right ends up as the last of them.
			if (role.getLeft() && left == null) {
				left = role;
			} else {
				right = role;
			}
		}
		if (left == null || right == null || !tables.containsKey(left.getClassifier()) || !tables.containsKey(right.getClassifier())) {
			MBE_BOIDT.WRN_CANNOT_EXPORT_JOIN.log(log, modelJoin.getName(), "no joined tables");
			return null;
		}
		String expression = "";
		// The expression is the operation of the last feature that has a feature map; if none has
		// one, it stays empty.
		for (MIRFeature condition : modelJoin.getFeatures()) {
			if (condition.getDestinationOfFeatureMap() != null) {
				expression = condition.getDestinationOfFeatureMap().getOperation();
			}
		}
		Join join = new Join(left.getClassifier().getName(), right.getClassifier().getName(), expression);
		// A multiplicity ending in * gives N, anything else 1, so 0..* on the left and 1 on the
		// right give N1.
		join.setCardinality((left.getMultiplicity().endsWith("*") ? "N" : "1") + (right.getMultiplicity().endsWith("*") ? "N" : "1"));
		// Only a native type of exactly "Left Outer" gives an outer join.
		join.setOuter("Left Outer".equals(modelJoin.getNativeType()));
		return join;
	}

	/**
	 * A folder per table: a measure per numeric column of a fact table that is in no key, else a
	 * dimension per column.
	 */
	private BusinessItem exportFolder(MIRClass mirClass, Table table, boolean fact) {
		BusinessItem folder = new BusinessItem(BusinessItem.Kind.FOLDER, null, mirClass.getName());
		folder.setDescription(mirClass.getDescription());
		// Column names found in any key of the class, foreign or not; these stay dimensions even
		// in a fact table.
		Set<String> keyColumns = new HashSet<String>();
		for (MIRKey key : mirClass.getKeys()) {
			for (MIRAttribute attribute : key.getAttributes()) {
				keyColumns.add(attribute.getName());
			}
		}
		for (Column column : table.getColumns()) {
			String dataType = businessType(column.getDataType());
			String select = table.getName() + "." + column.getName();
			BusinessItem item;
			// In a fact table, a DECIMAL column AMOUNT that is in no key becomes a Sum measure
			// selecting sum(ORDERS.AMOUNT), while its key column ORDER_ID stays a dimension.
			if (fact && dataType.equals("Numeric") && !keyColumns.contains(column.getName())) {
				item = new BusinessItem(BusinessItem.Kind.MEASURE, String.format("DS%04d", nextId++), column.getName());
				item.setSelect("sum(" + select + ")");
				item.setAggregation("Sum");
			} else {
				item = new BusinessItem(BusinessItem.Kind.DIMENSION, String.format("DS%04d", nextId++), column.getName());
				item.setSelect(select);
			}
			item.setDataType(dataType);
			item.setDescription(column.getDescription());
			folder.getItems().add(item);
		}
		return folder;
	}

	private static String businessType(String sqlType) {
		String type = sqlType.toUpperCase();
		// The match is on the start of the upper-cased type, so NUMBER(10) and INTEGER are
		// numeric.
		if (type.matches("(INT|SMALLINT|BIGINT|TINYINT|INTEGER|DEC|DECIMAL|NUMBER|NUMERIC|FLOAT|DOUBLE|REAL|MONEY).*")) {
			return "Numeric";
		}
		// DATETIME and TIMESTAMP begin with DATE and TIME, so both become Date; everything else,
		// including an empty type, becomes String.
		if (type.startsWith("DATE") || type.startsWith("TIME")) {
			return "Date";
		}
		return "String";
	}
}
