/*
 * JUnit tests that drive three bridges by class name against one SqlServerStandInServer holding
 * databases sales and crm: SQL Server, Azure SQL Database and Azure SQL Data Warehouse. The server
 * starts once per class and is shared, so no test may change its data. The options() helper adds
 * the host and user to each test's pairs. sorted() and content() let assertions ignore listing
 * order and load a database's own model from a multi-model run. The tests cover single imports,
 * comment placement, multi-model output, schema, table and procedure filters, refused options,
 * browse, and the Azure external table.
 */
package MITI.bridges.jdbc4;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.importModel;
import static MITI.ModelFiles.named;
import static MITI.ModelFiles.names;
import static MITI.ModelFiles.property;
import static MITI.ModelFiles.resource;
import static MITI.bridges.jdbc4.Lineage.sources;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.mimb.BridgeRunner;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRIndex;
import MITI.sdk.MIRSQLViewAttribute;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.sqlserver.SqlServerStandInServer;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The SQL Server and Azure SQL imports against the stand-in server holding databases sales and crm
 * (src/test/resources/jdbc4/sqlserver/sales.sql, crm.sql).
 */
class SqlServerImportTest
{
	/**
	 * Each constant is an interface class name passed to importModel or BridgeRunner to pick the
	 * bridge under test.
	 */
	private static final String SQLSERVER = "MITI.bridges.jdbc4.Import.database.sqlserver.mimb.SqlServerImportBridgeInterface";
	private static final String AZURE_DB = "MITI.bridges.jdbc4.Import.database.azure.mimb.MicrosoftAzureSqlDatabaseImportBridgeInterface";
	private static final String AZURE_DW = "MITI.bridges.jdbc4.Import.database.azure.mimb.MicrosoftAzureSqlDataWarehouseImportBridgeInterface";

	private static SqlServerStandInServer server;

	@TempDir
	File dir;

	@BeforeAll
	static void start() throws Exception
	{
		// The sales database comes first; browse later names the structure after it.
		server = new SqlServerStandInServer("sales", resource("jdbc4/sqlserver/sales.sql"), 0);
		server.addDatabase("crm", resource("jdbc4/sqlserver/crm.sql"));
	}

	@AfterAll
	static void stop() throws Exception
	{
		server.close();
	}

	private static Map<String, String> options(String... nameValues)
	{
		// Like the Snowflake helper, this relies on Lineage.options returning a mutable copy,
		// since the base map here is immutable.
		return Lineage.options(Map.of("Host", server.getHostUrl(), "User", "sa"), nameValues);
	}

	/**
	 * The order in which the model lists its objects is not relied on, so name lists are sorted
	 * before being compared.
	 */
	private static List<String> sorted(List<String> names)
	{
		return names.stream().sorted().collect(Collectors.toList());
	}

	@Test
	void sqlServerImportBuildsSchemasTablesKeysViewsAndProcedures() throws Exception
	{
		MIRStoreModel model = importModel(SQLSERVER, new File(dir, "models"), options("Import indexes", "True"));
		assertEquals("Sales database of the shop", property(model, "Description"));
		assertEquals(List.of("dbo", "sales"), sorted(names(all(model, MIRDatabaseSchema.class))));
		MIRClass customer = named(model, MIRClass.class, "customer");
		assertEquals("Shop customers", property(customer, "Description"));
		assertEquals("Contact address", property(named(customer, MIRAttribute.class, "email"), "Description"));
		// The default value is kept in the parenthesized form the server reports, not with the
		// parentheses stripped.
		assertEquals("('FR')", property(named(customer, MIRAttribute.class, "country"), "InitialValue"));
		// The identity clause ends up in the attribute's NativeType, while the declared type is
		// carried by its derived type.
		assertEquals("IDENTITY(1,1)", property(named(customer, MIRAttribute.class, "id"), "NativeType"));
		assertEquals("varchar(200)", ((MITI.sdk.MIRDerivedType) named(customer, MIRAttribute.class, "email").getType()).getNativeDataType());
		// the foreign key of orders points at the customer's primary key
		MIRClass orders = named(model, MIRClass.class, "orders");
		MIRForeignKey fk = named(orders, MIRForeignKey.class, "fk_orders_customer");
		assertEquals(customer.getPrimaryCandidateKey(), fk.getCandidateKey());
		assertEquals(List.of("customer_id"), names(List.copyOf(fk.getAttributes())));
		// A count of 2 shows the composite primary key of order_line keeps both of its columns.
		assertEquals(2, named(model, MIRClass.class, "order_line").getPrimaryCandidateKey().getAttributeCount());
		assertEquals(List.of("ix_orders_date"), names(all(orders, MIRIndex.class)));
		// the view's columns come from the tables it reads
		MIRSQLViewEntity view = named(model, MIRSQLViewEntity.class, "customer_orders");
		assertEquals(List.of("customer.country"), sources(named(view, MIRSQLViewAttribute.class, "country")));
		assertEquals(List.of("orders.amount"), sources(named(view, MIRSQLViewAttribute.class, "amount")));
		MIRStoredProcedure procedure = named(model, MIRStoredProcedure.class, "add_order");
		assertTrue(property(procedure, "Semantics").startsWith("CREATE PROCEDURE sales.add_order"));
		// Parameters are read from the procedure's parameters data set and keep their @ prefix.
		assertEquals(List.of("@amount", "@customer_id"), sorted(names(all(procedure.getParametersDataSet(), MIRDataAttribute.class))));
		// SQL Server (not Azure) leaves external tables out
		assertTrue(all(model, MIRStoreConnection.class).isEmpty());
	}

	@Test
	void commentUdpPutsTheCommentsInThatPropertyInsteadOfTheDescription() throws Exception
	{
		// "-comment.udp Remarks" sends every comment to a property named Remarks. The next
		// assertions check this for a table and a column, and check that Description is left
		// empty.
		MIRStoreModel model = importModel(SQLSERVER, new File(dir, "models"), options("Miscellaneous", "-comment.udp Remarks"));
		MIRClass customer = named(model, MIRClass.class, "customer");
		assertEquals("Shop customers", Lineage.property(customer, "Remarks"));
		assertEquals(null, property(customer, "Description"));
		assertEquals("Contact address", Lineage.property(named(customer, MIRAttribute.class, "email"), "Remarks"));
	}

	@Test
	void multiModelImportsEachDatabaseAsAModelWithTheProcedureSignaturesOnly() throws Exception
	{
		// each database's model holds its own tables and description (Azure's importer too)
		for (String bridge : List.of(SQLSERVER, AZURE_DB)) {
			// The hash of the bridge class name gives each loop pass its own output folder, so the
			// second bridge does not read files the first one wrote.
			File models = new File(dir, "multi-" + bridge.hashCode());
			// With "Signature", procedures keep their parameters, but their code is dropped, which
			// is why Semantics is null below.
			assertTrue(BridgeRunner.execute(bridge, "run", "", models, options("Miscellaneous", "-multiModel", "Stored procedure details", "Signature")));
			MIRDirectoryStructureModel main = (MIRDirectoryStructureModel) MIRMIXImport.load(MIRMixManager.getMultiModelFile(models));
			assertEquals(List.of("crm", "sales"), sorted(names(all(main, MIRStoreContent.class))));
			MIRStoreModel crm = content(models, main, "crm");
			assertEquals(List.of("contact"), names(all(crm, MIRClass.class)));
			// crm has no database description, so the sales description must not leak into its
			// model.
			assertNull(property(crm, "Description"));
			MIRStoreModel sales = content(models, main, "sales");
			assertEquals("Sales database of the shop", property(sales, "Description"));
			MIRStoredProcedure procedure = named(sales, MIRStoredProcedure.class, "add_order");
			assertNull(property(procedure, "Semantics"));
			// The two parameters survive even though the code is not imported.
			assertEquals(2, procedure.getParametersDataSet().getFeatureCount());
			// the server's collation is case-insensitive
			assertEquals("2", property(main, "SystemCase"));
		}
	}

	/**
	 * Finds the database's content in the main directory structure and loads the model file named
	 * after that content's id, "content<id>.xml", from the same folder.
	 */
	private static MIRStoreModel content(File models, MIRDirectoryStructureModel main, String database) throws Exception
	{
		return (MIRStoreModel) MIRMIXImport.load(new File(models, "content" + named(main, MIRStoreContent.class, database).getId() + ".xml"));
	}

	@Test
	void schemaAndTableFiltersKeepOnlyWhatTheyName() throws Exception
	{
		// Three filters are combined. Schema sales keeps only that schema, "NOT order_line" drops
		// that one table, and "None" drops procedures entirely, unlike "Signature", which keeps
		// them without code.
		MIRStoreModel model = importModel(SQLSERVER, new File(dir, "models"), options("Schemas", "sales", "Tables", "NOT order_line", "Stored procedure details", "None"));
		assertEquals(List.of("sales"), names(all(model, MIRDatabaseSchema.class)));
		assertEquals(List.of("orders"), names(all(model, MIRClass.class)));
		assertEquals(List.of("customer_orders"), names(all(model, MIRSQLViewEntity.class)));
		assertTrue(all(model, MIRStoredProcedure.class).isEmpty());
		// the foreign key to a table left out has no key to point at
		assertNull(named(model, MIRForeignKey.class, "fk_orders_customer").getCandidateKey());
		// Holds for zero keys too, so the test passes as long as no key is owned by any table
		// other than orders.
		assertTrue(all(model, MIRCandidateKey.class).stream().allMatch(k -> k.getParent().getName().equals("orders")));
	}

	@Test
	void testBrowseAndWrongOptions() throws Exception
	{
		assertTrue(BridgeRunner.execute(SQLSERVER, "test", "", dir, options("Databases", "sales")));
		// The message must quote 'hr', the database that is not found, not just fail on the whole
		// list.
		MIRException missing = assertThrows(MIRException.class, () -> BridgeRunner.execute(SQLSERVER, "test", "", dir, options("Databases", "sales;hr")));
		assertTrue(missing.getMessage().contains("'hr'"), missing.getMessage());
		// Azure connects to the default database first, and refuses a missing one as well
		missing = assertThrows(MIRException.class, () -> BridgeRunner.execute(AZURE_DB, "run", "", dir, options("Databases", "hr")));
		assertTrue(missing.getMessage().contains("'hr'"), missing.getMessage());
		// so is a pattern that matches no database
		for (String operation : List.of("run", "test")) {
			// A name that matches nothing is refused by both run and test, with the name quoted in
			// the message.
			missing = assertThrows(MIRException.class, () -> BridgeRunner.execute(SQLSERVER, operation, "", dir, options("Databases", "warehouse_missing")));
			assertTrue(missing.getMessage().contains("'warehouse_missing'"), missing.getMessage());
		}
		// "All" is not an accepted value for "Stored procedure details", so the run is refused;
		// this file only shows "Signature" and "None" being accepted.
		assertThrows(MIRException.class, () -> BridgeRunner.execute(SQLSERVER, "run", "", dir, options("Stored procedure details", "All")));
		File browse = new File(dir, "browse");
		assertTrue(BridgeRunner.execute(SQLSERVER, "browse", "", browse, options()));
		MIRDirectoryStructureModel schemas = (MIRDirectoryStructureModel) MIRMIXImport.load(MIRMixManager.getMultiModelFile(browse));
		assertEquals(List.of("dbo", "sales"), sorted(names(all(schemas, MIRStoreContent.class))));
		// The structure is named after the server and the sales database, joined by a backslash.
		assertEquals("standin\\sales", schemas.getName());
	}

	@Test
	void azureSqlDatabaseImportLinksTheExternalTableToItsSourceDatabase() throws Exception
	{
		// The Azure database bridge, with no filters, also picks up the external table that the
		// SQL Server bridge leaves out.
		MIRStoreModel model = importModel(AZURE_DB, new File(dir, "models"), options());
		MIRClass external = named(model, MIRClass.class, "crm_contact");
		assertEquals("EXTERNAL TABLE", property(external, "NativeType"));
		MIRStoreConnection crm = named(model, MIRStoreConnection.class, "crm");
		// The source table is found under the store connection named crm, in its own dbo schema,
		// not among the model's own schemas.
		MIRClass contact = named(crm, MIRClass.class, "contact");
		assertEquals("dbo", contact.getParent().getName());
		// Column lineage of the external table goes to the column of the connected table.
		assertEquals(List.of("contact.full_name"), sources(named(external, MIRAttribute.class, "full_name")));
	}

	@Test
	void azureSqlDataWarehouseImportReadsTheSameDatabase() throws Exception
	{
		MIRStoreModel model = importModel(AZURE_DW, new File(dir, "models"), options());
		// Only classes whose parent is a database schema are kept, which drops contact, held under
		// the crm store connection.
		assertEquals(List.of("crm_contact", "customer", "order_line", "orders"), sorted(names(all(model, MIRClass.class).stream()
				.filter(c -> c.getParent() instanceof MIRDatabaseSchema).collect(Collectors.toList()))));
		// The metadata origin shows which bridge built the model, so reading the same database is
		// not mistaken for the Azure database bridge's result.
		assertEquals("MicrosoftAzureSqlDataWarehouseImportBridge", model.getMetadataOrigin().getName());
	}
}
