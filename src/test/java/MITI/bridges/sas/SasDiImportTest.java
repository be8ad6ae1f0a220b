/*
 * Tests the data integration import of .spk packages: the etl package, with the rules package
 * zipped inside it, is imported through BridgeRunner and its output opened with MIRMixManager. The
 * checks cover the folder chain of the jobs, the embedding of a called job in its caller, and
 * column lineage through the join and load steps. feature() finds a column in a named data set of
 * a transformation, and sources() renders its lineage as sorted "table.column" strings.
 */
package MITI.bridges.sas;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.named;
import static MITI.ModelFiles.names;
import static MITI.ModelFiles.property;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.mimb.BridgeRunner;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionDataSet;
import MITI.sdk.MIRConnectionNamespace;
import MITI.sdk.MIRDiDesignContent;
import MITI.sdk.MIRDiModel;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIREmbeddedCallStep;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRGenericConnectedTransformation;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRTransformationDataSet;
import MITI.sdk.mix.MIRMixManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The SAS data integration import: the jobs of an .spk package as data integration models with their lineage. */
class SasDiImportTest
{
	/**
	 * Fully qualified class name given to BridgeRunner.execute.
	 */
	private static final String INTERFACE = "MITI.bridges.sas.spk.di.MIRSasDiImportInterface";

	@TempDir
	File dir;

	/** The "table.column" names feeding the feature. */
	private static List<String> sources(MIRFeature feature)
	{
		return feature.getDestinationOfFeatureMap().getSourceFeatures().stream()
				.map(f -> f.getClassifier().getName() + "." + f.getName()).sorted().collect(Collectors.toList());
	}

	/**
	 * Finds the data set by name inside the transformation, then the feature by name inside that
	 * data set.
	 */
	private static MIRFeature feature(MIRObject transformation, String dataSet, String name)
	{
		return named(named(transformation, MIRTransformationDataSet.class, dataSet), MIRFeature.class, name);
	}

	@Test
	void jobsBecomeModelsInTheirFoldersWithColumnLineage() throws Exception
	{
		File models = new File(dir, "models");
		// Builds rules.spk first and stores it inside etl.spk as the entry rules.spk.
		File spk = SasPackages.spk(dir, "etl", "rules");
		assertTrue(BridgeRunner.execute(INTERFACE, "run", "", models, Map.of("File", spk.getPath())));
		MIRMixManager manager = new MIRMixManager(models);
		MIRDirectoryStructureModel structure = manager.loadDirectoryStructure();

		MIRFolder jobs = named(structure, MIRFolder.class, "Jobs");
		// Jobs sits in ETL, which sits in Foundation.
		assertEquals("ETL", jobs.getFolder().getName());
		assertEquals("Foundation", jobs.getFolder().getFolder().getName());
		MIRDiDesignContent master = named(jobs, MIRDiDesignContent.class, "Load Customer Orders");
		MIRDiDesignContent child = named(jobs, MIRDiDesignContent.class, "Export Customers");
		// the job another job calls is embedded in it and is not run by itself
		assertEquals("true", property(master, "Executable"));
		// The embedded job has no Executable property at all, so property returns null.
		assertEquals(null, property(child, "Executable"));
		// The caller is the client of the embedding that points to the job it calls.
		assertEquals(List.of("Export Customers"), names(List.copyOf(master.getClientOfDiEmbeddings())));

		MIRDiModel load = (MIRDiModel) manager.loadModel(master);
		MIRObject join = named(load, MIRGenericConnectedTransformation.class, "Join");
		assertEquals(List.of("CUSTOMERS.CUST_NAME"), sources(feature(join, "W_JOINED", "CUST_NAME")));
		// the join columns are the condition of the output
		MIRFeature condition = feature(join, "W_JOINED", "W_JOINED");
		// The output's feature named after the data set itself is a condition whose sources are
		// the join keys of both tables.
		assertTrue(condition instanceof MIRCondition);
		assertEquals(List.of("CUSTOMERS.CUST_ID", "ORDERS.CUST_ID"), sources(condition));
		// the next step reads the work table the join wrote
		MIRObject loader = named(load, MIRGenericConnectedTransformation.class, "Load");
		assertEquals(List.of("W_JOINED.AMOUNT"), sources(feature(loader, "CUST_ORDERS", "TOTAL")));
		// The Load step keeps W_JOINED as its own input data set, fed by the join's output column.
		assertEquals(List.of("W_JOINED.AMOUNT"), sources(feature(loader, "W_JOINED", "AMOUNT")));
		// The call to the other job appears as an embedded call step named after that job.
		assertEquals(List.of("Export Customers"), names(all(load, MIREmbeddedCallStep.class)));

		MIRDiModel export = (MIRDiModel) manager.loadModel(child);
		// The export's output directory becomes a connection namespace named by its path, holding
		// the written file.
		MIRConnectionNamespace directory = named(export, MIRConnectionNamespace.class, "/data/out");
		assertEquals(List.of("customers.csv"), names(all(directory, MIRConnectionDataSet.class)));
	}

	@Test
	void aMissingPackageFailsTheTestAndBrowseIsNotSupported() throws Exception
	{
		File models = new File(dir, "models");
		// A package that does not exist makes the test operation throw.
		assertThrows(MIRException.class, () -> BridgeRunner.execute(INTERFACE, "test", "", models, Map.of("File", new File(dir, "none.spk").getPath())));
		File spk = SasPackages.spk(dir, "etl");
		assertTrue(BridgeRunner.execute(INTERFACE, "test", "", models, Map.of("File", spk.getPath())));
		// Browse throws for this bridge, and its message mentions browse.
		MIRException e = assertThrows(MIRException.class, () -> BridgeRunner.execute(INTERFACE, "browse", "File", models, Map.of("File", spk.getPath())));
		assertTrue(e.getMessage().contains("browse"), e.getMessage());
	}
}
