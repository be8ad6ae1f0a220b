/*
 * Tests the SAP R/3 import bridge in two ways: restoring from a checked-in folder of tab-separated
 * table files given through "-restore", and running online with that same folder passed as the
 * application server. Each test builds its option map through options(), which fills the fixed
 * logon values and an optional Miscellaneous string. The before-each hook clears a static filter
 * in the bridge, because every test runs in one JVM. The tests check the package tree, tables,
 * columns, keys, domains, view conditions, function groups, IDoc types, backups, subset filtering,
 * browsing and refusals.
 */
package MITI.bridges.SapR3;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.importModel;
import static MITI.ModelFiles.named;
import static MITI.ModelFiles.names;
import static MITI.ModelFiles.property;
import static MITI.ModelFiles.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.SapR3.Import.MIRSapR3Import;
import MITI.bridges.mimb.BridgeRunner;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.MIRTypeValue;
import MITI.sdk.mix.MIRMIXImport;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SAP R/3 import, offline from a folder of table files (-restore) and online through SAP JCo
 * (the stand-in system serving the same folder).
 */
class SapR3ImportTest
{
	/**
	 * Fully qualified bridge class name that both importModel and BridgeRunner.execute take to
	 * locate the bridge.
	 */
	private static final String INTERFACE = "MITI.bridges.SapR3.Import.MIRSapR3ImportInterface";

	/**
	 * JUnit gives each test a fresh folder, which holds model outputs and edited copies of the
	 * dump, and also serves as the JCo directory option.
	 */
	@TempDir
	File dir;

	/**
	 * Tests restore from this folder, copy it to edit it, or pass its path as the application
	 * server for the online import.
	 */
	private final File dump = resource("SapR3/erp");

	/** The host runs each bridge in a new process; the bridge keeps the subset in a static field. */
	@BeforeEach
	void freshProcess()
	{
		// Without this reset, the "Repository subset" set by
		// repositorySubsetKeepsTheSelectedPackagesOnly would stay in the static field and filter
		// the imports of later tests.
		MIRSapR3Import.R3BridgeHelper.parameterMetadataFilter = null;
	}

	/**
	 * Copies into a HashMap so that callers can add keys such as "Repository subset", since Map.of
	 * alone is immutable; a null misc leaves Miscellaneous unset, as the browse test does.
	 */
	private Map<String, String> options(String server, String misc)
	{
		Map<String, String> options = new HashMap<>(Map.of("Application server", server, "System number", "00", "Client", "100",
				"User name", "meta", "Password", "secret", "Language", "EN", "JCo directory", dir.getPath()));
		if (misc != null)
			options.put("Miscellaneous", misc);
		return options;
	}

	/**
	 * Trims the view's WhereClause so that surrounding whitespace written by the import does not
	 * affect the equality checks.
	 */
	private static String where(MIRStoreModel model, String view)
	{
		return property(named(model, MIRSQLViewEntity.class, view), "WhereClause").trim();
	}

	@Test
	void restoredDumpImportsPackagesTablesKeysViewsAndCode() throws Exception
	{
		// "sapdev" is only a label here; "-restore" makes the import read the dump folder instead
		// of connecting.
		MIRStoreModel model = importModel(INTERFACE, new File(dir, "models"), options("sapdev", "-restore " + dump.getPath()));
		assertEquals("DEV_RFC_100", model.getName());
		MIRDesignPackage sales = named(model, MIRDesignPackage.class, "ZSALES");
		assertEquals("SD-SLS", sales.getParent().getName());
		// List equality checks the order too, so the tables must come back as ZCUSTOMER, ZORDER,
		// ZORDER_ITEM.
		assertEquals(List.of("ZCUSTOMER", "ZORDER", "ZORDER_ITEM"), names(all(sales, MIRClass.class)));
		assertEquals(List.of("ZEMPLOYEE"), names(all(named(model, MIRDesignPackage.class, "ZHR"), MIRClass.class)));
		MIRClass order = named(model, MIRClass.class, "ZORDER");
		// Columns are expected in table order, with the client column MANDT first.
		assertEquals(List.of("MANDT", "ORDER_ID", "KUNNR", "STATUS", "NETWR"), names(all(order, MIRAttribute.class)));
		assertEquals("ZE_ORDER_ID", named(order, MIRAttribute.class, "ORDER_ID").getType().getName());
		assertEquals(List.of("FK_ZORDER_KUNNR"), names(all(order, MIRForeignKey.class)));
		assertEquals(List.of("Closed", "Open"), names(all(named(model, MIRDerivedType.class, "ZD_STATUS"), MIRTypeValue.class)));
		// The comment joins the text lines with newlines and keeps a trailing one after the last
		// line.
		assertEquals("Sales order number\nAssigned when the order is created.\n", property(named(model, MIRDerivedType.class, "ZE_ORDER_ID"), "Comment"));
		// both views keep their conditions, the last one too
		assertEquals("\"ZORDER\".\"STATUS\" EQ 'O'", where(model, "ZV_OPEN_ORDERS"));
		assertEquals("\"ZORDER\".\"KUNNR\" = \"ZCUSTOMER\".\"KUNNR\"", where(model, "ZV_ORDER_CUST"));
		assertEquals(List.of("Z_ORDER_CREATE", "Z_ORDER_READ"), names(all(named(model, MIRDesignPackage.class, "ZSALES_FG"), MIRStoredProcedure.class)));
		// The expected order ORDERS05 before DEBMAS07 is not alphabetical, so the import keeps the
		// order it reads.
		assertEquals(List.of("ORDERS05", "DEBMAS07"), names(all(named(model, MITI.sdk.MIRDatabaseSchema.class, "IDoctypes"), MIRClass.class)));
		// Programs and classes are not contained by these packages; they are reached through the
		// packages' imported namespace elements.
		assertEquals(List.of("ZSALES_REPORT"), names(List.copyOf(named(model, MIRDesignPackage.class, "ZORD").getImportedNamespaceElements())));
		assertEquals(List.of("ZCL_ORDER"), names(List.copyOf(named(model, MIRDesignPackage.class, "ZORDC").getImportedNamespaceElements())));
	}

	@Test
	void aTopNodeWithoutAComponentLeavesTheComponentTreeAsItIs() throws Exception
	{
		File erp = new File(dir, "erp");
		erp.mkdirs();
		// Copies every table file into a writable folder so that TNODE01.txt can be rewritten
		// without touching the resources.
		for (File f : dump.listFiles())
			Files.copy(f.toPath(), new File(erp, f.getName()).toPath());
		// a second top node of the root tree, with no component row, which the import meets first
		Files.writeString(new File(erp, "TNODE01.txt").toPath(), "T1\tMM\t\t\t\t\n" + Files.readString(new File(dump, "TNODE01.txt").toPath()));
		MIRStoreModel model = importModel(INTERFACE, new File(dir, "models"), options("sapdev", "-restore " + erp.getPath()));
		// Although the component-less node T1 comes first, ZSALES must still hang under SD-SLS.
		assertEquals("SD-SLS", named(model, MIRDesignPackage.class, "ZSALES").getParent().getName());
	}

	@Test
	void onlineImportDownloadsThroughJCoAndBacksUpWhatItRead() throws Exception
	{
		File backup = new File(dir, "backup");
		// No "-restore" is given and the server is the dump path, so this run takes the online
		// path and writes a backup.
		MIRStoreModel model = importModel(INTERFACE, new File(dir, "models"), options(dump.getPath(), "-backup " + backup.getPath()));
		assertEquals(List.of("ZCUSTOMER", "ZORDER", "ZORDER_ITEM"), names(all(named(model, MIRDesignPackage.class, "ZSALES"), MIRClass.class)));
		// Each listed table must be written to the backup line for line as it was read; the table
		// name is the failure message.
		for (String table : List.of("SYSTEMINFO", "DD03", "DD28S", "D010TAB_TABLES"))
			assertEquals(Files.readAllLines(new File(dump, table + ".txt").toPath()), Files.readAllLines(new File(backup, table + ".txt").toPath()), table);
		// the backup restores to the same model
		MIRStoreModel restored = importModel(INTERFACE, new File(dir, "restored"), options("sapdev", "-restore " + backup.getPath()));
		assertEquals(names(all(model, MIRClass.class)), names(all(restored, MIRClass.class)));
		assertEquals(where(model, "ZV_ORDER_CUST"), where(restored, "ZV_ORDER_CUST"));
	}

	@Test
	void repositorySubsetKeepsTheSelectedPackagesOnly() throws Exception
	{
		Map<String, String> options = options("sapdev", "-restore " + dump.getPath());
		// "DEVC_ZHR" selects the ZHR package only.
		options.put("Repository subset", "DEVC_ZHR");
		MIRStoreModel model = importModel(INTERFACE, new File(dir, "models"), options);
		// Only classes whose NativeType is "Table" are counted, so classes of other native types
		// do not enter this check.
		assertEquals(List.of("ZEMPLOYEE"), names(all(model, MIRClass.class).stream().filter(c -> "Table".equals(property(c, "NativeType"))).toList()));
		assertTrue(all(model, MIRSQLViewEntity.class).isEmpty());
	}

	@Test
	void browseListsComponentsAndPackages() throws Exception
	{
		File models = new File(dir, "browse");
		// An empty parameter name with no Miscellaneous browses the online system, which is the
		// dump path.
		assertTrue(BridgeRunner.execute(INTERFACE, "browse", "", models, options(dump.getPath(), null)));
		List<String> folders = names(all(MIRMIXImport.load(new File(models, "main.xml")), MIRFolder.class));
		// containsAll allows other folders besides the four named ones.
		assertTrue(folders.containsAll(List.of("SD-SLS", "ZSALES", "ZSALES_UTIL", "ZHR")), folders.toString());
	}

	@Test
	void missingTablesUnknownSubsetsAndUnreachableSystemsAreRefused() throws Exception
	{
		// The full dump passes the "test" action, which sets a baseline for the failures below.
		assertTrue(BridgeRunner.execute(INTERFACE, "test", "", dir, options("sapdev", "-restore " + dump.getPath())));

		File partial = new File(dir, "partial");
		partial.mkdirs();
		// Copies every file except DD03.txt to build a dump with one table missing.
		for (File f : dump.listFiles())
			if (!f.getName().equals("DD03.txt"))
				Files.copy(f.toPath(), new File(partial, f.getName()).toPath());
		assertThrows(MIRException.class, () -> BridgeRunner.execute(INTERFACE, "test", "", dir, options("sapdev", "-restore " + partial.getPath())));
		MIRException run = assertThrows(MIRException.class, () -> importModel(INTERFACE, new File(dir, "m1"), options("sapdev", "-restore " + partial.getPath())));
		// The run's error message must name the missing file.
		assertTrue(run.getMessage().contains("DD03.txt"), run.getMessage());

		Map<String, String> unknownSubset = options("sapdev", "-restore " + dump.getPath());
		unknownSubset.put("Repository subset", "DEVC_ZNONE");
		// A subset naming no package in the dump fails the "test" action.
		assertThrows(MIRException.class, () -> BridgeRunner.execute(INTERFACE, "test", "", dir, unknownSubset));

		// A server path that does not exist cannot be reached, so the import fails with "Unable to
		// connect" and writes no model.xml.
		MIRException offline = assertThrows(MIRException.class, () -> importModel(INTERFACE, new File(dir, "m2"), options(new File(dir, "nosystem").getPath(), null)));
		assertTrue(offline.getMessage().contains("Unable to connect"), offline.getMessage());
		assertFalse(new File(dir, "m2/model.xml").exists());
	}
}
