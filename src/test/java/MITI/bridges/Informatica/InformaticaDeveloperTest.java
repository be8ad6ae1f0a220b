package MITI.bridges.Informatica;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.named;
import static MITI.ModelFiles.names;
import static MITI.ModelFiles.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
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
	static final String IMPORT = "MITI.bridges.Informatica.Developer.Import.MIRInformaticaDeveloperImportInterface";

	@TempDir
	File dir;

	static MultiModels importFile(File file, File models, String misc) throws Exception
	{
		return MultiModels.run(IMPORT, models, Map.of("File", file.getPath(), "Miscellaneous", misc));
	}

	/** "transformation.field" of each feature the attribute is mapped from. */
	static Set<String> sources(MIRFeature feature)
	{
		MIRFeatureMap map = feature.getDestinationOfFeatureMap();
		return map == null ? Set.of() : map.getSourceFeatures().stream()
				.map(f -> ((MIRTransformation) f.getParent().getParent()).getName() + "." + f.getName()).collect(Collectors.toSet());
	}

	@Test
	void importBuildsTheProjectWithItsDataModelMappingAndWorkflow() throws Exception
	{
		MultiModels models = importFile(resource("informatica/developer/sales-project.xml"), new File(dir, "models"), "");
		MIRFolder loads = named(models.structure, MIRFolder.class, "Loads");
		assertEquals("Nightly loads", loads.getDescription());
		assertEquals(Set.of("Mappings", "Workflows"), new TreeSet<>(names(all(loads, MIRFolder.class).subList(1, 3))));

		MIRStoreModel data = models.model(MIRStoreContent.class, "SalesModel");
		assertEquals(List.of("Customer", "Order"), names(all(data, MIRClass.class)));
		assertEquals("A buying customer", named(data, MIRClass.class, "Customer").getDescription());
		MIRForeignKey fk = all(data, MIRForeignKey.class).get(0);
		assertEquals(List.of("CUST_REF"), names(List.copyOf(fk.getAttributes())));
		assertEquals("PK_Customer", fk.getCandidateKey().getName());

		MIRDiModel mapping = models.model(MIRDiDesignContent.class, "m_load_orders");
		MIRExpressionTransformation tax = all(mapping, MIRExpressionTransformation.class).get(0);
		MIRFeature taxField = named(tax, MIRFeature.class, "TAX");
		assertEquals("AMOUNT * 0.2", taxField.getDestinationOfFeatureMap().getOperation());
		assertEquals(Set.of("Read_Orders.AMOUNT"), sources(named(tax, MIRFeature.class, "AMOUNT")));
		assertEquals(Set.of("Compute_Tax.TAX"), sources(named(all(mapping, MIRWriterTransformation.class).get(0), MIRFeature.class, "TAX")));

		MIRDiModel workflow = models.model(MIRDiDesignContent.class, "wf_nightly");
		MIRStepReference flow = all(workflow, MIRStepReference.class).get(0);
		assertEquals("Start", flow.getLinkMap().get("PredecessorStepElement").get(0).getName());
		assertEquals("Load_Orders", flow.getLinkMap().get("SuccessorStepElement").get(0).getName());
		MIRDiEmbedding call = named(models.structure, MIRDiDesignContent.class, "wf_nightly").getClientOfDiEmbeddings().first();
		assertEquals("m_load_orders", call.getSupplierDiDesignContent().getName());
	}

	@Test
	void inputFolderImportsEveryFileBesideTheGivenOne() throws Exception
	{
		String text = Files.readString(resource("informatica/developer/sales-project.xml").toPath());
		File a = new File(dir, "in/a.xml"), b = new File(dir, "in/b.xml");
		a.getParentFile().mkdirs();
		Files.writeString(a.toPath(), text);
		Files.writeString(b.toPath(), text.replace("name=\"Sales\"", "name=\"Finance\""));
		MultiModels one = importFile(a, new File(dir, "one"), "");
		MultiModels both = importFile(a, new File(dir, "both"), "-input.folder");
		assertEquals(List.of("Sales"), names(List.copyOf(one.structure.getFolderContents())));
		assertEquals(List.of("Finance", "Sales"), names(List.copyOf(both.structure.getFolderContents())).stream()
				.filter(n -> !n.equals("shop_db")).sorted().collect(Collectors.toList()));
	}

	@Test
	void anUnknownTransformationIsKeptAsGenericAndAFileThatIsNoXmlIsRefused() throws Exception
	{
		File file = new File(dir, "odd.xml");
		Files.writeString(file.toPath(), Files.readString(resource("informatica/developer/sales-project.xml").toPath())
				.replace("tx:ExpressionTx", "tx:ScoringTx"));
		List<LogEvent> events = MultiModels.logged(() -> {
			MultiModels models = importFile(file, new File(dir, "odd"), "");
			assertEquals(Set.of("Read_Orders", "Compute_Tax", "Write_Orders"),
					Set.copyOf(names(all(models.model(MIRDiDesignContent.class, "m_load_orders"), MIRTransformation.class))));
		});
		assertTrue(events.stream().anyMatch(e -> e.getCode().equals("MBI_IDES_W0003") && e.getText().contains("ScoringTx")));

		File notXml = new File(dir, "notes.xml");
		Files.writeString(notXml.toPath(), "project Sales, mapping m_load_orders");
		assertThrows(MIRException.class, () -> importFile(notXml, new File(dir, "bad"), ""));
	}
}
