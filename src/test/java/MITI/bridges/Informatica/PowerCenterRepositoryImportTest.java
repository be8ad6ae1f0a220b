/*
 * Tests the PowerCenter repository import end to end. Before each test, InstallTools places a
 * pmrep program in a bin folder that answers from the POWERMART files of a resource folder, and
 * options point the bridge at it. run sets the subset and Miscellaneous options and imports into
 * the models folder, and the tests check which folders, stores and mappings arrive. Other tests
 * cover browse, the test operation, password handling, backup and refused input. Each test gets
 * its own options map, which tools fills first and the test then changes.
 */
package MITI.bridges.Informatica;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.named;
import static MITI.ModelFiles.names;
import static MITI.ModelFiles.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.Informatica.PowerCenterRepository.Import.PmRepXmlExport;
import MITI.bridges.mimb.BridgeRunner;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRExpressionTransformation;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRWriterTransformation;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.informatica.InstallTools;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The PowerCenter repository import: pmrep (the stand-in, answering from a folder of POWERMART
 * files) lists and exports the objects, the PowerCenter XML file import reads the export.
 */
class PowerCenterRepositoryImportTest
{
	static final String INTERFACE = "MITI.bridges.Informatica.PowerCenterRepository.Import.InformaticaPowerCenterRepositoryInterface";

	@TempDir
	File dir;

	/**
	 * Options sent to the bridge. tools fills the connection settings, and each test adds or
	 * overrides entries before it runs the bridge.
	 */
	private final Map<String, String> options = new HashMap<>();

	@BeforeEach
	void tools() throws Exception
	{
		// The installed pmrep answers from the repository resource folder, and its path becomes
		// the Informatica binary files option.
		File pmrep = InstallTools.install(new File(dir, "bin"), resource("informatica/powercenter/repository"));
		options.putAll(Map.of("Gateway host", "localhost", "Gateway port", "6005", "Repository name", "DEV_REPO",
				"Repository user name", "admin", "Repository user password", "secret", "Informatica binary files", pmrep.getPath()));
	}

	private MultiModels run(String subset, String misc) throws Exception
	{
		// Both values are overwritten on every call, so one test can run several imports with
		// different selections.
		options.put("Repository subset", subset);
		options.put("Miscellaneous", misc);
		return MultiModels.run(INTERFACE, new File(dir, "models"), options);
	}

	@Test
	void importExportsTheSelectedObjectsWithWhatTheyUseAndReadsThem() throws Exception
	{
		// Subset entries are separated by semicolons: every workflow of folder Sales, and mapping
		// m_ledger of folder Finance.
		MultiModels models = run("'Sales'/workflow/*;'Finance'/mapping/m_ledger", "");
		assertEquals(List.of("Finance", "Sales"), names(List.copyOf(models.structure.getFolderContents())));
		MIRFolder sales = named(models.structure, MIRFolder.class, "Sales");
		// the workflow brings its session's mapping, and the mapping the source and target it uses (not CUSTOMERS)
		assertEquals(List.of("ORDERS"), names(all(models.model(MIRStoreContent.class, "SHOP"), MIRClass.class)));
		// The target table arrives as its own store model, FACT_ORDERS, with ORDER_ID as its key.
		MIRStoreModel target = models.model(MIRStoreContent.class, "FACT_ORDERS");
		assertEquals(List.of("ORDER_ID"), names(List.copyOf(all(target, MIRCandidateKey.class).get(0).getAttributes())));

		MIRDiModel mapping = models.model(MIRDiDesignContent.class, "m_load_orders");
		MIRExpressionTransformation tax = all(mapping, MIRExpressionTransformation.class).get(0);
		assertEquals("AMOUNT * 0.2", named(tax, MIRFeature.class, "TAX").getDestinationOfFeatureMap().getOperation());
		// the map of an output port's expression belongs to the transformation and reads the ports the expression names
		assertEquals(tax, named(tax, MIRFeature.class, "TAX").getDestinationOfFeatureMap().getClassifierMap().getTransformation());
		// The expression's TAX reads EXP_TAX.AMOUNT, and the writer's TAX reads EXP_TAX.TAX, so
		// the lineage passes through the expression.
		assertEquals(Set.of("EXP_TAX.AMOUNT"), InformaticaDeveloperTest.sources(named(tax, MIRFeature.class, "TAX")));
		assertEquals(Set.of("EXP_TAX.TAX"), InformaticaDeveloperTest.sources(named(all(mapping, MIRWriterTransformation.class).get(0), MIRFeature.class, "TAX")));
		// Workflow wf_daily embeds m_load_orders, which is reached through the workflow's session.
		assertEquals("m_load_orders", named(sales, MIRDiDesignContent.class, "wf_daily").getClientOfDiEmbeddings().first().getSupplierDiDesignContent().getName());
		// From Finance, the writer of m_ledger must read ENTRY_ID from LEDGER.
		assertEquals(Set.of("LEDGER.ENTRY_ID"), InformaticaDeveloperTest.sources(
				named(all(models.model(MIRDiDesignContent.class, "m_ledger"), MIRWriterTransformation.class).get(0), MIRFeature.class, "ENTRY_ID")));
	}

	@Test
	void aFieldThatIsBothPrimaryAndForeignKeyIsInThePrimaryKey() throws Exception
	{
		// Copies Sales.xml and Finance.xml into a private repository folder with CUSTOMER_ID's key
		// type changed to PRIMARY FOREIGN KEY. pmrep is then installed again on that folder, so
		// only this test sees the edit.
		File repository = new File(dir, "repository");
		repository.mkdirs();
		for (String name : new String[] { "Sales.xml", "Finance.xml" })
			Files.writeString(new File(repository, name).toPath(), Files.readString(resource("informatica/powercenter/repository/" + name).toPath())
					.replace("KEYTYPE=\"PRIMARY KEY\" NAME=\"CUSTOMER_ID\"", "KEYTYPE=\"PRIMARY FOREIGN KEY\" NAME=\"CUSTOMER_ID\""));
		options.put("Informatica binary files", InstallTools.install(new File(dir, "bin"), repository).getPath());
		MultiModels models = run("'Sales'/source/*", "");
		MIRClass customers = named(models.model(MIRStoreContent.class, "SHOP"), MIRClass.class, "CUSTOMERS");
		// CUSTOMER_ID must still end up in the candidate key of CUSTOMERS.
		assertEquals(List.of("CUSTOMER_ID"), names(List.copyOf(all(customers, MIRCandidateKey.class).get(0).getAttributes())));
	}

	@Test
	void browseListsTheFoldersOrTheObjectsOfTheFilteredFolders() throws Exception
	{
		// Browsing with path Folder name filter lists the repository folders.
		MultiModels folders = MultiModels.browse(INTERFACE, "Folder name filter", new File(dir, "folders"), options);
		assertEquals(List.of("Finance", "Sales"), names(List.copyOf(folders.structure.getFolderContents())));
		// With the filter set to Sales, browsing the Repository subset lists only that folder's
		// objects. Each native id has the form of a subset entry, and a store folder gets a
		// wildcard id such as 'Sales'/source/SHOP.*.
		options.put("Folder name filter", "Sales");
		MultiModels objects = MultiModels.browse(INTERFACE, "Repository subset", new File(dir, "objects"), options);
		assertEquals(List.of("Sales"), names(List.copyOf(objects.structure.getFolderContents())));
		assertEquals("'Sales'/source/SHOP.CUSTOMERS", named(objects.structure, MIRStoreContent.class, "SHOP.CUSTOMERS").getNativeId());
		assertEquals("'Sales'/source/SHOP.*", named(objects.structure, MIRFolder.class, "SHOP").getNativeId());
	}

	@Test
	void anEncryptedPasswordTravelsToPmrepInItsVariable() throws Exception
	{
		// The import of everything in Finance must succeed with -encrypt.password given.
		MultiModels models = run("'Finance'/*/*", "-encrypt.password");
		assertEquals(List.of("m_ledger"), names(all(models.structure, MIRDiDesignContent.class)).subList(0, 1));
		// a password said to be encrypted that is not is refused by pmrep at connect
		options.put("Password is encrypted", "True");
		options.put("Repository user password", "not encrypted!");
		assertThrows(MIRException.class, () -> run("'Finance'/*/*", ""));
	}

	@Test
	void mistakesInTheConnectionOrTheSelectionAreRefused() throws Exception
	{
		// Setting a Domain makes the run against this repository fail.
		options.put("Domain", "Domain_1");
		assertThrows(MIRException.class, () -> run("'Sales'/*/*", ""));
		options.remove("Domain");
		// A subset naming a folder that the repository lacks is refused.
		assertThrows(MIRException.class, () -> run("'Marketing'/workflow/*", ""));
		options.put("Repository name", "PROD");
		// None of the refused runs may have left a main.xml in the models folder.
		assertFalse(new File(dir, "models/main.xml").exists());
		// The test operation only connects. It throws with repository PROD and returns true once
		// the name is DEV_REPO again.
		assertThrows(MIRException.class, () -> BridgeRunner.execute(INTERFACE, "test", "", new File(dir, "t"), options));
		options.put("Repository name", "DEV_REPO");
		assertTrue(BridgeRunner.execute(INTERFACE, "test", "", new File(dir, "t"), options));
	}

	@Test
	void folderByFolderExportsEachFolderWhole() throws Exception
	{
		// The subset names only Sales workflows, yet with -f both folders arrive, and SHOP holds
		// CUSTOMERS as well as ORDERS. The first test shows that the selection alone leaves
		// CUSTOMERS out.
		MultiModels models = run("'Sales'/workflow/*", "-f");
		assertEquals(List.of("Finance", "Sales"), names(List.copyOf(models.structure.getFolderContents())));
		assertEquals(Set.of("CUSTOMERS", "ORDERS"), Set.copyOf(names(all(models.model(MIRStoreContent.class, "SHOP"), MIRClass.class))));
	}

	@Test
	void backupKeepsThePmrepFilesWithThePasswordMaskedAndImportsNothing() throws Exception
	{
		File backup = new File(dir, "backup");
		// With -backup, the run throws after keeping pmrep's files in the given folder.
		assertThrows(MIRException.class, () -> run("'Finance'/*/*", "-backup " + backup.getPath()));
		// Each pmrep script file must show the password option as -x ******** and never contain
		// the password set in options.
		File[] scripts = backup.listFiles((d, name) -> name.endsWith("script.tmp"));
		assertTrue(scripts.length > 0);
		for (File script : scripts) {
			String text = Files.readString(script.toPath());
			assertTrue(text.contains("-x ********") && !text.contains("secret"), text);
		}
		// Exactly one exported XML file is kept, and no model was written.
		assertEquals(1, backup.listFiles((d, name) -> name.endsWith(".xml")).length);
		assertFalse(new File(dir, "models/main.xml").exists());
	}

	@Test
	void thePowerCenterXmlImportRefusesAFileThatIsNoExport() throws Exception
	{
		File file = new File(dir, "notes.xml");
		Files.writeString(file.toPath(), "<?xml version=\"1.0\"?><NOTES><NOTE>Sales</NOTE></NOTES>");
		// importFileBridge is called directly, without BridgeRunner. Its error message must name
		// the POWERMART root that the file lacks.
		MIRException e = assertThrows(MIRException.class, () -> PmRepXmlExport.importFileBridge(dir.getPath(), file.getPath(), null, null));
		assertTrue(e.getMessage().contains("POWERMART"), e.getMessage());
	}
}
