/*
 * JUnit tests that run the Snowflake import bridge, addressed by its class name, against a
 * SnowflakeStandInServer and check the models it writes. One server holding SALES_DB and CRM_DB is
 * started once for the whole class and closed after the last test, so every test shares it and
 * must not change it. Each test builds its options through options(), which adds the account,
 * warehouse and user to the name/value pairs it is given. Tests then either import a single model
 * with importModel, or run BridgeRunner and read the multi-model main file plus each content's
 * "content<id>.xml" file. The failure test removes the warehouse and names an unknown database.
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
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFlatTextFile;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRIndex;
import MITI.sdk.MIRQueryColumn;
import MITI.sdk.MIRQueryTable;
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

import standin.snowflake.SnowflakeStandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The Snowflake import against the stand-in account holding databases SALES_DB and CRM_DB
 * (src/test/resources/jdbc4/snowflake/sales.sql, crm.sql).
 */
class SnowflakeImportTest
{
	/**
	 * Fully qualified interface class name that BridgeRunner and importModel load to select the
	 * Snowflake bridge.
	 */
	private static final String SNOWFLAKE = "MITI.bridges.jdbc4.Import.database.snowflake.mimb.JdbcSnowflakeImportBridgeInterface";

	private static SnowflakeStandInServer server;

	@TempDir
	File dir;

	@BeforeAll
	static void start() throws Exception
	{
		server = new SnowflakeStandInServer("SALES_DB", resource("jdbc4/snowflake/sales.sql"), 0);
		// The second database is what lets the multi-model and browse tests expect one content per
		// database.
		server.addDatabase("CRM_DB", resource("jdbc4/snowflake/crm.sql"));
	}

	@AfterAll
	static void stop() throws Exception
	{
		server.close();
	}

	/**
	 * The base map is immutable (Map.of), yet tests call put and remove on the result, so
	 * Lineage.options has to return a separate map holding the base entries plus each name/value
	 * pair.
	 */
	private static Map<String, String> options(String... nameValues)
	{
		return Lineage.options(Map.of("Account", server.getAccountUrl(), "Warehouse", "COMPUTE_WH", "User", "sa"), nameValues);
	}

	@Test
	void snowflakeImportBuildsTablesKeysViewsStagesAndProcedures() throws Exception
	{
		// "Import indexes" is switched on so that the empty index list checked below is what the
		// import itself produces, not the effect of the option being off.
		MIRStoreModel model = importModel(SNOWFLAKE, new File(dir, "models"), options("Databases", "SALES_DB", "Import indexes", "True"));
		assertEquals("SNOWFLAKE", property(model, "NativeType"));
		assertEquals(List.of("HR", "SALES"), names(all(model, MIRDatabaseSchema.class)).stream().sorted().collect(Collectors.toList()));
		MIRClass customer = named(model, MIRClass.class, "CUSTOMER");
		assertEquals("Shop customers", property(customer, "Description"));
		// the primary key comes from the driver's metadata, the unique one from SHOW UNIQUE KEYS
		assertEquals(List.of("CONSTRAINT_5", "UQ_CUSTOMER_EMAIL").size(), all(customer, MIRCandidateKey.class).size());
		assertEquals(List.of("EMAIL"), names(List.copyOf(named(customer, MIRCandidateKey.class, "UQ_CUSTOMER_EMAIL").getAttributes())));
		// The foreign key must point at the very same key object as the customer's primary key,
		// not at a copy.
		assertEquals(customer.getPrimaryCandidateKey(), named(model, MIRForeignKey.class, "FK_ORDERS_CUSTOMER").getCandidateKey());
		// Snowflake has no indexes
		assertTrue(all(model, MIRIndex.class).isEmpty());
		// View column lineage: the NAME column of view CUSTOMER_ORDERS is traced back to a single
		// source column, CUSTOMER.NAME.
		assertEquals(List.of("CUSTOMER.NAME"), sources(named(named(model, MIRSQLViewEntity.class, "CUSTOMER_ORDERS"), MIRSQLViewAttribute.class, "NAME")));
		assertTrue(property(named(model, MIRStoredProcedure.class, "ARCHIVE_ORDERS"), "Semantics").contains("INSERT INTO SALES.ORDERS_ARCHIVE"));
		// an external stage reads the files of its location
		MIRClass stage = named(model, MIRClass.class, "@LANDING");
		assertEquals("EXTERNAL NAMED STAGE", property(stage, "NativeType"));
		assertEquals(List.of("orders"), names(all(model, MIRFlatTextFile.class)));
		// a stream is a view of its table with its type, mode and staleness
		MIRSQLViewEntity stream = named(model, MIRSQLViewEntity.class, "ORDERS_STREAM");
		assertEquals("STREAM", property(stream, "NativeType"));
		// These three values are read with Lineage.property rather than ModelFiles.property, the
		// same helper the SQL Server test uses for its "-comment.udp" Remarks property.
		assertEquals(List.of("DELTA", "DEFAULT", "false"), List.of(Lineage.property(stream, "type"), Lineage.property(stream, "mode"), Lineage.property(stream, "stale")));
	}

	/** An Iceberg table in one schema and a plain table of its name in another: each is imported as what it is. */
	@Test
	void icebergTablesOfEverySchemaAreToldFromPlainTablesOfTheirName() throws Exception
	{
		File script = new File(dir, "lake.sql");
		// Both schemas get a plain EVENTS table, but the SF_SHOW.ICEBERG_TABLES row names only the
		// one in RAW. A correct import must therefore match on schema and name together: matching
		// on name alone would mark both tables, or neither, as Iceberg.
		Files.writeString(script.toPath(), "CREATE SCHEMA LAKE;\nCREATE SCHEMA RAW;\n"
				+ "CREATE TABLE LAKE.EVENTS(EVENT_ID INTEGER);\nCREATE TABLE RAW.EVENTS(EVENT_ID INTEGER);\n"
				+ "INSERT INTO SF_SHOW.ICEBERG_TABLES(name, database_name, schema_name, external_volume_name, base_location, comment)\n"
				+ "VALUES ('EVENTS', 'LAKE_DB', 'RAW', 'LAKE_VOLUME', 'events/', 'Raw events');\n");
		// A separate server with its own database is used so the shared SALES_DB/CRM_DB server is
		// left untouched; try-with-resources closes it even when an assertion fails.
		try (SnowflakeStandInServer lake = new SnowflakeStandInServer("LAKE_DB", script, 0))
		{
			// Options are built directly here because options() would point at the shared server's
			// account.
			MIRStoreModel model = importModel(SNOWFLAKE, new File(dir, "models"), Lineage.options(Map.of("Account", lake.getAccountUrl(), "Warehouse", "COMPUTE_WH",
					"User", "sa", "Databases", "LAKE_DB")));
			assertEquals("TABLE", property(named(named(model, MIRDatabaseSchema.class, "LAKE"), MIRClass.class, "EVENTS"), "NativeType"));
			assertEquals("ICEBERG_TABLE", property(named(named(model, MIRDatabaseSchema.class, "RAW"), MIRClass.class, "EVENTS"), "NativeType"));
		}
	}

	@Test
	void multiModelTestAndBrowse() throws Exception
	{
		File models = new File(dir, "multi");
		// No "Databases" option is given, so every database of the account is imported. The schema
		// filter HR;CRM is then applied within each database, which leaves SALES_DB with only HR.
		assertTrue(BridgeRunner.execute(SNOWFLAKE, "run", "", models, options("Miscellaneous", "-multiModel", "Schemas", "HR;CRM")));
		MIRDirectoryStructureModel main = (MIRDirectoryStructureModel) MIRMIXImport.load(MIRMixManager.getMultiModelFile(models));
		MIRStoreContent content = named(main, MIRStoreContent.class, "SALES_DB");
		MIRStoreModel model = (MIRStoreModel) MIRMIXImport.load(new File(models, "content" + content.getId() + ".xml"));
		assertEquals(List.of("HR"), names(all(model, MIRDatabaseSchema.class)));
		assertEquals(List.of("EMPLOYEE"), names(all(model, MIRClass.class)));
		// a model per database of the account
		content = named(main, MIRStoreContent.class, "CRM_DB");
		model = (MIRStoreModel) MIRMIXImport.load(new File(models, "content" + content.getId() + ".xml"));
		assertEquals(List.of("CONTACT"), names(all(model, MIRClass.class)));
		// The "test" operation only has to report success; its output directory is not inspected.
		assertTrue(BridgeRunner.execute(SNOWFLAKE, "test", "", dir, options("Databases", "SALES_DB")));
		File browse = new File(dir, "browse");
		// Browse with no filter lists the account's databases. The expected list below is compared
		// unsorted, so the order SALES_DB, CRM_DB is part of what is checked.
		assertTrue(BridgeRunner.execute(SNOWFLAKE, "browse", "", browse, options()));
		MIRDirectoryStructureModel databases = (MIRDirectoryStructureModel) MIRMIXImport.load(MIRMixManager.getMultiModelFile(browse));
		assertEquals(List.of("SALES_DB", "CRM_DB"), names(all(databases, MIRStoreContent.class)));
	}

	@Test
	void multiModelGivesEachProcedureItsLineageFromSqlAndJavaScript() throws Exception
	{
		File models = new File(dir, "procedures");
		// Narrowing to schema SALES of SALES_DB gives one design content per procedure, named
		// "<schema>.<procedure>".
		assertTrue(BridgeRunner.execute(SNOWFLAKE, "run", "", models, options("Databases", "SALES_DB", "Miscellaneous", "-multiModel", "Schemas", "SALES")));
		MIRDirectoryStructureModel main = (MIRDirectoryStructureModel) MIRMIXImport.load(MIRMixManager.getMultiModelFile(models));
		// the SQL one is parsed as is, the JavaScript one through the SQL it gives snowflake.execute
		for (String procedure : List.of("ARCHIVE_ORDERS", "ARCHIVE_ORDERS_JS")) {
			MIRDiDesignContent content = named(main, MIRDiDesignContent.class, "SALES." + procedure);
			MIRDiModel model = (MIRDiModel) MIRMIXImport.load(new File(models, "content" + content.getId() + ".xml"));
			MIRQueryTable archive = named(model, MIRQueryTable.class, "ORDERS_ARCHIVE");
			assertEquals(List.of("ORDERS.AMOUNT"), sources(named(archive, MIRQueryColumn.class, "AMOUNT")), procedure);
			assertEquals(List.of("ORDERS.ORDER_ID"), sources(named(archive, MIRQueryColumn.class, "ORDER_ID")), procedure);
			// For example, ARCHIVE_ORDERS_JS ends with "JS", so its archive table must read from
			// both CUSTOMER and ORDERS. ARCHIVE_ORDERS must read from ORDERS only. Names are
			// sorted so the order of the classifier map's sources does not matter.
			assertEquals(procedure.endsWith("JS") ? List.of("CUSTOMER", "ORDERS") : List.of("ORDERS"),
					names(List.copyOf(archive.getDestinationOfClassifierMaps().first().getSourceClassifiers())).stream().sorted().collect(Collectors.toList()));
			if (!procedure.endsWith("JS")) {
				// a MERGE's UPDATE and INSERT write the columns of its USING table, another schema's
				MIRQueryTable customer = named(model, MIRQueryTable.class, "CUSTOMER");
				assertEquals(List.of("EMPLOYEE.FULL_NAME"), sources(named(customer, MIRQueryColumn.class, "NAME")));
				// The MERGE source's parent schema is checked, so a source resolved in the
				// procedure's own SALES schema would fail.
				assertEquals("HR", customer.getDestinationOfClassifierMaps().first().getSourceClassifiers().first().getParent().getName());
			}
		}
	}

	@Test
	void backupKeepsTheProceduresCodeForARestoreWithoutTheServer() throws Exception
	{
		File backup = new File(dir, "backup");
		// The first import runs live against the server and also writes the backup folder that the
		// restore reads.
		MIRStoreModel live = importModel(SNOWFLAKE, new File(dir, "live"), options("Databases", "SALES_DB", "Miscellaneous", "-backup " + backup));
		Map<String, String> restore = options("Databases", "SALES_DB", "Miscellaneous", "-restore " + backup);
		// The account is replaced with a URL that no running server answers. The restore can
		// therefore only succeed by reading the backup folder, never by reaching the shared
		// server.
		restore.put("Account", "jdbc:snowflake-standin://127.0.0.1:1/GONE");
		MIRStoreModel restored = importModel(SNOWFLAKE, new File(dir, "restored"), restore);
		for (String procedure : List.of("ARCHIVE_ORDERS", "ARCHIVE_ORDERS_JS"))
			assertEquals(property(named(live, MIRStoredProcedure.class, procedure), "Semantics"), property(named(restored, MIRStoredProcedure.class, procedure), "Semantics"));
		assertEquals(names(all(live, MIRClass.class)).stream().sorted().collect(Collectors.toList()),
				names(all(restored, MIRClass.class)).stream().sorted().collect(Collectors.toList()));
		// View lineage is re-derived from the backed-up view text, so it has to match the live
		// result.
		assertEquals(List.of("CUSTOMER.NAME"), sources(named(named(restored, MIRSQLViewEntity.class, "CUSTOMER_ORDERS"), MIRSQLViewAttribute.class, "NAME")));
	}

	@Test
	void aWarehouseIsRequiredAndAnUnknownDatabaseRefused()
	{
		Map<String, String> noWarehouse = options();
		noWarehouse.remove("Warehouse");
		// The check that the message names the missing option is separate, so any MIRException
		// alone would not satisfy the test.
		MIRException missing = assertThrows(MIRException.class, () -> BridgeRunner.execute(SNOWFLAKE, "run", "", dir, noWarehouse));
		assertTrue(missing.getMessage().contains("Warehouse"), missing.getMessage());
		// "run" needs the warehouse; "test" must also reject a database name the account does not
		// hold.
		assertThrows(MIRException.class, () -> BridgeRunner.execute(SNOWFLAKE, "test", "", dir, options("Databases", "MARKETING")));
	}
}
