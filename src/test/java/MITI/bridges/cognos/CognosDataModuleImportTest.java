/*
 * Runs the data-module import bridge on a JSON module that has a connections list and on an XML
 * module, then checks the resulting store model. Checks look up dimensions, measures, feature
 * maps, joins and connections by class and name, and read their properties as strings. Each test
 * imports afresh into the JUnit temporary directory, so no model is shared between tests. The
 * refusal tests call BridgeRunner.execute directly and expect a MIRException whose message says
 * the file holds no DataModule model.
 */
package MITI.bridges.cognos;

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
import MITI.bridges.mimb.BridgeRunner;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRProjection;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The Cognos data module import, from a JSON module with a connections list and from an XML module. */
class CognosDataModuleImportTest
{
	/**
	 * Fully qualified name of the bridge interface, passed as text to both importModel and
	 * BridgeRunner.execute.
	 */
	private static final String INTERFACE = "MITI.bridges.cognos.datamodule.Import.MIRCognosDataModuleImportInterface";

	/**
	 * JUnit gives each test a new directory: imports write to subfolders such as "models" or
	 * "xml", while the refusal tests run the bridge on the directory itself.
	 */
	@TempDir
	File dir;

	/**
	 * Shared import for the JSON tests: "File" names the module and "Connections list" names the
	 * XML file that supplies connection system types, both resolved from test resources to file
	 * paths.
	 */
	private MIRStoreModel salesModule() throws MIRException
	{
		return importModel(INTERFACE, new File(dir, "models"), Map.of("File", resource("cognos/sales-module.json").getPath(),
				"Connections list", resource("cognos/connections.xml").getPath()));
	}

	@Test
	void jsonModuleGivesADimensionPerQuerySubjectWithItsItemsFiltersAndCalculations() throws Exception
	{
		MIRStoreModel model = salesModule();
		assertEquals("Sales", model.getName());
		// containsAll rather than equals, so the model may hold further dimensions besides these
		// five.
		assertTrue(names(all(model, MIRDimension.class)).containsAll(List.of("Orders", "Customers", "Top customers", "Targets", "Calculations")));
		MIRDimension orders = named(model, MIRDimension.class, "Orders");
		assertEquals("[C].[SalesModule].[ORDERS]", property(orders, "NativeId"));
		// the folder's item is flattened into the query subject; facts become measures
		assertEquals(List.of("Amount"), names(all(orders, MIRMeasure.class)));
		assertEquals("AMOUNT > 1000", property(named(orders, MIRFeatureMap.class, "Big orders"), "Operation"));
		// The count pins Orders to a single condition object, so one filter must not yield two
		// conditions.
		assertEquals(1, all(orders, MIRCondition.class).size());
		// The calculation is looked up across the whole model, and its expression keeps
		// table-qualified column names.
		assertEquals("ORDERS.AMOUNT / ORDERS.ORDER_ID", property(named(model, MIRFeatureMap.class, "Average order"), "Operation"));
		// The SQL query subject's text sits on a MIRClassifierMap, found by simple class name
		// among the owned objects of "Top customers SQL"; get() throws if there is none, which
		// fails the test.
		assertEquals("SELECT CUSTOMER_ID, SUM(AMOUNT) AS TOTAL FROM ORDERS GROUP BY CUSTOMER_ID",
				property(named(model, MIRDimension.class, "Top customers SQL").getOwnedObjects().stream()
						.filter(o -> o.getClass().getSimpleName().equals("MIRClassifierMap")).findFirst().get(), "Operation"));
	}

	@Test
	void connectionsTakeTheirSystemTypeAndSchemaFromTheConnectionsList() throws Exception
	{
		MIRStoreModel model = salesModule();
		// Collectors.toMap throws on a duplicate connection name, so this also checks that each
		// connection appears once.
		Map<String, String> types = all(model, MIRStoreConnection.class).stream()
				.collect(Collectors.toMap(MIRStoreConnection::getName, c -> property(c, "SystemType")));
		assertEquals(Map.of("M1", "ORACLE", "F1", "FILE"), types);
		// the query subjects' source tables sit in the data source schema's package, with the columns the expressions read
		MIRClass orders = named(model, MIRClass.class, "ORDERS");
		// The source table's parent is the schema package, here SALES.
		assertEquals("SALES", orders.getParent().getName());
		assertTrue(names(orders.getOwnedObjects()).containsAll(List.of("ORDER_ID", "CUSTOMER_ID", "AMOUNT")));
	}

	@Test
	void relationshipsBecomeJoinsOnTheQuerySubjectsWithCardinalityAndDiagram() throws Exception
	{
		MIRStoreModel model = salesModule();
		MIRJoin join = named(model, MIRJoin.class, "Orders to customers");
		assertEquals("ORDERS.CUSTOMER_ID=CUSTOMERS.CUSTOMER_ID", property(named(join, MIRFeatureMap.class, "SQL CONDITION"), "Operation"));
		// Sorting makes the check independent of role order: one role must be "1" and the other
		// "1..*".
		List<String> multiplicities = all(join, MIRJoinRole.class).stream().map(r -> property(r, "Multiplicity")).sorted().collect(Collectors.toList());
		assertEquals(List.of("1", "1..*"), multiplicities);
		// integer node positions in the diagram are kept
		assertTrue(all(model, MIRProjection.class).stream().anyMatch(p -> "120".equals(property(p, "X")) && "40".equals(property(p, "Y"))));
	}

	@Test
	void xmlModuleReadsItemsAndFiltersInsideItemElements() throws Exception
	{
		// No connections list is given here, so W1 keeps the system type the module alone yields.
		MIRStoreModel model = importModel(INTERFACE, new File(dir, "xml"), Map.of("File", resource("cognos/inventory-module.xml").getPath()));
		MIRDimension product = named(model, MIRDimension.class, "Product");
		assertEquals("STATUS = 'A'", property(named(product, MIRFeatureMap.class, "Active"), "Operation"));
		assertEquals("STOCK.PRODUCT_ID=PRODUCT.PRODUCT_ID", property(named(model, MIRFeatureMap.class, "SQL CONDITION"), "Operation"));
		assertEquals("COGNOS DATA MODULE", property(named(model, MIRStoreConnection.class, "W1"), "SystemType"));
	}

	@Test
	void aFileThatIsNeitherAModuleNorJsonIsRefused()
	{
		// A relative path is resolved against the working directory, so this test expects to run
		// from the project root where pom.xml sits.
		File pom = new File("pom.xml");
		MIRException e = assertThrows(MIRException.class, () -> BridgeRunner.execute(INTERFACE, "test", "", dir, Map.of("File", pom.getAbsolutePath())));
		assertTrue(e.getMessage().contains("does not contain any DataModule model"));
		// A refused file must leave no model.xml behind in the output directory.
		assertFalse(new File(dir, "model.xml").exists());
	}

	@Test
	void aModuleFileWithAnotherRootOrBrokenJsonIsRefused() throws Exception
	{
		// The XML has a "modules" root that wraps a module, and the JSON stops inside an open
		// array.
		File xml = new File(dir, "modules.xml");
		java.nio.file.Files.writeString(xml.toPath(), "<modules><module><label>Sales</label></module></modules>");
		File json = new File(dir, "broken.json");
		java.nio.file.Files.writeString(json.toPath(), "{\"label\": \"Sales\", \"querySubject\": [");
		// Both files must be refused with the same message, which is shown if the check fails.
		for (File file : new File[] { xml, json }) {
			MIRException e = assertThrows(MIRException.class, () -> BridgeRunner.execute(INTERFACE, "run", "", dir, Map.of("File", file.getAbsolutePath())));
			assertTrue(e.getMessage().contains("does not contain any DataModule model"), e.getMessage());
		}
	}
}
