/*
 * Tests the script import bridges and the mapping script export on folders of scripts the tests
 * write themselves. importScripts runs an import class named by PKG plus the bridge name, then
 * loadScripts loads every design content of the output as a model keyed by its name. lineage()
 * renders each feature map as "table.column" mapped to its sorted sources, naming tables by
 * physical name so aliases do not leak into the keys. Round-trip tests import a mapping script,
 * export it from the same models folder, import the export again and compare lineage, descriptions
 * and connections.
 */
package MITI.bridges.sqlscript;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.named;
import static MITI.ModelFiles.names;
import static MITI.ModelFiles.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.mimb.BridgeRunner;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFixedWidthFileDescriptor;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.mix.MIRMixManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The SQL script imports and the data mapping script export, on script folders the tests write:
 * each script gives a data integration model whose feature maps hold the columns' lineage.
 */
class SqlScriptBridgesTest
{
	/**
	 * Prefix joined to each bridge class name given to BridgeRunner.
	 */
	private static final String PKG = "MITI.bridges.sqlscript.Import.";

	@TempDir
	File dir;

	/**
	 * Creates missing parent folders first, so a nested path such as "hive/staging/customers.hql"
	 * can be written in one call.
	 */
	private File write(String path, String text) throws Exception
	{
		File file = new File(dir, path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		return file;
	}

	/** Runs the import on the folder and returns the design models by script name. */
	private Map<String, MIRDiModel> importScripts(String bridge, File scripts, Map<String, String> extra) throws MIRException
	{
		// nanoTime gives each call its own models folder, since several tests import more than
		// once.
		File models = new File(dir, "models" + System.nanoTime());
		// Copied into a TreeMap because callers pass immutable Map.of maps that cannot take the
		// extra entries.
		Map<String, String> options = new TreeMap<>(extra);
		options.put("Directory", scripts.getPath());
		// putIfAbsent keeps a caller's own Miscellaneous value, so such callers pass -cache.clear
		// themselves.
		options.putIfAbsent("Miscellaneous", "-cache.clear");
		assertTrue(BridgeRunner.execute(PKG + bridge, "run", "", models, options));
		return loadScripts(models);
	}

	/** The design models of the import in the models directory, by script name. */
	private static Map<String, MIRDiModel> loadScripts(File models) throws MIRException
	{
		MIRMixManager manager = new MIRMixManager(models);
		MIRDirectoryStructureModel structure = manager.loadDirectoryStructure();
		// Keyed by content name in sorted order; two contents of the same name would leave only
		// the last one loaded.
		Map<String, MIRDiModel> scriptModels = new TreeMap<>();
		for (MIRDiDesignContent content : all(structure, MIRDiDesignContent.class))
			scriptModels.put(content.getName(), (MIRDiModel) manager.loadModel(content));
		return scriptModels;
	}

	/** Each target column of the model with the source columns it is computed from: "table.column <- table.column, ...", by the tables' physical names. */
	private static Map<String, String> lineage(MIRDiModel model)
	{
		// Each map gives one entry: for example the target order_totals.total with source o.amount
		// on alias o of table orders yields "order_totals.total" -> "orders.amount". A TreeSet
		// sorts and removes duplicate sources, and a later map with the same target key replaces
		// an earlier one.
		Map<String, String> lineage = new TreeMap<>();
		for (MIRFeatureMap map : all(model, MIRFeatureMap.class)) {
			MIRFeature target = map.getDestinationFeature();
			TreeSet<String> sources = new TreeSet<>();
			for (MIRFeature source : map.getSourceFeatures())
				sources.add(table(source.getClassifier()) + "." + source.getName());
			lineage.put(table(target.getClassifier()) + "." + target.getName(), String.join(", ", sources));
		}
		return lineage;
	}

	/** The system type of each connection of the model, by name. */
	private static Map<String, String> systemTypes(MIRDiModel model)
	{
		// Keyed by connection name, so a later connection of the same name replaces an earlier
		// one.
		Map<String, String> types = new TreeMap<>();
		for (MIRStoreConnection connection : all(model, MIRStoreConnection.class))
			types.put(connection.getName(), connection.getSystemType());
		return types;
	}

	/** The table a classifier stands for: its physical name (an alias's table), else its name. */
	private static String table(MIRClassifier classifier)
	{
		// An empty physical name means the classifier is a table itself, so its name is used;
		// alias o of orders yields "orders".
		return classifier.getPhysicalName().isEmpty() ? classifier.getName() : classifier.getPhysicalName();
	}

	@Test
	void hiveScriptsGiveAModelPerFileWithColumnLineage() throws Exception
	{
		write("hive/orders.hql", "CREATE TABLE IF NOT EXISTS sales.order_totals (customer_id INT, total DECIMAL(12,2)) PARTITIONED BY (region STRING)\n"
				+ "ROW FORMAT DELIMITED FIELDS TERMINATED BY ',' STORED AS ORC LOCATION '/warehouse/order_totals' TBLPROPERTIES ('orc.compress'='ZLIB');\n"
				+ "-- totals per customer, their names from the table's definition\n"
				+ "INSERT OVERWRITE TABLE sales.order_totals PARTITION (region) SELECT o.customer_id, SUM(o.amount), o.region FROM sales.orders o GROUP BY o.customer_id, o.region;\n");
		write("hive/staging/customers.hql", "CREATE TABLE stage.customers AS SELECT c.id, UPPER(c.name) AS name FROM crm.customer c WHERE c.active = 1;");
		Map<String, MIRDiModel> models = importScripts("MIRSqlScriptHiveQLImportBridgeInterface", new File(dir, "hive"), Map.of());
		assertEquals(List.of("customers.hql", "orders.hql"), List.copyOf(models.keySet()));
		Map<String, String> orders = lineage(models.get("orders.hql"));
		// The alias o in the script resolves to the table orders in the lineage keys.
		assertEquals("orders.customer_id", orders.get("order_totals.customer_id"));
		assertEquals("orders.amount", orders.get("order_totals.total"));
		assertEquals("orders.region", orders.get("order_totals.region"));
		// GROUP BY becomes a feature of the target whose sources are every grouping column.
		assertEquals("orders.customer_id, orders.region", orders.get("order_totals.GROUP BY"));
		Map<String, String> customers = lineage(models.get("customers.hql"));
		assertEquals("customer.name", customers.get("customers.name"));
		// The WHERE clause becomes an "SQL CONDITION" feature sourced by the column it tests.
		assertEquals("customer.active", customers.get("customers.SQL CONDITION"));
	}

	@Test
	void filtersAndFoldersFollowTheDirectoryTree() throws Exception
	{
		write("scripts/a.hql", "INSERT INTO t1 (x) SELECT y FROM t2;");
		write("scripts/sub/b.hql", "INSERT INTO t3 (x) SELECT y FROM t4;");
		write("scripts/sub/old.bak", "INSERT INTO t5 (x) SELECT y FROM t6;");
		File models = new File(dir, "models");
		// The include glob admits both extensions, then the exclude glob drops the .bak file, so
		// old.bak yields no model.
		assertTrue(BridgeRunner.execute(PKG + "MIRSqlScriptHiveQLImportBridgeInterface", "run", "", models,
				Map.of("Directory", new File(dir, "scripts").getPath(), "Include filter", "**.{hql,bak}", "Exclude filter", "**.bak",
						"Miscellaneous", "-cache.clear")));
		MIRDirectoryStructureModel structure = new MIRMixManager(models).loadDirectoryStructure();
		assertEquals(List.of("a.hql", "b.hql"), names(all(structure, MIRDiDesignContent.class)));
		MIRFolder sub = named(structure, MIRFolder.class, "sub");
		// The sub folder of the directory becomes a folder holding only the scripts inside it.
		assertEquals(List.of("b.hql"), names(all(sub, MIRDiDesignContent.class)));
	}

	@Test
	void shellParametersAreReplacedFromTheParameterFile() throws Exception
	{
		File script = write("params/load.hql", "INSERT INTO ${TARGET}.totals (n) SELECT COUNT(*) FROM ${SOURCE}.events;");
		File yaml = write("params.yaml", "TARGET: dw\nSOURCE: raw\n");
		MIRDiModel model = importScripts("MIRSqlScriptHiveQLImportBridgeInterface", script.getParentFile(),
				Map.of("Miscellaneous", "-cache.clear -s " + yaml.getPath())).get("load.hql");
		// The replaced values become the connection packages of the script's first store
		// connection.
		assertEquals(List.of("dw", "raw"), names(all(model, MIRStoreConnection.class).get(0).getConnectionPackages().stream().toList()));

		// No file exists at this path before the run.
		File template = new File(dir, "template.yaml");
		importScripts("MIRSqlScriptHiveQLImportBridgeInterface", script.getParentFile(), Map.of("Miscellaneous", "-cache.clear -s " + template.getPath()));
		String written = Files.readString(template.toPath());
		// Given a file that does not exist, the run writes a template there naming the script path
		// and both parameters; the file's text is printed if the check fails.
		assertTrue(written.contains(script.getPath()) && written.contains("TARGET") && written.contains("SOURCE"), written);
	}

	@Test
	void teradataBteqScriptSkipsUtilityCommands() throws Exception
	{
		// The lines starting with '.' are client commands, and the SQL between them is parsed for
		// lineage.
		write("td/daily.bteq", ".LOGON tdprod/etl_user,secret;\n"
				+ "INSERT INTO sales.daily_totals (sale_date, total)\nSELECT s.sale_date, SUM(s.amount) FROM sales.sales s GROUP BY s.sale_date;\n"
				+ ".LOGOFF;\n");
		Map<String, String> lineage = lineage(importScripts("MIRSqlScriptTeradataImportInterface", new File(dir, "td"), Map.of()).get("daily.bteq"));
		assertEquals("sales.amount", lineage.get("daily_totals.total"));
		assertEquals("sales.sale_date", lineage.get("daily_totals.sale_date"));
	}

	@Test
	void teradataUtilitiesReadAndWriteTheFilesTheyName() throws Exception
	{
		write("fastload/load.fld", "LOGON tdprod/etl_user,secret;\nBEGIN LOADING sales.orders ERRORFILES sales.err1, sales.err2;\n"
				+ "DEFINE order_id (VARCHAR(10)), amount (VARCHAR(20))\nFILE = /data/in/orders.csv;\n"
				+ "INSERT INTO sales.orders (order_id, amount) VALUES (:order_id, :amount);\nEND LOADING;\n");
		Map<String, String> load = lineage(importScripts("MIRSqlScriptTeradataImportInterface", new File(dir, "fastload"),
				Map.of("Teradata Utility", "FastLoad")).get("load.fld"));
		assertEquals("orders.csv.amount", load.get("orders.amount"));

		write("fastexport/export.fexp", ".LOGTABLE sales.fexp_log;\n.BEGIN EXPORT;\n.EXPORT OUTFILE /data/out/orders.txt MODE RECORD FORMAT TEXT;\n"
				+ "SELECT o.order_id, o.amount FROM sales.orders o WHERE o.amount > 100;\n.END EXPORT;\n");
		MIRDiModel export = importScripts("MIRSqlScriptTeradataImportInterface", new File(dir, "fastexport"),
				Map.of("Teradata Utility", "FastExport")).get("export.fexp");
		assertEquals("orders.amount", lineage(export).get("orders.txt.amount"));
		assertTrue(all(export, MIRFixedWidthFileDescriptor.class).size() == 1, "FORMAT TEXT gives a fixed-width file");
	}

	/**
	 * One mapping with a description, two connections, a target in schema sales on connection dw,
	 * one column description, a function call on a column and a WHERE clause.
	 */
	private static final String MAPPING = "CREATE MAPPING \"LoadCustomers\" COMMENT 'Copies customers to the warehouse';\n"
			+ "CREATE CONNECTION \"crm\" TYPE \"RELATIONAL DATABASE\";\n"
			+ "CREATE CONNECTION \"dw\" TYPE \"RELATIONAL DATABASE\";\n"
			+ "SELECT \"c\".\"id\" AS \"customer_id\" COMMENT 'The key', UPPER(\"c\".\"name\") AS \"customer_name\"\n"
			+ "INTO \"sales\".\"dim_customer\"@\"dw\"\nFROM \"public\".\"customer\"@\"crm\" AS \"c\"\nWHERE \"c\".\"active\" = 1;\n";

	/**
	 * Shared by the direct import and the round trip, so both must yield the same names,
	 * descriptions and lineage.
	 */
	private static void checkMapping(MIRDiModel model)
	{
		assertEquals("LoadCustomers", model.getName());
		assertEquals("Copies customers to the warehouse", model.getDescription());
		Map<String, String> lineage = lineage(model);
		assertEquals("customer.id", lineage.get("dim_customer.customer_id"));
		assertEquals("customer.name", lineage.get("dim_customer.customer_name"));
		assertEquals("customer.active", lineage.get("dim_customer.SQL CONDITION"));
		// The first feature map's target classifier, whose namespace is schema sales under
		// connection dw.
		MIRClassifier target = all(model, MIRFeatureMap.class).get(0).getDestinationFeature().getClassifier();
		assertEquals("The key", target.getFeature("customer_id").getDescription());
		assertEquals("sales", target.getNamespace().getName());
		assertEquals("dw", target.getNamespace().getParent().getName());
	}

	@Test
	void dataMappingScriptGivesTheMappingWithItsConnections() throws Exception
	{
		write("map/load.sql", MAPPING);
		// The model is keyed by the mapping's name, not by the file name load.sql.
		MIRDiModel model = importScripts("MIRDataMappingScriptImportInterface", new File(dir, "map"), Map.of()).get("LoadCustomers");
		checkMapping(model);
		assertEquals(List.of("crm", "dw"), names(all(model, MIRStoreConnection.class)));
	}

	@Test
	void exportedMappingScriptImportsBackTheSameLineage() throws Exception
	{
		write("map/load.sql", MAPPING);
		File models = new File(dir, "models");
		assertTrue(BridgeRunner.execute(PKG + "MIRDataMappingScriptImportInterface", "run", "", models,
				Map.of("Directory", new File(dir, "map").getPath(), "Miscellaneous", "-cache.clear")));
		File out = new File(dir, "out");
		// The export reads the models folder the import just wrote and writes one script per
		// mapping, named after it.
		assertTrue(BridgeRunner.execute(PKG + "MIRDataMappingScriptExportInterface", "run", "", models, Map.of("Directory", out.getPath())));
		File script = new File(out, "LoadCustomers.sql");
		assertTrue(Files.readString(script.toPath()).contains("INTO \"sales\".\"dim_customer\"@\"dw\""));
		checkMapping(importScripts("MIRDataMappingScriptImportInterface", out, Map.of()).get("LoadCustomers"));
	}

	@Test
	void exportedCommentsKeepTheirApostrophes() throws Exception
	{
		// In the script a doubled apostrophe stands for one; after export and re-import a single
		// apostrophe must remain.
		write("map/load.sql", MAPPING.replace("Copies customers", "Copies Ann''s customers").replace("The key", "The customer''s key"));
		File models = new File(dir, "models"), out = new File(dir, "out");
		assertTrue(BridgeRunner.execute(PKG + "MIRDataMappingScriptImportInterface", "run", "", models,
				Map.of("Directory", new File(dir, "map").getPath(), "Miscellaneous", "-cache.clear")));
		assertTrue(BridgeRunner.execute(PKG + "MIRDataMappingScriptExportInterface", "run", "", models, Map.of("Directory", out.getPath())));
		MIRDiModel model = importScripts("MIRDataMappingScriptImportInterface", out, Map.of()).get("LoadCustomers");
		assertEquals("Copies Ann's customers to the warehouse", model.getDescription());
		MIRClassifier target = all(model, MIRFeatureMap.class).get(0).getDestinationFeature().getClassifier();
		assertEquals("The customer's key", target.getFeature("customer_id").getDescription());
	}

	@Test
	void exportedMappingsKeepTheirJoinsGroupByAndAliases() throws Exception
	{
		File models = new File(dir, "models"), out = new File(dir, "out");
		// The source mappings come from the resource folder, not from scripts written by the test.
		assertTrue(BridgeRunner.execute(PKG + "MIRDataMappingScriptImportInterface", "run", "", models,
				Map.of("Directory", resource("sqlscript/mappings").getPath(), "Miscellaneous", "-cache.clear")));
		Map<String, MIRDiModel> first = loadScripts(models);
		// Each connection keeps its own system type through the import.
		assertEquals(Map.of("paysys", "ORACLE", "mart", "ODBC"), systemTypes(first.get("LoadPayTotals")));
		assertTrue(BridgeRunner.execute(PKG + "MIRDataMappingScriptExportInterface", "run", "", models, Map.of("Directory", out.getPath())));
		String employees = Files.readString(new File(out, "LoadEmployees.sql").toPath());
		// The export writes the join on its own lines, indented with tabs under FROM.
		assertTrue(employees.contains("FROM \"hr\".\"departments\"@\"hrsys\" AS \"d\"\n\tINNER JOIN \"hr\".\"employees\"@\"hrsys\" AS \"e\"\n"
				+ "\t\tON \"d\".\"dept_id\" = \"e\".\"dept_id\"\n"), employees);
		String pay = Files.readString(new File(out, "LoadPayTotals.sql").toPath());
		// GROUP BY is written last, after the FROM clause.
		assertTrue(pay.endsWith("FROM \"payroll\".\"payslips\"@\"paysys\" AS \"p\"\nGROUP BY \"p\".\"emp_no\";\n"), pay);

		Map<String, MIRDiModel> second = importScripts("MIRDataMappingScriptImportInterface", out, Map.of());
		assertEquals("employees.first_name, employees.last_name", lineage(first.get("LoadEmployees")).get("dim_employee.employee_name"));
		assertEquals("departments.dept_id, employees.dept_id", lineage(first.get("LoadEmployees")).get("dim_employee.JOIN"));
		// The lineage of every mapping must match between the first import and the re-import of
		// the export.
		for (String mapping : first.keySet())
			assertEquals(lineage(first.get(mapping)), lineage(second.get(mapping)), mapping);
	}

	@Test
	void missingScriptDirectoryIsRefused() throws Exception
	{
		String missing = new File(dir, "none").getPath();
		// The test operation reports a missing folder by returning false, while run throws.
		assertFalse(BridgeRunner.execute(PKG + "MIRSqlScriptTeradataImportInterface", "test", "", new File(dir, "m"), Map.of("Directory", missing)));
		assertThrows(MIRException.class, () -> BridgeRunner.execute(PKG + "MIRSqlScriptHiveQLImportBridgeInterface", "run", "", new File(dir, "m"),
				Map.of("Directory", missing)));
	}
}
