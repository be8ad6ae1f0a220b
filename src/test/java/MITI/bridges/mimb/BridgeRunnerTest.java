/*
 * Checks, through real bridge interfaces, what BridgeRunner.execute refuses or accepts before a
 * bridge does its work. It covers a missing required option, an option passed where a browse path
 * goes, and an export whose models directory has no model. The Pentaho interface serves the first
 * two cases. The third builds an ODI home holding an empty SDK jar and a repository JSON file, so
 * only the empty models directory can make the export fail.
 */
package MITI.bridges.mimb;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.names;
import static MITI.ModelFiles.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.sdk.MIRFolder;
import MITI.sdk.mix.MIRMixManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** What the host's start checks before the bridge runs, through real Interfaces. */
class BridgeRunnerTest
{
	private static final String PENTAHO = "MITI.bridges.pentaho.di.MIRPentahoDataIntegrationImportInterface";

	@TempDir
	File dir;

	@Test
	void runWithoutARequiredOptionIsRefusedBeforeTheBridgeStarts()
	{
		MIRException e = assertThrows(MIRException.class, () -> BridgeRunner.execute(PENTAHO, "run", "", dir, Map.of()));
		assertEquals("The required bridge option 'Lineage directory' has no value.", e.getMessage());
		// The run is refused before the bridge starts, so no multi-model file is written to the
		// output directory.
		assertFalse(MIRMixManager.getMultiModelFile(dir).exists());
	}

	@Test
	void anOptionInThePlaceOfTheBrowsePathIsAnOption() throws Exception
	{
		// The name=value text in the path argument is taken as the Lineage directory option, which
		// the empty option map lacks.
		assertTrue(BridgeRunner.execute(PENTAHO, "browse", "Lineage directory=" + resource("pentaho/lineage").getPath(), dir, Map.of()));
		// The browse result holds the folders Pentaho and daily, in that order.
		assertEquals(List.of("Pentaho", "daily"), names(all(new MIRMixManager(dir).loadDirectoryStructure(), MIRFolder.class)));
	}

	@Test
	void anExportFromAModelsDirectoryWithNoModelIsRefused() throws Exception
	{
		File home = new File(dir, "odi");
		new File(home, "odi/sdk/lib").mkdirs();
		new File(home, "odi/sdk/lib/oracle.odi-sdk-jse.jar").createNewFile();
		File target = new File(dir, "target.json");
		Files.writeString(target.toPath(), "{\"version\": \"05.02.02.05\", \"workRepositories\": [\"WORKREP\"], \"technologies\": []}");
		File models = new File(dir, "models");
		models.mkdirs();
		MIRException e = assertThrows(MIRException.class, () -> BridgeRunner.execute("MITI.bridges.oracle.odi.Export.MIROracleDataIntegratorExportInterface",
				"run", "", models, Map.of("Driver", "oracle.jdbc.OracleDriver", "ODI home", home.getPath(), "URL", "jdbc:odirepo:" + target.getPath(),
						"Master user", "ODI_REPO", "User", "SUPERVISOR", "Password", "secret", "Work repository", "WORKREP")));
		// The message carries the absolute path of the models directory, not the path as given.
		assertEquals("The models directory " + models.getAbsolutePath() + " holds no model.", e.getMessage());
	}
}
