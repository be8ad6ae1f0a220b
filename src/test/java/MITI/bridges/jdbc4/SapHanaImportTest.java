/*
 * Starts one database server for the whole class, with HANADB loaded from sales.sql and CRMDB from
 * crm.sql. The import bridge then runs in single-model, backup and restore, multi-model, browse
 * and test modes against that server. Lineage supplies option maps and the sorted "table.column"
 * sources of a column, and ModelFiles finds model objects by class and name. The scale-out test
 * starts its own server from a script it writes and closes that server itself. Restore runs point
 * Host at an unused URL, so their result has to come from the backup folder.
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
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.mimb.BridgeRunner;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRSQLViewAttribute;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.saphana.SapHanaStandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The SAP HANA import against the stand-in server holding database HANADB with schemas SALES and HR
 * and the calculation view sales.reports/CV_ORDERS (src/test/resources/jdbc4/saphana/sales.sql),
 * and database CRMDB (crm.sql).
 */
class SapHanaImportTest
{
	/**
	 * Fully qualified bridge interface name, passed as text to importModel and
	 * BridgeRunner.execute.
	 */
	private static final String SAPHANA = "MITI.bridges.jdbc4.Import.database.saphana.mimb.SapHanaImportBridgeInterface";

	/**
	 * Shared by all tests and closed once in stop().
	 */
	private static SapHanaStandInServer server;

	@TempDir
	File dir;

	@BeforeAll
	static void start() throws Exception
	{
		// Port 0 lets the server pick a free port; HANADB is given at construction and CRMDB is
		// added next.
		server = new SapHanaStandInServer("HANADB", resource("jdbc4/saphana/sales.sql"), 0);
		server.addDatabase("CRMDB", resource("jdbc4/saphana/crm.sql"));
	}

	@AfterAll
	static void stop() throws Exception
	{
		server.close();
	}

	private static Map<String, String> options(String... nameValues)
	{
		// Lineage.options copies the base map, so callers may put into the result; name, value
		// pairs override Host or User.
		return Lineage.options(Map.of("Host", server.getHostUrl(), "User", "sa"), nameValues);
	}

	@Test
	void sapHanaImportBuildsTablesViewsProceduresAndTheCalculationViewLineage() throws Exception
	{
		// The schema list is separated by ';'; _SYS_BIC has to be listed for calculation views to
		// be imported, as the test without it shows.
		MIRStoreModel model = importModel(SAPHANA, new File(dir, "models"), options("Schemas", "SALES;_SYS_BIC"));
		assertEquals("SAP HANA", property(model, "NativeType"));
		assertEquals(List.of("SALES", "_SYS_BIC"), names(all(model, MIRDatabaseSchema.class)).stream().sorted().collect(Collectors.toList()));
		MIRClass orders = named(model, MIRClass.class, "ORDERS");
		// The foreign key must point at the very same key object that is CUSTOMER's primary key.
		assertEquals(named(model, MIRClass.class, "CUSTOMER").getPrimaryCandidateKey(), named(orders, MIRForeignKey.class, "FK_ORDERS_CUSTOMER").getCandidateKey());
		assertEquals(List.of("CUSTOMER.COUNTRY"), sources(named(named(model, MIRSQLViewEntity.class, "CUSTOMER_ORDERS"), MIRSQLViewAttribute.class, "COUNTRY")));
		// The procedure's Semantics property holds its CREATE PROCEDURE text.
		assertTrue(property(named(model, MIRStoredProcedure.class, "ADD_ORDER"), "Semantics").startsWith("CREATE PROCEDURE SALES.ADD_ORDER"));
		// the calculation view, in its package, reads the table its XML names
		MIRSQLViewEntity calcView = named(model, MIRSQLViewEntity.class, "CV_ORDERS");
		assertEquals("CALCULATION_VIEW", property(calcView, "NativeType"));
		// The view's package path is sales.reports, and the parent is named after its last part,
		// "reports".
		assertEquals("reports", calcView.getParent().getName());
		assertEquals("Orders for reporting", property(calcView, "Comment"));
		MIRSQLViewAttribute amount = named(calcView, MIRSQLViewAttribute.class, "AMOUNT");
		// NativeType tells measures from attributes on calculation view columns.
		assertEquals("MEASURE", property(amount, "NativeType"));
		assertEquals(List.of("ORDERS.AMOUNT"), sources(amount));
		assertEquals("ATTRIBUTE", property(named(calcView, MIRSQLViewAttribute.class, "ORDER_ID"), "NativeType"));
	}

	/** Each object's class and name, with its owner's, and its lineage: what two imports compare on. */
	private static List<String> content(MIRStoreModel model)
	{
		// Each object becomes one line, for example "MIRSQLViewAttribute CV_ORDERS.AMOUNT
		// [ORDERS.AMOUNT]"; an object without a parent gives an empty owner part, and sorting
		// makes the list independent of model order.
		return all(model).stream().map(o -> o.getClass().getSimpleName() + " " + (o.getParent() == null ? "" : o.getParent().getName()) + "." + o.getName()
				+ (o instanceof MIRFeature ? " " + sources((MIRFeature) o) : "")).sorted().collect(Collectors.toList());
	}

	@Test
	void backupThenRestoreGivesTheSameModelWithoutTheServer() throws Exception
	{
		File backup = new File(dir, "backup");
		// The live import also writes what it read into the backup folder named after "-backup".
		MIRStoreModel live = importModel(SAPHANA, new File(dir, "live"), options("Schemas", "SALES;_SYS_BIC", "Miscellaneous", "-backup " + backup));
		Map<String, String> restore = options("Schemas", "SALES;_SYS_BIC", "Miscellaneous", "-restore " + backup);
		// Host is replaced by an unused in-memory H2 URL, so the restored import must take
		// everything from the backup folder.
		restore.put("Host", "jdbc:h2:mem:unused");
		MIRStoreModel restored = importModel(SAPHANA, new File(dir, "restored"), restore);
		// Equal line lists mean the same classes, names, owners and column lineage in both models.
		assertEquals(content(live), content(restored));
		assertEquals("SAP HANA", property(restored, "NativeType"));
		assertEquals(List.of("ORDERS.AMOUNT"), sources(named(named(restored, MIRSQLViewEntity.class, "CV_ORDERS"), MIRSQLViewAttribute.class, "AMOUNT")));
	}

	@Test
	void withoutSysBicTheCalculationViewsAreLeftOut() throws Exception
	{
		MIRStoreModel model = importModel(SAPHANA, new File(dir, "models"), options("Schemas", "SALES"));
		// Without _SYS_BIC no calculation view is imported, and the tables of SALES remain.
		assertTrue(all(model, MIRSQLViewEntity.class).stream().noneMatch(v -> v.getName().equals("CV_ORDERS")));
		assertEquals(List.of("CUSTOMER", "ORDERS"), names(all(model, MIRClass.class)).stream().sorted().collect(Collectors.toList()));
	}

	@Test
	void multiModelImportsEachDatabaseWithItsSchemasAndCalculationViews() throws Exception
	{
		File models = new File(dir, "multi");
		// No Schemas option here, so each database is imported with all its schemas, HR included.
		assertTrue(BridgeRunner.execute(SAPHANA, "run", "", models, options("Miscellaneous", "-multiModel")));
		// The multi-model file holds the directory structure, with one store content per database.
		MIRDirectoryStructureModel main = (MIRDirectoryStructureModel) MIRMIXImport.load(MIRMixManager.getMultiModelFile(models));
		MIRStoreContent content = named(main, MIRStoreContent.class, "HANADB");
		// Each content's model sits in "content" plus the content id plus ".xml" in the output
		// folder.
		MIRStoreModel model = (MIRStoreModel) MIRMIXImport.load(new File(models, "content" + content.getId() + ".xml"));
		assertEquals(List.of("HR", "SALES", "_SYS_BIC"), names(all(model, MIRDatabaseSchema.class)).stream().sorted().collect(Collectors.toList()));
		assertEquals(List.of("ORDERS.ORDER_ID"), sources(named(named(model, MIRSQLViewEntity.class, "CV_ORDERS"), MIRSQLViewAttribute.class, "ORDER_ID")));
		// a model per database
		content = named(main, MIRStoreContent.class, "CRMDB");
		model = (MIRStoreModel) MIRMIXImport.load(new File(models, "content" + content.getId() + ".xml"));
		assertEquals(List.of("CONTACT"), names(all(model, MIRClass.class)));
	}

	/** On a scale-out system, with connections on two hosts, the server is named after the host of the import's own connection. */
	@Test
	void aScaleOutSystemIsNamedAfterTheHostOfTheImportsConnection() throws Exception
	{
		File script = new File(dir, "scale-out.sql");
		// The script adds a connection row and host information rows for a second host, then
		// creates a CRM schema with one table.
		Files.writeString(script.toPath(), "INSERT INTO SYS.M_CONNECTIONS VALUES ('standin-worker', 2);\n"
				+ "INSERT INTO M_HOST_INFORMATION VALUES ('standin-worker', 'net_publicname', 'standin-worker.local'), ('standin-worker', 'sapsystem', '00');\n"
				+ "CREATE SCHEMA CRM;\nCREATE TABLE CRM.CONTACT(CONTACT_ID INTEGER PRIMARY KEY);\n");
		// try-with-resources closes this second server even when an assertion fails.
		try (SapHanaStandInServer scaleOut = new SapHanaStandInServer("SCALEDB", script, 0))
		{
			File browse = new File(dir, "browse");
			assertTrue(BridgeRunner.execute(SAPHANA, "browse", "Schemas", browse, Lineage.options(Map.of("Host", scaleOut.getHostUrl(), "User", "sa"))));
			// The expected name puts the host before a backslash and the database after it.
			assertEquals("standin\\SCALEDB", MIRMIXImport.load(MIRMixManager.getMultiModelFile(browse)).getName());
		}
	}

	@Test
	void browseListsTheSchemasAndTestConnects() throws Exception
	{
		File browse = new File(dir, "browse");
		// Browsing "Schemas" lists each schema as a store content in the multi-model file.
		assertTrue(BridgeRunner.execute(SAPHANA, "browse", "Schemas", browse, options()));
		MIRDirectoryStructureModel schemas = (MIRDirectoryStructureModel) MIRMIXImport.load(MIRMixManager.getMultiModelFile(browse));
		assertEquals(List.of("HR", "SALES", "_SYS_BIC"), names(all(schemas, MIRStoreContent.class)).stream().sorted().collect(Collectors.toList()));
		// _SYS_BIC is tagged as a system schema through its NativeType.
		assertEquals("System schema", property(named(schemas, MIRStoreContent.class, "_SYS_BIC"), "NativeType"));
		assertTrue(BridgeRunner.execute(SAPHANA, "test", "", dir, options()));
		// A driver path to a jar file that does not exist.
		String driver = new File(dir, "no-driver.jar").getPath();
		MIRException missing = assertThrows(MIRException.class, () -> BridgeRunner.execute(SAPHANA, "test", "", dir, options("Driver location", driver)));
		// The failure message must name the missing jar, and it is shown if the check fails.
		assertTrue(missing.getMessage().contains("no-driver.jar"), missing.getMessage());
	}
}
