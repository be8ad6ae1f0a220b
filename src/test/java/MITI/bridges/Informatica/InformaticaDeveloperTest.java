/*
 * Tests the Developer import and export bridges end to end. Each test writes or edits an XML
 * object export in the JUnit temporary directory and imports it through MultiModels into a models
 * folder of its own. It then checks the folders, store models and mapping or workflow models that
 * come back. Several tests derive their input from sales-project.xml by exact string replacement,
 * so they depend on that resource's text staying the same. The export test builds a store model in
 * memory, writes it with MIRMIXExport, exports it to a file and imports that file again to check
 * the round trip.
 */
package MITI.bridges.Informatica;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.named;
import static MITI.ModelFiles.names;
import static MITI.ModelFiles.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.mimb.BridgeRunner;
import MITI.sdk.MIRAssociationRoleNameMap;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.mix.MIRMIXExport;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiEmbedding;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRExpressionTransformation;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRStepReference;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRTransformation;
import MITI.sdk.MIRReaderTransformation;
import MITI.sdk.MIRWriterTransformation;
import MITI.util.log.LogEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/** The Informatica Developer import of an object export file, and the export that writes one. */
class InformaticaDeveloperTest
{
	/**
	 * Fully qualified interface class names handed to BridgeRunner. IMPORT is used by every import
	 * through importFile; EXPORT is used only by the round-trip test.
	 */
	static final String IMPORT = "MITI.bridges.Informatica.Developer.Import.MIRInformaticaDeveloperImportInterface";
	static final String EXPORT = "MITI.bridges.Informatica.Developer.Export.MIRInformaticaDeveloperExportInterface";

	/**
	 * JUnit creates a new directory for each test, so every models folder a test names starts
	 * empty and tests cannot see each other's output.
	 */
	@TempDir
	File dir;

	/**
	 * Imports one file into the given models folder and opens its directory structure. misc
	 * becomes the Miscellaneous option and is empty for the defaults. A bridge run that returns
	 * false fails the assertion inside MultiModels.run, before any model is read.
	 */
	static MultiModels importFile(File file, File models, String misc) throws Exception
	{
		return MultiModels.run(IMPORT, models, Map.of("File", file.getPath(), "Miscellaneous", misc));
	}

	/** "transformation.field" of each feature the attribute is mapped from. */
	static Set<String> sources(MIRFeature feature)
	{
		// An attribute with no incoming feature map gives an empty set instead of failing, so
		// callers can assert on unmapped fields. Each source feature's grandparent is cast to
		// MIRTransformation, which holds only for features that sit in a data set of a
		// transformation; for field AMOUNT of Read_Orders the entry is "Read_Orders.AMOUNT". The
		// set drops duplicates and order.
		MIRFeatureMap map = feature.getDestinationOfFeatureMap();
		return map == null ? Set.of() : map.getSourceFeatures().stream()
				.map(f -> ((MIRTransformation) f.getParent().getParent()).getName() + "." + f.getName()).collect(Collectors.toSet());
	}

	@Test
	void importBuildsTheProjectWithItsDataModelMappingAndWorkflow() throws Exception
	{
		// The whole sales project is imported with default options.
		MultiModels models = importFile(resource("informatica/developer/sales-project.xml"), new File(dir, "models"), "");
		MIRFolder loads = named(models.structure, MIRFolder.class, "Loads");
		assertEquals("Nightly loads", loads.getDescription());
		// Only the second and third folders that all finds under Loads are compared, and the
		// TreeSet makes their order irrelevant to the comparison.
		assertEquals(Set.of("Mappings", "Workflows"), new TreeSet<>(names(all(loads, MIRFolder.class).subList(1, 3))));

		// model throws AssertionError if no store content named SalesModel exists, so a missing
		// model fails with its name rather than a null pointer.
		MIRStoreModel data = models.model(MIRStoreContent.class, "SalesModel");
		assertEquals(List.of("Customer", "Order"), names(all(data, MIRClass.class)));
		assertEquals("A buying customer", named(data, MIRClass.class, "Customer").getDescription());
		// Takes the first foreign key found and checks both its referring column and the name of
		// the key it points at.
		MIRForeignKey fk = all(data, MIRForeignKey.class).get(0);
		assertEquals(List.of("CUST_REF"), names(List.copyOf(fk.getAttributes())));
		assertEquals("PK_Customer", fk.getCandidateKey().getName());

		// The mapping is checked along one field's lineage: Read_Orders.AMOUNT feeds the
		// expression's AMOUNT, the expression computes TAX, and the writer's TAX reads
		// Compute_Tax.TAX.
		MIRDiModel mapping = models.model(MIRDiDesignContent.class, "m_load_orders");
		MIRExpressionTransformation tax = all(mapping, MIRExpressionTransformation.class).get(0);
		MIRFeature taxField = named(tax, MIRFeature.class, "TAX");
		// The expression text is kept as the operation of the feature map that produces TAX, not
		// on the field itself.
		assertEquals("AMOUNT * 0.2", taxField.getDestinationOfFeatureMap().getOperation());
		assertEquals(Set.of("Read_Orders.AMOUNT"), sources(named(tax, MIRFeature.class, "AMOUNT")));
		assertEquals(Set.of("Compute_Tax.TAX"), sources(named(all(mapping, MIRWriterTransformation.class).get(0), MIRFeature.class, "TAX")));

		MIRDiModel workflow = models.model(MIRDiDesignContent.class, "wf_nightly");
		// The first step reference of the workflow links Start to Load_Orders through the
		// PredecessorStepElement and SuccessorStepElement entries of its link map.
		MIRStepReference flow = all(workflow, MIRStepReference.class).get(0);
		assertEquals("Start", flow.getLinkMap().get("PredecessorStepElement").get(0).getName());
		assertEquals("Load_Orders", flow.getLinkMap().get("SuccessorStepElement").get(0).getName());
		// The workflow's call to the mapping shows up in the directory structure as an embedding
		// from the workflow's content to the mapping's content.
		MIRDiEmbedding call = named(models.structure, MIRDiDesignContent.class, "wf_nightly").getClientOfDiEmbeddings().first();
		assertEquals("m_load_orders", call.getSupplierDiDesignContent().getName());
	}

	@Test
	void inputFolderImportsEveryFileBesideTheGivenOne() throws Exception
	{
		// Two copies of the same export are written side by side, and the second has its project
		// renamed from Sales to Finance. Only an import that reads the whole folder can therefore
		// see both projects.
		String text = Files.readString(resource("informatica/developer/sales-project.xml").toPath());
		File a = new File(dir, "in/a.xml"), b = new File(dir, "in/b.xml");
		a.getParentFile().mkdirs();
		Files.writeString(a.toPath(), text);
		Files.writeString(b.toPath(), text.replace("name=\"Sales\"", "name=\"Finance\""));
		// File a is imported twice into separate model folders, first plain and then with
		// -input.folder, so the only difference between the results is that option.
		MultiModels one = importFile(a, new File(dir, "one"), "");
		MultiModels both = importFile(a, new File(dir, "both"), "-input.folder");
		assertEquals(List.of("Sales"), names(List.copyOf(one.structure.getFolderContents())));
		// A top-level shop_db folder is left out of the comparison, and sorting makes the result
		// independent of the order in which the folders are listed.
		assertEquals(List.of("Finance", "Sales"), names(List.copyOf(both.structure.getFolderContents())).stream()
				.filter(n -> !n.equals("shop_db")).sorted().collect(Collectors.toList()));
	}

	@Test
	void anUnknownTransformationIsKeptAsGenericAndAFileThatIsNoXmlIsRefused() throws Exception
	{
		File file = new File(dir, "odd.xml");
		// Changing the expression's type to tx:ScoringTx gives the import a transformation type it
		// does not know.
		Files.writeString(file.toPath(), Files.readString(resource("informatica/developer/sales-project.xml").toPath())
				.replace("tx:ExpressionTx", "tx:ScoringTx"));
		// The import runs inside logged so the warnings it raises are captured. The assertions
		// inside check that all three transformations still arrive, Compute_Tax among them.
		List<LogEvent> events = MultiModels.logged(() -> {
			MultiModels models = importFile(file, new File(dir, "odd"), "");
			assertEquals(Set.of("Read_Orders", "Compute_Tax", "Write_Orders"),
					Set.copyOf(names(all(models.model(MIRDiDesignContent.class, "m_load_orders"), MIRTransformation.class))));
		});
		// The unknown type must be reported as a logged event with that code whose text names
		// ScoringTx.
		assertTrue(events.stream().anyMatch(e -> e.getCode().equals("MBI_IDES_W0003") && e.getText().contains("ScoringTx")));

		File notXml = new File(dir, "notes.xml");
		// Plain text under an .xml name must make the import throw MIRException rather than
		// produce models.
		Files.writeString(notXml.toPath(), "project Sales, mapping m_load_orders");
		assertThrows(MIRException.class, () -> importFile(notXml, new File(dir, "bad"), ""));
	}

	@Test
	void aSourceReadingTwoTablesReadsEachFieldFromItsOwnTable() throws Exception
	{
		// Template for a relational table with one integer column. Its placeholders are the table
		// id, name, physical name, column id and column name, in that order, and String.format
		// fills them below.
		String table = "<relational:Table imx:id=\"%s\" name=\"%s\" physicalName=\"%s\" ownerName=\"SHOP\"><columns>"
				+ "<Column imx:id=\"%s\" name=\"%s\" type=\"com.informatica.metadata.seed.typesystem/integer\" precision=\"10\"/></columns></relational:Table>";
		File file = new File(dir, "two-tables.xml");
		// The edits declare the relational namespace and register tables T_ORD and T_PAY as
		// objects. They give the source transformation relational fields that bind SRC_ID to
		// column C_ORD of record instance RI_ORD and SRC_AMT to C_PAY of RI_PAY, put nested ports
		// under both source ports, and append the two tables before the closing IMX tag. A replace
		// whose exact text, indentation and line breaks included, is missing from the resource
		// changes nothing.
		Files.writeString(file.toPath(), Files.readString(resource("informatica/developer/sales-project.xml").toPath())
				.replace("xmlns:connectinfo=", "xmlns:relational=\"http://com.informatica.metadata.common.relational/2\" xmlns:connectinfo=")
				.replace("<IObject xsi:type=\"cdm:CanonicalDataModel\" imx:idref=\"CDM\"/>", "<IObject xsi:type=\"cdm:CanonicalDataModel\" imx:idref=\"CDM\"/>"
						+ "<IObject xsi:type=\"relational:Table\" imx:idref=\"T_ORD\"/><IObject xsi:type=\"relational:Table\" imx:idref=\"T_PAY\"/>")
				.replace("</features></ComplexType></ownedCapabilityTypes>\n        </anonymousDso>\n      </AbstractTransformation>\n      <AbstractTransformation xsi:type=\"tx:ExpressionTx\"",
						"</features></ComplexType></ownedCapabilityTypes>"
						+ "<relationalFields><RelationalField feature=\"SRC_ID\" column=\"C_ORD\" recordInstance=\"RI_ORD\"/>"
						+ "<RelationalField feature=\"SRC_AMT\" column=\"C_PAY\" recordInstance=\"RI_PAY\"/></relationalFields>"
						+ "<relationalRecordInstances><RelationalRecordInstance imx:id=\"RI_ORD\" record=\"T_ORD\"/>"
						+ "<RelationalRecordInstance imx:id=\"RI_PAY\" record=\"T_PAY\"/></relationalRecordInstances>\n        </anonymousDso>\n      </AbstractTransformation>\n      <AbstractTransformation xsi:type=\"tx:ExpressionTx\"")
				.replace("<TransformationFieldPort imx:id=\"P_SRC_ID\" transformationField=\"SRC_ID\"/>",
						"<TransformationFieldPort imx:id=\"P_SRC_ID\" transformationField=\"SRC_ID\"><children><NestedPort structuralFeature=\"SRC_ID\"/></children></TransformationFieldPort>")
				.replace("<TransformationFieldPort imx:id=\"P_SRC_AMT\" transformationField=\"SRC_AMT\"/>",
						"<TransformationFieldPort imx:id=\"P_SRC_AMT\" transformationField=\"SRC_AMT\"><children><NestedPort structuralFeature=\"SRC_AMT\"/></children></TransformationFieldPort>")
				.replace("</imx:IMX>", String.format(table, "T_ORD", "ORDERS", "ORDERS", "C_ORD", "ORDER_ID")
						+ String.format(table, "T_PAY", "PAYMENTS", "PAYMENTS", "C_PAY", "AMOUNT") + "</imx:IMX>"));
		// Imports the edited file with default options and opens the model of mapping
		// m_load_orders.
		MIRDiModel mapping = importFile(file, new File(dir, "models"), "").model(MIRDiDesignContent.class, "m_load_orders");
		MIRReaderTransformation reader = all(mapping, MIRReaderTransformation.class).get(0);
		// Two record instances give the reader two connection data sets rather than one.
		assertEquals(2, reader.getConnectionDataSetCount());
		// For ORDER_ID and AMOUNT, the source feature of the reader's output field is looked up
		// and its parent's name is collected. Two distinct names show that the fields come from
		// different tables; one name would mean both were read from the same table.
		Set<String> tables = new TreeSet<>();
		for (String field : new String[] { "ORDER_ID", "AMOUNT" })
			tables.add(reader.getOutputTransformationDataSets().first().getFeature(field).getDestinationOfFeatureMap().getSourceFeatures().first().getParent().getName());
		assertEquals(2, tables.size(), tables.toString());
	}

	/**
	 * Creates a derived type named after type and length, such as "string(5)", adds it to the
	 * model's types and attaches the new attribute to owner. Every call creates a new type even
	 * when type and length repeat, so B_CODE and A_COUNTRY each get their own string(5).
	 */
	private static MIRAttribute attribute(MIRStoreModel model, MIRClass owner, String name, String type, int length, boolean optional)
	{
		MIRDerivedType t = new MIRDerivedType();
		t.setName(type + "(" + length + ")");
		t.setDataType(type);
		t.setLength(length);
		model.addType(t);
		MIRAttribute a = new MIRAttribute();
		a.setName(name);
		a.setOptional(optional);
		a.addType(t);
		owner.addFeature(a);
		return a;
	}

	/** Two classes: a region keyed on two codes, and a store referring to it under other names. */
	private static MIRStoreModel storesModel()
	{
		// The region's description holds & and %, which the export must write and the import must
		// read back unchanged. The store's foreign key references PK_Region through two role-name
		// maps, which pair B_CODE with CODE and A_COUNTRY with COUNTRY.
		MIRStoreModel model = new MIRStoreModel();
		model.setName("Stores");
		MIRDesignPackage pkg = new MIRDesignPackage();
		pkg.setName("Stores");
		model.addDesignPackage(pkg);
		MIRClass region = new MIRClass(), store = new MIRClass();
		region.setName("Region");
		region.setDescription("Sales & 100% returns area");
		store.setName("Store");
		pkg.addNamespaceElement(region);
		pkg.addNamespaceElement(store);
		MIRCandidateKey pk = new MIRCandidateKey();
		pk.setName("PK_Region");
		region.addKey(pk);
		// The key attributes are added in CODE, COUNTRY order. COUNTRY has length 2, which the
		// round trip checks later.
		pk.addAttribute(attribute(model, region, "CODE", "string", 5, false));
		pk.addAttribute(attribute(model, region, "COUNTRY", "string", 2, false));
		attribute(model, store, "STORE_ID", "integer", 10, false);
		MIRForeignKey fk = new MIRForeignKey();
		store.addKey(fk);
		fk.addCandidateKey(pk);
		// Each referring attribute is an optional string(5) and gets its own role-name map. The
		// map's source is the region attribute of the paired name, found through getFeature, so
		// that attribute must already have been added to region.
		for (String[] pair : new String[][] { { "B_CODE", "CODE" }, { "A_COUNTRY", "COUNTRY" } }) {
			MIRAttribute a = attribute(model, store, pair[0], "string", 5, true);
			fk.addAttribute(a);
			MIRAssociationRoleNameMap map = new MIRAssociationRoleNameMap();
			map.addDestinationAttribute(a);
			map.addSourceAttribute(region.getFeature(pair[1]));
			fk.addAssociationRoleNameMap(map);
		}
		return model;
	}

	@Test
	void exportRefusesAMissingInstallationDirectoryAndWritesAFileTheImportReadsBack() throws Exception
	{
		// The in-memory model is written as the model file of the models folder, which is the
		// input the export reads.
		File models = new File(dir, "models");
		models.mkdirs();
		new MIRMIXExport((byte) 1).run(MIRMixManager.getModelFile(models), storesModel());
		File out = new File(dir, "stores.xml");
		// An installation directory that does not exist must make the export throw before it
		// writes any output file.
		assertThrows(MIRException.class, () -> BridgeRunner.execute(EXPORT, "run", "", models,
				Map.of("File", out.getPath(), "Installation directory", new File(dir, "no-such-dir").getPath())));
		assertTrue(!out.exists());
		// An existing directory is accepted as the installation directory here, and the export
		// then writes stores.xml and returns true.
		assertTrue(BridgeRunner.execute(EXPORT, "run", "", models, Map.of("File", out.getPath(), "Installation directory", dir.getPath())));

		// Importing the written file into a separate folder gives back the store model named
		// Stores.
		MIRStoreModel back = importFile(out, new File(dir, "back"), "").model(MIRStoreContent.class, "Stores");
		MIRClass region = named(back, MIRClass.class, "Region");
		assertEquals("Sales & 100% returns area", region.getDescription());
		// The data type and length of COUNTRY must survive the round trip, not only its name.
		assertEquals("string", ((MIRDerivedType) region.getFeature("COUNTRY").getType()).getDataType());
		assertEquals(2, ((MIRDerivedType) region.getFeature("COUNTRY").getType()).getLength());
		assertEquals(Set.of("STORE_ID", "A_COUNTRY", "B_CODE"), Set.copyOf(names(List.copyOf(named(back, MIRClass.class, "Store").getFeatures()))));
		MIRForeignKey fk = all(back, MIRForeignKey.class).get(0);
		assertEquals("PK_Region", fk.getCandidateKey().getName());
		// each referring attribute pairs with the key attribute it was mapped from, whatever their names' order
		assertEquals(Map.of("B_CODE", "CODE", "A_COUNTRY", "COUNTRY"), fk.getAssociationRoleNameMaps().stream()
				.collect(Collectors.toMap(m -> m.getDestinationAttribute().getName(), m -> m.getSourceAttribute().getName())));
	}
}
