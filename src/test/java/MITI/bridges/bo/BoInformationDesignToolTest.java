/*
 * Tests three Information Design Tool bridges: the .unx file import, the repository import, and
 * the universe export. The imports are checked for business layer folders, measures, filters,
 * hierarchies, the connection and the data foundation with their lineage. The export tests build a
 * star schema in code (starSchema, table, foreignKey), write it with MIRMIXExport and run the
 * export into a folder. They then reimport the written Star.blx through the file import to check
 * joins and measures. Further tests cover import options, repository logon and universe lookup
 * errors, browsing, export argument checks, and the version check read from an SDK jar manifest
 * through the bo.home system property.
 */
package MITI.bridges.bo;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.importModel;
import static MITI.ModelFiles.named;
import static MITI.ModelFiles.names;
import static MITI.ModelFiles.property;
import static MITI.ModelFiles.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.mimb.BridgeRunner;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFilter;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRHierarchy;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRLevel;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMIXExport;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;

/**
 * The Information Design Tool universe imports (from a file and from the repository) and the
 * universe export, through the semantic layer SDK stand-in.
 */
class BoInformationDesignToolTest
{
	/**
	 * Bridge class names for the file import, the repository import and the universe export.
	 */
	private static final String UNX_IMPORT = "MITI.bridges.bo.InformationDesignTool.Import.MIRBoInformationDesignToolUnxImportInterface";
	private static final String REPO_IMPORT = "MITI.bridges.bo.InformationDesignTool.Import.MIRBoInformationDesignToolRepoImportInterface";
	private static final String UNX_EXPORT = "MITI.bridges.bo.InformationDesignTool.Export.MIRBoInformationDesignToolUnxExportInterface";

	@TempDir
	File dir;

	private static Map<String, String> repository(String... more)
	{
		// "System" is the path of a JSON repository file; pairs in more replace these values, e.g.
		// "Password", "wrong".
		Map<String, String> options = new HashMap<>(Map.of("System", resource("bo/repository.json").getPath(), "Username", "Administrator", "Password", "secret"));
		for (int i = 0; i < more.length; i += 2)
			options.put(more[i], more[i + 1]);
		return options;
	}

	/** The business layer folder (the data foundation's tables are dimensions too). */
	private static MIRDimension folder(MIRObject model, String name)
	{
		// orElseThrow fails the test when no such folder exists.
		return all(model, MIRDimension.class).stream().filter(d -> !(d instanceof MIRClass) && d.getName().equals(name)).findFirst().orElseThrow();
	}

	private static List<String> sources(MIRFeatureMap map)
	{
		// Lists the sources as sorted Table.Column strings, so the assertions do not depend on map
		// order.
		return map.getSourceFeatures().stream().map(f -> f.getClassifier().getName() + "." + f.getName()).sorted().collect(Collectors.toList());
	}

	@Test
	void unxImportGivesBusinessLayerDataFoundationAndConnection() throws Exception
	{
		MIRStoreModel model = importModel(UNX_IMPORT, new File(dir, "models"), Map.of("File", resource("bo/sales.unx").getPath()));
		assertEquals("Sales", model.getName());
		// business layer: a dimension per folder (nested ones too), measures with their aggregation, filters
		assertEquals(List.of("Customers", "Orders", "Shipping"), names(all(model, MIRDimension.class).stream().filter(d -> !(d instanceof MIRClass)).collect(Collectors.toList())));
		MIRDimension orders = folder(model, "Orders");
		assertEquals(List.of("Orders count", "Revenue"), names(all(orders, MIRMeasure.class)).stream().sorted().collect(Collectors.toList()));
		// The aggregation is stored as a code and compared as the string "0".
		assertEquals("0", property(named(orders, MIRMeasure.class, "Revenue"), "DefaultAggregation"));
		assertEquals(List.of("Big orders", "French revenue"), names(all(model, MIRFilter.class)));
		// lineage: business objects read data foundation columns; the query filter names objects by id
		assertEquals(List.of("ORDERS.AMOUNT"), sources(named(orders, MIRFeatureMap.class, "Revenue")));
		// The filter's lineage points at the business objects Customers.Country and
		// Orders.Revenue, not at columns.
		assertEquals(List.of("Customers.Country", "Orders.Revenue"), sources(named(model, MIRFeatureMap.class, "French revenue")));
		assertEquals(List.of("ORDERS.AMOUNT"), sources(named(model, MIRFeatureMap.class, "Big orders")));
		// hierarchy levels follow the level list
		MIRHierarchy geography = named(model, MIRHierarchy.class, "Geography");
		assertEquals("Customers", geography.getParent().getName());
		// The levels are read from the hierarchy's parent folder, Customers, in the order of the
		// level list.
		assertEquals(List.of("Country", "Customer"), names(all(geography.getParent(), MIRLevel.class)));
		// connection and data foundation; the alias table reads the same database table as its table
		MIRStoreConnection connection = named(model, MIRStoreConnection.class, "SalesDB");
		assertEquals("ORACLE", property(connection, "SystemType"));
		MIRDesignPackage foundation = named(model, MIRDesignPackage.class, "Sales foundation");
		MIRClass shipTo = named(foundation, MIRClass.class, "SHIP_TO");
		MIRClass customers = named(foundation, MIRClass.class, "CUSTOMERS");
		assertEquals("Alias Table", property(shipTo, "NativeType"));
		// SHIP_TO and CUSTOMERS share the same source classifiers, i.e. the same database table.
		assertEquals(customers.getDestinationOfClassifierMap().getSourceClassifiers(),
				shipTo.getDestinationOfClassifierMap().getSourceClassifiers());
		// The foundation has four tables (see the next test), but the alias shares one database
		// table, so the connection shows three.
		assertEquals(3, all(connection, MIRClass.class).size());
		MIRJoin shipJoin = named(foundation, MIRJoin.class, "ORDERS_SHIP_TO");
		assertEquals("Left Outer", property(shipJoin, "NativeType"));
		// The multiplicities are sorted as strings, so "0..*" comes before "1".
		assertEquals(List.of("0..*", "1"), all(shipJoin, MIRJoinRole.class).stream().map(r -> property(r, "Multiplicity")).sorted().collect(Collectors.toList()));
		// The join's SQL condition reads one column from each side.
		assertEquals(List.of("ORDERS.SHIP_TO_ID", "SHIP_TO.CUSTOMER_ID"), sources(named(shipJoin, MIRFeatureMap.class, "SQL CONDITION")));
	}

	@Test
	void joinsAndHierarchiesAreLeftOutOnRequest() throws Exception
	{
		// Options are passed as the strings "False".
		MIRStoreModel model = importModel(UNX_IMPORT, new File(dir, "models"), Map.of("File", resource("bo/sales.unx").getPath(),
				"Import joins", "False", "Import hierarchies", "False"));
		assertEquals(0, all(model, MIRJoin.class).size());
		assertEquals(0, all(model, MIRHierarchy.class).size());
		// Dropping joins and hierarchies still keeps all four foundation tables.
		assertEquals(4, all(named(model, MIRDesignPackage.class, "Sales foundation"), MIRClass.class).size());
	}

	@Test
	void hierarchyLevelsMayComeAfterTheHierarchy() throws Exception
	{
		File unx = new File(dir, "staff.unx");
		// The hierarchy lists DS0001 and DS0002 before DS0002 is defined in a later folder, so the
		// import must resolve levels defined after the hierarchy.
		java.nio.file.Files.writeString(unx.toPath(), "{\"businessLayer\": {\"name\": \"Staff\", \"items\": [\n"
				+ " {\"kind\": \"folder\", \"name\": \"Organization\", \"items\": [\n"
				+ "  {\"kind\": \"hierarchy\", \"id\": \"HI0001\", \"name\": \"Reporting line\", \"levels\": [\"DS0001\", \"DS0002\"]},\n"
				+ "  {\"kind\": \"dimension\", \"id\": \"DS0001\", \"name\": \"Department\", \"dataType\": \"String\"}]},\n"
				+ " {\"kind\": \"folder\", \"name\": \"People\", \"items\": [\n"
				+ "  {\"kind\": \"dimension\", \"id\": \"DS0002\", \"name\": \"Employee\", \"dataType\": \"String\"}]}]}}\n");
		MIRStoreModel model = importModel(UNX_IMPORT, new File(dir, "models"), Map.of("File", unx.getPath()));
		MIRHierarchy line = named(model, MIRHierarchy.class, "Reporting line");
		// Both levels appear, in the order the hierarchy lists them.
		assertEquals(List.of("Department", "Employee"), names(all(line.getParent(), MIRLevel.class)));
	}

	@Test
	void aFileThatIsNoUniverseIsRefused()
	{
		// A connection file is not a universe, and the "test" action refuses it.
		MIRException e = assertThrows(MIRException.class, () -> BridgeRunner.execute(UNX_IMPORT, "test", "", dir, Map.of("File", resource("bo/salesdb.cnx").getPath())));
		assertTrue(e.getMessage().startsWith("Could not open the business layer."), e.getMessage());
	}

	@Test
	void repositoryImportRetrievesTheUniverseByIdAndBrowseListsThem() throws Exception
	{
		// Universe ID 6230 selects the HR universe in the repository file.
		MIRStoreModel model = importModel(REPO_IMPORT, new File(dir, "models"), repository("Universe ID", "6230"));
		assertEquals("HR", model.getName());
		assertEquals("MICROSOFT SQL SERVER", property(named(model, MIRStoreConnection.class, "HRDB"), "SystemType"));
		assertEquals(List.of("EMPLOYEES.EMP_ID"), sources(named(model, MIRFeatureMap.class, "Headcount")));

		File browsed = new File(dir, "browse");
		// "Universes" is the browse target; the result is read back from the multi-model file.
		assertTrue(BridgeRunner.execute(REPO_IMPORT, "browse", "Universes", browsed, repository()));
		MIRObject structure = MIRMIXImport.load(MIRMixManager.getMultiModelFile(browsed));
		// Maps each universe name to "parent folder:NativeId"; toMap would throw if two universes
		// shared a name.
		Map<String, String> universes = all(structure, MIRStoreContent.class).stream()
				.collect(Collectors.toMap(MIRObject::getName, c -> c.getParent().getName() + ":" + property(c, "NativeId")));
		// Sales sits in a subfolder named Sales, while HR sits directly under Universes.
		assertEquals(Map.of("Sales", "Sales:5012", "HR", "Universes:6230"), universes);
	}

	@Test
	void repositoryLogonAndUniverseIdMistakesAreReported() throws Exception
	{
		// A wrong password is reported with the user name in the message.
		assertTrue(assertThrows(MIRException.class, () -> BridgeRunner.execute(REPO_IMPORT, "run", "", dir, repository("Password", "wrong", "Universe ID", "6230")))
				.getMessage().startsWith("Failed to login as Administrator"));
		// the user exists with LDAP authentication only
		assertThrows(MIRException.class, () -> BridgeRunner.execute(REPO_IMPORT, "test", "", dir, repository("Username", "jdoe", "Password", "ldap-pass", "Universe ID", "6230")));
		// The same credentials pass once the authentication mode is LDAP.
		assertTrue(BridgeRunner.execute(REPO_IMPORT, "test", "", dir, repository("Username", "jdoe", "Password", "ldap-pass", "Authentication mode", "LDAP", "Universe ID", "6230")));
		// An ID that is a number but unknown is reported differently from one that is not a
		// number.
		assertEquals("Could not find the Universe 77.", assertThrows(MIRException.class,
				() -> BridgeRunner.execute(REPO_IMPORT, "test", "", dir, repository("Universe ID", "77"))).getMessage());
		assertEquals("Invalid Universe ID: abc", assertThrows(MIRException.class,
				() -> BridgeRunner.execute(REPO_IMPORT, "test", "", dir, repository("Universe ID", "abc"))).getMessage());
	}

	/** A star schema: SALES (a fact when the role is given) referencing CUSTOMER (optional key) and PRODUCT. */
	private File starSchema(boolean withRoles) throws MIRException
	{
		MIRStoreModel model = new MIRStoreModel();
		model.setName("Star");
		MIRDesignPackage root = new MIRDesignPackage();
		root.setName("Star");
		model.addDesignPackage(root);
		MIRDesignPackage schema = new MIRDesignPackage();
		schema.setName("DW");
		root.addNamespaceElement(schema);
		MIRDerivedType integer = new MIRDerivedType();
		integer.setName("INTEGER");
		MIRDerivedType text = new MIRDerivedType();
		text.setName("VARCHAR(40)");
		model.addType(integer);
		model.addType(text);
		MIRClass customer = table(schema, "CUSTOMER", integer, text, "CUSTOMER_ID", "NAME");
		MIRClass product = table(schema, "PRODUCT", integer, text, "PRODUCT_ID", "LABEL");
		MIRClass sales = table(schema, "SALES", integer, text, "CUSTOMER_ID", "PRODUCT_ID", "QUANTITY");
		((MIRAttribute) sales.getFeature("CUSTOMER_ID")).setOptional(true);
		if (withRoles)
			sales.setDimensionalRole((byte) 1);
		foreignKey(sales, customer, "CUSTOMER_ID");
		foreignKey(sales, product, "PRODUCT_ID");
		// starSchema writes to the fixed folder "star", so each call replaces the previous model
		// file.
		File models = new File(dir, "star");
		models.mkdirs();
		// Writes the model as the model file of the folder, which the export then reads as its
		// input.
		new MIRMIXExport((byte) 1).run(MIRMixManager.getModelFile(models), model);
		return models;
	}

	/**
	 * Positions run 0, 1, 2 from the growing feature count; _ID columns and QUANTITY get the
	 * integer type, the others text; the first column becomes PK_<name>, e.g. PK_SALES on
	 * CUSTOMER_ID.
	 */
	private static MIRClass table(MIRDesignPackage schema, String name, MIRDerivedType integer, MIRDerivedType text, String... columns)
	{
		MIRClass table = new MIRClass();
		table.setName(name);
		schema.addNamespaceElement(table);
		for (String column : columns) {
			MIRAttribute attribute = new MIRAttribute();
			attribute.setName(column);
			attribute.setPosition((short) table.getFeatureCount());
			attribute.addType(column.endsWith("_ID") || column.equals("QUANTITY") ? integer : text);
			table.addFeature(attribute);
		}
		MIRCandidateKey key = new MIRCandidateKey();
		key.setName("PK_" + name);
		key.addAttribute(table.getFeature(columns[0]));
		table.addKey(key);
		return table;
	}

	/**
	 * Must run after table() has given the parent its key, because the foreign key attaches to the
	 * parent's first key; e.g. FK_SALES_CUSTOMER on SALES.CUSTOMER_ID.
	 */
	private static void foreignKey(MIRClass child, MIRClass parent, String column)
	{
		MIRForeignKey key = new MIRForeignKey();
		key.setName("FK_" + child.getName() + "_" + parent.getName());
		key.addAttribute(child.getFeature(column));
		((MIRCandidateKey) parent.getKeys().first()).addForeignKey(key);
		child.addKey(key);
	}

	/**
	 * Copies more into a mutable map, adds the output directory and connection file, runs the
	 * export, and reimports the written Star.blx, named after the model.
	 */
	private MIRStoreModel exportAndReimport(File models, Map<String, String> more) throws MIRException
	{
		File out = new File(dir, "universe");
		out.mkdirs();
		Map<String, String> options = new HashMap<>(more);
		options.put("Directory", out.getPath());
		options.put("Connection file", resource("bo/salesdb.cnx").getPath());
		assertTrue(BridgeRunner.execute(UNX_EXPORT, "run", "", models, options));
		return importModel(UNX_IMPORT, new File(dir, "again"), Map.of("File", new File(out, "Star.blx").getPath()));
	}

	@Test
	void exportWritesAUniverseWithJoinsFromForeignKeysAndMeasuresForFacts() throws Exception
	{
		// With role 1 set and outer joins enabled, SALES is exported as a fact.
		MIRStoreModel universe = exportAndReimport(starSchema(true), Map.of("Data model Outer Joins", "True"));
		MIRDimension sales = folder(universe, "SALES");
		assertEquals(List.of("QUANTITY"), names(all(sales, MIRMeasure.class)));
		// Only QUANTITY becomes a measure; the foreign key column CUSTOMER_ID stays a dimension
		// object.
		assertEquals("Dimension", property(named(sales, MIRDimensionAttribute.class, "CUSTOMER_ID"), "NativeType"));
		assertEquals(0, all(folder(universe, "CUSTOMER"), MIRMeasure.class).size());
		MIRJoin toCustomer = named(universe, MIRJoin.class, "SALES_CUSTOMER");
		assertEquals("SALES.CUSTOMER_ID=CUSTOMER.CUSTOMER_ID", property(named(toCustomer, MIRFeatureMap.class, "SQL CONDITION"), "Operation"));
		assertEquals("Left Outer", property(toCustomer, "NativeType"));
		// PRODUCT_ID is not optional, so its join stays Inner.
		assertEquals("Inner", property(named(universe, MIRJoin.class, "SALES_PRODUCT"), "NativeType"));
		assertEquals("ORACLE", property(named(universe, MIRStoreConnection.class, "SalesDB"), "SystemType"));
		// The table keeps its schema DW as parent after the round trip.
		assertEquals("DW", named(universe, MIRClass.class, "SALES").getParent().getName());
	}

	@Test
	void factTablesAreDetectedFromForeignKeysOrNamedByHand() throws Exception
	{
		File models = starSchema(false);
		// Without a role and with the default detection, no table becomes a fact.
		MIRStoreModel asDefined = exportAndReimport(models, Map.of());
		assertEquals(0, all(asDefined, MIRMeasure.class).size());
		// Auto detection finds SALES as a fact from its foreign keys.
		MIRStoreModel detected = exportAndReimport(models, Map.of("Dimensional modeling detection", "Auto detect additional Facts and Dimensions"));
		assertEquals(List.of("QUANTITY"), names(all(folder(detected, "SALES"), MIRMeasure.class)));
		String manual = "Manually specified additional Facts and Dimensions";
		// "dw.sales" is written in lower case but still selects DW.SALES; across the whole model
		// only QUANTITY becomes a measure.
		MIRStoreModel named = exportAndReimport(models, Map.of("Dimensional modeling detection", manual,
				"Dimensional modeling detection Fact tables", "PRODUCT; dw.sales"));
		assertEquals(List.of("QUANTITY"), names(all(named, MIRMeasure.class)));
		// With the dimension tables option set to "True" alongside the same fact table, no measure
		// is produced.
		MIRStoreModel dimensions = exportAndReimport(models, Map.of("Dimensional modeling detection", manual,
				"Dimensional modeling detection Fact tables", "DW.SALES", "Dimensional modeling detection Dimension tables", "True"));
		assertEquals(0, all(dimensions, MIRMeasure.class).size());
	}

	@Test
	void exportRefusesAMissingDirectoryAndAWrongConnectionFile() throws Exception
	{
		File models = starSchema(true);
		// An output directory that does not exist is refused before anything is written.
		assertTrue(assertThrows(MIRException.class, () -> BridgeRunner.execute(UNX_EXPORT, "run", "", models,
				Map.of("Directory", new File(dir, "none").getPath(), "Connection file", resource("bo/salesdb.cnx").getPath())))
				.getMessage().startsWith("The output directory does not exist"));
		// A JSON repository file given as the connection file is refused.
		assertTrue(assertThrows(MIRException.class, () -> BridgeRunner.execute(UNX_EXPORT, "run", "", models,
				Map.of("Directory", dir.getPath(), "Connection file", resource("bo/repository.json").getPath())))
				.getMessage().startsWith("The specified connection file is not valid"));
	}

	/** An installation whose semantic layer SDK jar says the version. */
	private File installation(String version) throws Exception
	{
		File home = new File(dir, "bo-" + version);
		// The path, spaces included, is the layout under bo.home where the SDK jar is looked up.
		File jar = new File(home, "SL SDK/java/sl_sdk.jar");
		jar.getParentFile().mkdirs();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, version);
		// The jar holds nothing but its manifest, which carries the version as
		// Implementation-Version.
		new JarOutputStream(new FileOutputStream(jar), manifest).close();
		return home;
	}

	@Test
	void theInstalledToolsVersionIsCheckedBeforeTheImport() throws Exception
	{
		Map<String, String> options = Map.of("File", resource("bo/sales.unx").getPath());
		// The finally block clears bo.home, so the other tests in this JVM do not see the fake
		// installation.
		try {
			System.setProperty("bo.home", installation("14.0.2").getPath());
			// Version 14.0.2 is refused with this exact message, while 14.2.5 below passes the
			// "test" action.
			assertEquals("Information Design Tool version '14.0.2' is not supported by this bridge.",
					assertThrows(MIRException.class, () -> BridgeRunner.execute(UNX_IMPORT, "test", "", dir, options)).getMessage());
			System.setProperty("bo.home", installation("14.2.5").getPath());
			assertTrue(BridgeRunner.execute(UNX_IMPORT, "test", "", dir, options));
		} finally {
			System.clearProperty("bo.home");
		}
	}
}
