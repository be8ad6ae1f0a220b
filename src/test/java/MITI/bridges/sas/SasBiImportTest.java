/*
 * Tests the metadata-server BI import against a local server started before each test from
 * metadata.xml on a free port. The JVM default locale is saved and set to English for each test
 * and restored afterwards, because the server's dates name their months in English. Tests run the
 * import through BridgeRunner, open the output with MIRMixManager and walk the folders down to the
 * content under test. sources() renders a feature's lineage as sorted "classifier.feature"
 * strings, so reports, information maps and cubes can be traced back to table columns.
 */
package MITI.bridges.sas;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.named;
import static MITI.ModelFiles.names;
import static MITI.ModelFiles.property;
import static MITI.ModelFiles.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.mimb.BridgeRunner;
import MITI.bridges.profiles.ProfileIds;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.mix.MIRMixManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.sas.SasMetadataStandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/** The SAS BI import from a metadata server (the stand-in server with the stand-in metadata client). */
class SasBiImportTest
{
	/**
	 * Fully qualified class name given to BridgeRunner.execute.
	 */
	private static final String INTERFACE = "MITI.bridges.sas.bi.Import.MIRSasBiImportInterface";

	@TempDir
	File dir;

	private SasMetadataStandInServer server;
	/**
	 * The default locale found before the test, put back in stop.
	 */
	private Locale locale;

	@BeforeEach
	void start() throws Exception
	{
		// the server's dates name their months in English
		locale = Locale.getDefault();
		// Locale.setDefault changes the whole JVM, so without the reset in stop the English locale
		// would carry over into later tests.
		Locale.setDefault(Locale.ENGLISH);
		// Port 0 lets the server bind a free port, which getPort() then reports.
		server = new SasMetadataStandInServer(resource("sas/server/metadata.xml"), 0).start();
	}

	@AfterEach
	void stop()
	{
		server.stop();
		// Restored after the server stops, undoing the change made in start.
		Locale.setDefault(locale);
	}

	private Map<String, String> options(int port)
	{
		// The port is passed in rather than read from the field, so a test can aim at a second
		// server or at a port that has been closed.
		return Map.of("Application server", "127.0.0.1", "port", String.valueOf(port), "User name", "sasdemo", "Password", "secret");
	}

	/** The "classifier.feature" names feeding the feature. */
	private static List<String> sources(MIRFeature feature)
	{
		// Sorted so the assertions do not depend on the order in which the map lists its sources.
		return feature.getDestinationOfFeatureMap().getSourceFeatures().stream()
				.map(f -> f.getClassifier().getName() + "." + f.getName()).sorted().collect(Collectors.toList());
	}

	@Test
	void repositoryObjectsBecomeModelsInTheirFoldersWithLineage() throws Exception
	{
		// a second import in the same process reads the server afresh
		assertTrue(BridgeRunner.execute(INTERFACE, "run", "", new File(dir, "first"), options(server.getPort())));
		File models = new File(dir, "models");
		assertTrue(BridgeRunner.execute(INTERFACE, "run", "", models, options(server.getPort())));
		MIRMixManager manager = new MIRMixManager(models);
		MIRDirectoryStructureModel structure = manager.loadDirectoryStructure();
		// The directory structure records the BI server profile as its metadata origin.
		assertEquals(ProfileIds.SAS_ENTERPRISE_BI_SERVER, structure.getMetadataOrigin().getProfileId());

		// Descends Foundation, then Shared Data, then Sales, each looked up by name within its
		// parent.
		MIRFolder sales = named(named(named(structure, MIRFolder.class, "Foundation"), MIRFolder.class, "Shared Data"), MIRFolder.class, "Sales");
		// Sorted before comparing, since only the set of names is checked here.
		assertEquals(List.of("CUSTOMERS", "ORDERS", "Revenue", "Revenue Data", "Sales Cube", "Sales Dashboard", "Sales Info", "Sales Report",
				"Top Customers", "Top Customers Report"), names(all(sales, MIRStoreContent.class)).stream().sorted().toList());
		// the stored process report's content is connected to its stored process's
		assertEquals(List.of("Top Customers"), named(sales, MIRStoreContent.class, "Top Customers Report").getClientOfConnections().stream()
				.map(c -> c.getSupplierStoreContent().getName()).toList());
		// the library's folder refers to its tables
		assertEquals(List.of("CUSTOMERS", "ORDERS"), names(List.copyOf(named(sales, MIRFolder.class, "Sales Library").getReferencedFolderContents())));
		// SAS dates count the hours 0-23
		assertEquals("2010-03-10 12:00:00", property(named(sales, MIRStoreContent.class, "Top Customers"), "CreationTime"));

		MIRModel table = manager.loadModel(named(sales, MIRStoreContent.class, "CUSTOMERS"));
		// The table model holds a dimension of the table's own name whose features are its columns
		// in order.
		assertEquals(List.of("CUST_ID", "CUST_NAME", "REGION"), names(all(named(table, MIRDimension.class, "CUSTOMERS"), MIRFeature.class)));

		MIRModel infoMap = manager.loadModel(named(sales, MIRStoreContent.class, "Sales Info"));
		MIRDimension items = named(infoMap, MIRDimension.class, "Sales Info");
		assertEquals(List.of("ORDERS.AMOUNT"), sources(named(items, MIRFeature.class, "Order Amount")));
		// The aggregation is kept as the feature map's Operation, with its argument written as
		// <<1>>.
		assertEquals("SUM(<<1>>)", property(named(items, MIRFeature.class, "Order Amount").getDestinationOfFeatureMap(), "Operation"));
		assertEquals(List.of("CUSTOMERS.CUST_NAME"), sources(named(items, MIRFeature.class, "Customer Name")));
		// The join J1 is itself a feature map whose Operation holds the join condition.
		assertEquals("CUST_ID = CUST_ID", property(named(infoMap, MIRFeatureMap.class, "J1"), "Operation"));

		// the cube's measures come from the table its classifier map loads, or from other measures
		MIRModel cube = manager.loadModel(named(sales, MIRStoreContent.class, "Sales Cube"));
		// The Sales Schema folder refers to the cube, as the library folder refers to its tables.
		assertEquals(List.of("Sales Cube"), names(List.copyOf(named(sales, MIRFolder.class, "Sales Schema").getReferencedFolderContents())));
		MIRDimension measures = named(cube, MIRDimension.class, "Measures");
		assertEquals(List.of("ORDERS.AMOUNT"), sources(named(measures, MIRFeature.class, "Total Amount")));
		// A measure computed from another measure has that measure, not a table column, as its
		// source.
		assertEquals(List.of("Measures.Total Amount"), sources(named(measures, MIRFeature.class, "Double Amount")));
		assertEquals(List.of("ORDERS.ORDER_ID"), sources(named(named(cube, MIRDimension.class, "Orders"), MIRFeature.class, "Order")));

		MIRModel report = manager.loadModel(named(sales, MIRStoreContent.class, "Sales Report"));
		// The report's item takes its value from the information map's item, so lineage runs
		// report to map to table.
		assertEquals(List.of("Sales Info.Order Amount"), sources(named(named(report, MIRDimension.class, "Sales Report"), MIRFeature.class, "Order Amount")));
	}

	@Test
	void anInformationMapWithoutSourceCodeIsImportedWithoutItems() throws Exception
	{
		// an information map with no source code, read after one that has data items
		String metadata = Files.readString(resource("sas/server/metadata.xml").toPath()).replace("    <Transformation Id=\"A5BIRP01.AE000002\"",
				"    <Transformation Id=\"A5BIRP01.AE000009\" Name=\"Empty Info\" PublicType=\"InformationMap.Relational\" MetadataCreated=\"08MAR2010:14:15:00\" MetadataUpdated=\"08MAR2010:14:15:00\">\n"
				+ "      <Trees><Tree ObjRef=\"A5BIRP01.AA000002\"/></Trees>\n    </Transformation>\n    <Transformation Id=\"A5BIRP01.AE000002\"");
		// The edited metadata goes to a new file, leaving the shared resource untouched for the
		// other tests.
		File file = new File(dir, "metadata.xml");
		Files.writeString(file.toPath(), metadata);
		// A second server on its own free port; the one from start keeps running alongside it.
		SasMetadataStandInServer other = new SasMetadataStandInServer(file, 0).start();
		// The finally block stops this server even when an assertion fails.
		try {
			File models = new File(dir, "models");
			assertTrue(BridgeRunner.execute(INTERFACE, "run", "", models, options(other.getPort())));
			MIRMixManager manager = new MIRMixManager(models);
			MIRStoreContent empty = named(manager.loadDirectoryStructure(), MIRStoreContent.class, "Empty Info");
			// The empty information map still becomes a model, just with no features.
			assertEquals(List.of(), names(all(manager.loadModel(empty), MIRFeature.class)));
		} finally {
			other.stop();
		}
	}

	@Test
	void aServerThatDoesNotAnswerIsAnError() throws Exception
	{
		// The port is read before stopping, since the error message is expected to name it.
		int port = server.getPort();
		server.stop();
		MIRException e = assertThrows(MIRException.class, () -> BridgeRunner.execute(INTERFACE, "run", "", new File(dir, "models"), options(port)));
		// The whole message is printed when the prefix check fails.
		assertTrue(e.getMessage().startsWith("Could not connect to the server '127.0.0.1:" + port + "'"), e.getMessage());
	}
}
