/*
 * Runs the XML and multi-model XML import and export bridges through BridgeRunner on a small model
 * built in memory, with inputs and outputs in a per-test temporary folder. sampleModel builds the
 * model, write saves it as a model file, and checkModel loads a result back and asserts that the
 * structure survived. Export tests first write the model into the models directory the export
 * reads. The multi-model tests build a directory structure with MIRMixManager and check that each
 * content's model is carried through.
 */
package MITI.bridges.metaintegration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.mimb.BridgeRunner;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMIXExport;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The model file bridges, run through their Interfaces as the start command runs them, on a model
 * of one package holding a class with two attributes.
 */
class MetaIntegrationXmlBridgesTest
{
	/**
	 * Package prefix of the bridge Interface classes; each test appends the sub-package and the
	 * class name.
	 */
	private static final String PKG = "MITI.bridges.metaintegration.";

	@TempDir
	File dir;

	private static MIRStoreModel sampleModel()
	{
		// Each element is attached through its parent's add method, so the model holds the whole
		// tree. Only Customer gets a description, which lets export tests search the written files
		// for that text.
		MIRStoreModel model = new MIRStoreModel();
		model.setName("Sales");
		MIRDesignPackage pkg = new MIRDesignPackage();
		pkg.setName("Orders");
		model.addDesignPackage(pkg);
		MIRClass customer = new MIRClass();
		customer.setName("Customer");
		customer.setDescription("A person who buys");
		pkg.addNamespaceElement(customer);
		for (String name : new String[] { "Id", "Email" }) {
			MIRAttribute a = new MIRAttribute();
			a.setName(name);
			customer.addFeature(a);
		}
		return model;
	}

	/** The one class of the model, checked to hold its two attributes. */
	private static MIRClass checkModel(MIRStoreModel model)
	{
		assertEquals("Sales", model.getName());
		MIRDesignPackage pkg = model.getDesignPackage("Orders");
		// The package's first namespace element is taken as the class, so an export that adds or
		// reorders elements would fail the cast or the name check.
		MIRClass customer = (MIRClass) pkg.getNamespaceElements().first();
		assertEquals("Customer", customer.getName());
		List<MIRFeature> features = new ArrayList<>();
		customer.getFeatureIterator().forEachRemaining(features::add);
		// Attribute order Id then Email must survive the round trip, and the first feature must
		// point back to Customer as its classifier.
		assertEquals(List.of("Id", "Email"), features.stream().map(MIRFeature::getName).toList());
		assertEquals(customer, features.get(0).getClassifier());
		return customer;
	}

	private File write(MIRStoreModel model, String name) throws MIRException
	{
		// The name may include a subfolder, as in models/model.xml, which is how export tests
		// place the model where the models directory holds it.
		File file = new File(dir, name);
		new MIRMIXExport((byte) 1).run(file, model);
		return file;
	}

	@Test
	void importReadsTheModelFileIntoTheModelsDirectory() throws Exception
	{
		File input = write(sampleModel(), "sales.xml");
		File models = new File(dir, "models");
		assertTrue(BridgeRunner.execute(PKG + "xml.Import.MIRMetaIntegrationXmlImportInterface", "run", "", models, Map.of("File", input.getPath())));
		// The import writes its model to the models directory's model file, which is loaded back
		// for the structure check.
		checkModel((MIRStoreModel) MIRMIXImport.load(MIRMixManager.getModelFile(models)));
	}

	@Test
	void importNamesAnUnnamedModelAfterItsFile() throws Exception
	{
		MIRStoreModel model = sampleModel();
		// With the name cleared, the import names the model after its input file without the
		// extension: orders.xml gives orders.
		model.setName("");
		File input = write(model, "orders.xml");
		File models = new File(dir, "models");
		BridgeRunner.execute(PKG + "xml.Import.MIRMetaIntegrationXmlImportInterface", "run", "", models, Map.of("File", input.getPath()));
		assertEquals("orders", MIRMIXImport.load(MIRMixManager.getModelFile(models)).getName());
	}

	@Test
	void exportWritesTheModelWithTheChosenDetail() throws Exception
	{
		String export = PKG + "xml.Export.MIRMetaIntegrationXmlExportInterface";
		File models = new File(dir, "models");
		write(sampleModel(), "models/model.xml");
		File high = new File(dir, "high.xml");
		assertTrue(BridgeRunner.execute(export, "run", "", models, Map.of("File", high.getPath(), "Verboseness Level", "High")));
		// At High verboseness the description survives, read from the class that checkModel
		// returns.
		assertEquals("A person who buys", checkModel((MIRStoreModel) MIRMIXImport.load(high)).getDescription());

		File lowWithoutText = new File(dir, "low-without-text.xml");
		BridgeRunner.execute(export, "run", "", models,
				Map.of("File", lowWithoutText.getPath(), "Verboseness Level", "Low", "Remove Textual Information", "True"));
		// Low with Remove Textual Information set leaves the description out of the file, yet the
		// structure still loads and passes checkModel.
		assertFalse(Files.readString(lowWithoutText.toPath()).contains("A person who buys"));
		checkModel((MIRStoreModel) MIRMIXImport.load(lowWithoutText));

		File low = new File(dir, "low.xml");
		assertTrue(BridgeRunner.execute(export, "run", "", models, Map.of("File", low.getPath(), "Verboseness Level", "Low")));
		// After this third export, the model file of the models directory must no longer exist.
		assertFalse(MIRMixManager.getModelFile(models).exists());
		checkModel((MIRStoreModel) MIRMIXImport.load(low));
	}

	@Test
	void exportsRemovingTheTextualInformationWriteNoDescriptions() throws Exception
	{
		File models = new File(dir, "models");
		write(sampleModel(), "models/model.xml");
		File high = new File(dir, "high-without-text.xml");
		assertTrue(BridgeRunner.execute(PKG + "xml.Export.MIRMetaIntegrationXmlExportInterface", "run", "", models,
				Map.of("File", high.getPath(), "Verboseness Level", "High", "Remove Textual Information", "True")));
		// Even at High verboseness, removing textual information drops the description from the
		// written file.
		assertFalse(Files.readString(high.toPath()).contains("A person who buys"));
		checkModel((MIRStoreModel) MIRMIXImport.load(high));

		File input = new File(dir, "input");
		// A structure with one content at its root; the content's model is saved, and then the
		// structure that lists it.
		MIRDirectoryStructureModel structure = new MIRDirectoryStructureModel();
		MIRStoreContent content = new MIRStoreContent();
		content.setName("Orders model");
		structure.addFolderContent(content);
		content.addModel(sampleModel());
		MIRMixManager inputManager = new MIRMixManager(input);
		inputManager.saveModel(content);
		inputManager.saveDirectoryStructure(structure);
		File output = new File(dir, "output");
		assertTrue(BridgeRunner.execute(PKG + "multimodelxml.Export.MIRMetaIntegrationMultiModelXmlExportInterface", "run", "", input,
				Map.of("Directory", output.getPath(), "Verboseness Level", "High", "Remove Textual Information", "True")));
		// A manager on output finds the file of the same content there, and the file's text must
		// not hold the description.
		assertFalse(Files.readString(new MIRMixManager(output).getFile(content).toPath()).contains("A person who buys"));
	}

	@Test
	void exportWithoutAModelFails() throws Exception
	{
		// Exporting from a folder without a model fails by returning false, not by throwing.
		assertFalse(BridgeRunner.execute(PKG + "xml.Export.MIRMetaIntegrationXmlExportInterface", "run", "", new File(dir, "empty"),
				Map.of("File", new File(dir, "out.xml").getPath())));
	}

	@Test
	void multiModelImportAndExportCarryEveryContentsModel() throws Exception
	{
		// Builds a structure Warehouse with folder Sales holding the content Orders model and
		// saves it into input.
		File input = new File(dir, "input");
		MIRDirectoryStructureModel structure = new MIRDirectoryStructureModel();
		structure.setName("Warehouse");
		MIRFolder folder = new MIRFolder();
		folder.setName("Sales");
		structure.addFolderContent(folder);
		MIRStoreContent content = new MIRStoreContent();
		content.setName("Orders model");
		folder.addFolderContent(content);
		MIRMixManager inputManager = new MIRMixManager(input);
		content.addModel(sampleModel());
		inputManager.saveModel(content);
		inputManager.saveDirectoryStructure(structure);

		File models = new File(dir, "models");
		// The import copies the multi-model directory into models, and the export writes it on to
		// output.
		assertTrue(BridgeRunner.execute(PKG + "multimodelxml.Import.MIRMetaIntegrationMultiModelXmlImportInterface", "run", "", models,
				Map.of("Directory", input.getPath())));
		File output = new File(dir, "output");
		assertTrue(BridgeRunner.execute(PKG + "multimodelxml.Export.MIRMetaIntegrationMultiModelXmlExportInterface", "run", "", models,
				Map.of("Directory", output.getPath())));

		MIRMixManager outputManager = new MIRMixManager(output);
		// Reading output back, the folder and the content are found by name, and the content's
		// model must match the sample.
		MIRDirectoryStructureModel read = outputManager.loadDirectoryStructure();
		MIRFolder sales = (MIRFolder) read.getFolderContent("Sales");
		MIRStoreContent orders = (MIRStoreContent) sales.getFolderContent("Orders model");
		checkModel((MIRStoreModel) outputManager.loadModel(orders));
	}

	@Test
	void multiModelImportTakesASingleModelDirectory() throws Exception
	{
		File input = new File(dir, "input");
		// A folder holding only a model file is accepted as a multi-model directory, and the
		// import yields a single model file.
		write(sampleModel(), "input/model.xml");
		File models = new File(dir, "models");
		assertTrue(BridgeRunner.execute(PKG + "multimodelxml.Import.MIRMetaIntegrationMultiModelXmlImportInterface", "run", "", models,
				Map.of("Directory", input.getPath())));
		checkModel((MIRStoreModel) MIRMIXImport.load(MIRMixManager.getModelFile(models)));
	}

	@Test
	void aMissingRequiredOptionIsRefused()
	{
		MIRException e = assertThrows(MIRException.class, () -> BridgeRunner.execute(PKG + "xml.Import.MIRMetaIntegrationXmlImportInterface", "run", "",
				new File(dir, "models"), Map.of()));
		// The exact message is asserted, including the option name File in quotes.
		assertEquals("The required bridge option 'File' has no value.", e.getMessage());
	}
}
