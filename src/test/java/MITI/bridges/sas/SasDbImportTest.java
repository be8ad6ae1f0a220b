/*
 * Tests the database import of an .spk package: each test builds the package, either with
 * SasPackages.spk or by zipping edited resource files, and imports it with the File and Server
 * options, sometimes adding Library Engine. The checks cover which libraries become schemas and
 * how they are named, the tables and typed columns inside them, the metadata origin's tool
 * version, and the browse and error paths. type() reads an attribute's type name for the column
 * checks.
 */
package MITI.bridges.sas;

import static MITI.ModelFiles.all;
import static MITI.ModelFiles.importModel;
import static MITI.ModelFiles.named;
import static MITI.ModelFiles.names;
import static MITI.ModelFiles.property;
import static MITI.ModelFiles.resource;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MITI.MIRException;
import MITI.bridges.mimb.BridgeRunner;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The SAS database import: the libraries of one server of an .spk package as a database model. */
class SasDbImportTest
{
	/**
	 * Fully qualified class name given to BridgeRunner.execute and importModel.
	 */
	private static final String INTERFACE = "MITI.bridges.sas.spk.db.MIRSasDbImportInterface";

	@TempDir
	File dir;

	private static String type(MIRAttribute a)
	{
		return a.getType().getName();
	}

	@Test
	void serverContextLibrariesBecomeSchemasWithTablesAndTypedColumns() throws Exception
	{
		// Zips the files of resource folder sas/warehouse into dir/warehouse.spk.
		File spk = SasPackages.spk(dir, "warehouse");
		// Server names the server whose libraries are imported, and the model takes that server's
		// name.
		MIRStoreModel model = importModel(INTERFACE, new File(dir, "models"), Map.of("File", spk.getPath(), "Server", "SASApp"));
		assertEquals("SASApp", model.getName());
		// the BASE library on a directory is named by its libref, the one on a database schema by the schema
		assertEquals(List.of("HR", "SALES"), names(all(model, MIRDatabaseSchema.class)).stream().sorted().toList());
		MIRClass customers = named(model, MIRClass.class, "CUSTOMERS");
		// the second column with the physical name CUST_NAME is skipped
		assertEquals(List.of("CUST_ID", "CUST_NAME"), names(all(customers, MIRAttribute.class)));
		// The types show the lengths: numeric 8, character 40, and numeric 8 with 2 decimals for
		// AMOUNT.
		assertEquals("Numeric(8)", type(named(customers, MIRAttribute.class, "CUST_ID")));
		assertEquals("Character(40)", type(named(customers, MIRAttribute.class, "CUST_NAME")));
		assertEquals("Numeric(8,2)", type(named(model, MIRAttribute.class, "AMOUNT")));
		// a column with a ColumnType other than 0 keeps the undefined type
		assertEquals("UNDEFINED", type(named(model, MIRAttribute.class, "PHOTO")));
		// The tool version comes from the package and is stored on the model's metadata origin.
		assertEquals("9.4.0.0", property(model.getMetadataOrigin(), "ToolVersion"));
	}

	@Test
	void aLibraryWithoutAUsingPackageIsNamedByItsLibref() throws Exception
	{
		File spk = new File(dir, "nopackage.spk");
		// The package is zipped by hand so that each file can be edited while it is copied.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(spk)))
		{
			for (File f : resource("sas/warehouse").listFiles())
			{
				zip.putNextEntry(new ZipEntry(f.getName()));
				// Removes the UsingPackages element that ties the library to its directory; the
				// edited text is stored as UTF-8 bytes.
				zip.write(Files.readString(f.toPath())
						.replace("<UsingPackages><Directory Id=\"A5.DR01\" Name=\"sales\" DirectoryName=\"/data/sales\" PublicType=\"\"/></UsingPackages>", "")
						.getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
		}
		MIRStoreModel model = importModel(INTERFACE, new File(dir, "models"), Map.of("File", spk.getPath(), "Server", "SASApp"));
		assertEquals(List.of("HR", "SALES"), names(all(model, MIRDatabaseSchema.class)).stream().sorted().toList());
		// Losing the directory changes neither the schema's name nor its tables.
		assertEquals(List.of("CUSTOMERS", "ORDERS"), names(all(named(model, MIRDatabaseSchema.class, "SALES"), MIRClass.class)));
	}

	@Test
	void lasrLibrariesAreReachedThroughTheirClientConnection() throws Exception
	{
		File spk = SasPackages.spk(dir, "warehouse");
		MIRStoreModel model = importModel(INTERFACE, new File(dir, "models"),
				Map.of("File", spk.getPath(), "Library Engine", "SASIOLA", "Server", "A5.CC01"));
		// Though chosen by id, the model is named after the server.
		assertEquals("LASR Analytic Server", model.getName());
		assertEquals(List.of("LASRLIB"), names(all(model, MIRDatabaseSchema.class)));
		assertEquals(List.of("SALES_CUBE"), names(all(model, MIRClass.class)));
	}

	@Test
	void browseListsTheServersOfTheEngine() throws Exception
	{
		File spk = SasPackages.spk(dir, "warehouse");
		File models = new File(dir, "models");
		// Browsing the Server option lists the servers that have libraries of the default engine.
		assertTrue(BridgeRunner.execute(INTERFACE, "browse", "Server", models, Map.of("File", spk.getPath())));
		MIRDirectoryStructureModel servers = (MIRDirectoryStructureModel) MIRMIXImport.load(MIRMixManager.getMultiModelFile(models));
		assertEquals(List.of("SASApp"), names(all(servers, MIRStoreContent.class)));
		assertEquals("9.4.0.0", property(servers.getMetadataOrigin(), "ToolVersion"));
	}

	@Test
	void aServerWithoutLibrariesOfTheEngineOrPackageIsAnError() throws Exception
	{
		File spk = SasPackages.spk(dir, "warehouse");
		MIRException e = assertThrows(MIRException.class, () -> importModel(INTERFACE, new File(dir, "models"),
				Map.of("File", spk.getPath(), "Library Engine", "SASIOLA", "Server", "SASApp")));
		// The message names both the server and the engine that was asked for.
		assertEquals("Cannot find server 'SASApp' with libraries of type 'SASIOLA'", e.getMessage());
		// a file that is no package has no servers
		File notAPackage = new File(dir, "notes.spk");
		Files.writeString(notAPackage.toPath(), "not a zip");
		// A file that is not a zip gives the same message, with the engine defaulting to BASE
		// because none is set.
		e = assertThrows(MIRException.class, () -> importModel(INTERFACE, new File(dir, "models"), Map.of("File", notAPackage.getPath(), "Server", "SASApp")));
		assertEquals("Cannot find server 'SASApp' with libraries of type 'BASE'", e.getMessage());
	}
}
