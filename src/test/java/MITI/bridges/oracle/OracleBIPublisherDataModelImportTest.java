/*
 * Tests the BI Publisher data model import bridge, fed either a .xdm file or a .xdmz zip built
 * during the test, with or without a DataSources file. run passes the File option, and DataSources
 * when given, to importModel, which writes into a models folder under the temporary directory. zip
 * wraps one file under a chosen entry name. sources finds the classifier map whose destination is
 * a given dimension and names its source classifiers. The tests check data sets, groups, tables
 * read by their SQL, connections, links and prompts, then the refusals for wrong or missing input.
 */
package MITI.bridges.oracle;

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
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRPrompt;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The BI Publisher data model import, from an .xdm file or an .xdmz archive with a datasources.xml. */
class OracleBIPublisherDataModelImportTest
{
	private static final String INTERFACE = "MITI.bridges.oracle.bipublisher.datamodel.Import.MIROracleBIPublisherDataModelImportInterface";

	@TempDir
	File dir;

	private MIRStoreModel run(File file, String dataSources) throws MIRException
	{
		// A null dataSources leaves the DataSources key out of the map entirely, since Map.of
		// rejects null values.
		return importModel(INTERFACE, new File(dir, "models"), dataSources == null ? Map.of("File", file.getPath())
				: Map.of("File", file.getPath(), "DataSources", dataSources));
	}

	private File zip(String name, String entry, File content) throws Exception
	{
		// Writes content as the single entry of a new zip in the temporary directory; the entry
		// name lets a test place the data model where the bridge looks for it, or elsewhere.
		File zip = new File(dir, name);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry(entry));
			out.write(Files.readAllBytes(content.toPath()));
			out.closeEntry();
		}
		return zip;
	}

	private static List<String> sources(MIRDimension dimension)
	{
		// Identity comparison picks the map of this exact dimension; orElseThrow fails the test
		// with NoSuchElementException when no map targets it.
		MIRClassifierMap map = all(dimension.getRootModel(), MIRClassifierMap.class).stream()
				.filter(m -> m.getDestinationClassifier() == dimension).findFirst().orElseThrow();
		return names(List.copyOf(map.getSourceClassifiers()));
	}

	@Test
	void dataModelImportsGroupsDataSetsAndTheTablesTheirSqlReads() throws Exception
	{
		// The model is named after the file without its extension, and the URL-encoded description
		// in the .xdm comes back decoded.
		MIRStoreModel model = run(resource("oracle/bipublisher/sales.xdm"), resource("oracle/bipublisher/datasources.xml").getPath());
		assertEquals("sales", model.getName());
		assertEquals("Orders and their lines", property(model, "Description"));
		// Data sets keep document order, LOV_REGIONS included.
		assertEquals(List.of("Q_ORDERS", "Q_LINES", "Q_RATES", "LOV_REGIONS"), names(all(model, MIRDataSet.class)));
		assertEquals(List.of("Q_ORDERS"), sources(named(model, MIRDimension.class, "Orders")));
		assertEquals(List.of("Q_LINES"), sources(named(model, MIRDimension.class, "Lines")));
		// The ORDERS columns are checked in feature order, not just as a set.
		assertEquals(List.of("ORDER_ID", "CUSTOMER_NAME", "ORDER_DATE", "REGION"), names(named(model, MIRClass.class, "ORDERS").getFeatureByPosition()));
		assertEquals(List.of("ORDERS", "ORDER_LINES", "REGIONS"), names(all(model, MIRClass.class)).stream().sorted().toList());
		MIRStoreConnection demo = named(model, MIRStoreConnection.class, "demo");
		assertEquals("ORACLE", property(demo, "SystemType"));
		// With datasources.xml the demo connection gets its system type and JDBC URL, and the
		// files connection gets a file path as its Connection.
		assertEquals("jdbc:oracle:thin:@dbhost.example:1521/SALES", property(demo, "Connection"));
		assertEquals("/data/bip/files/rates.csv", property(named(model, MIRStoreConnection.class, "files"), "Connection"));
		MIRJoin link = named(model, MIRJoin.class, "L_ORDER_LINES");
		// The link's join condition is read from the operation of the classifier map whose
		// destination is the join.
		assertEquals("G_ORDERS.ORDER_ID = G_LINES.ORDER_ID", all(model, MIRClassifierMap.class).stream()
				.filter(m -> m.getDestinationClassifier() == link).findFirst().orElseThrow().getOperation());
		assertEquals(List.of("Region"), names(all(model, MIRPrompt.class)));
	}

	@Test
	void aDescriptionThatIsNotUrlEncodedIsKeptAsItIs() throws Exception
	{
		File xdm = new File(dir, "sales.xdm");
		// The text 5% discount holds a % that starts no valid escape, so it must not break
		// decoding and is expected back unchanged.
		Files.writeString(xdm.toPath(), Files.readString(resource("oracle/bipublisher/sales.xdm").toPath())
				.replace("<description>Orders%20and%20their%20lines</description>", "<description>Orders with 5% discount</description>"));
		assertEquals("Orders with 5% discount", property(run(xdm, null), "Description"));
	}

	@Test
	void xdmzArchiveIsReadWhateverTheExtensionCase() throws Exception
	{
		// Upper-case name and extension: the model takes the archive name SALES, and
		// _datamodel.xdm is the entry read from it.
		MIRStoreModel model = run(zip("SALES.XDMZ", "_datamodel.xdm", resource("oracle/bipublisher/sales.xdm")), null);
		assertEquals("SALES", model.getName());
		assertEquals(List.of("Q_ORDERS"), sources(named(model, MIRDimension.class, "Orders")));
		// without datasources.xml the SQL connection has no data store type, the tables are still read
		assertEquals(null, property(named(model, MIRStoreConnection.class, "demo"), "SystemType"));
		assertTrue(names(all(named(model, MIRStoreConnection.class, "demo"), MIRClassifier.class)).contains("ORDER_LINES"));
	}

	@Test
	void wrongOrMissingFilesAreRefused() throws Exception
	{
		File xdm = resource("oracle/bipublisher/sales.xdm");
		MIRException missing = assertThrows(MIRException.class, () -> run(new File(dir, "none.xdm"), null));
		assertTrue(missing.getMessage().contains("Unable to open Input file"), missing.getMessage());
		// An XML file that is not a data model is refused as not supported.
		MIRException notDataModel = assertThrows(MIRException.class, () -> run(resource("oracle/bipublisher/datasources.xml"), null));
		assertTrue(notDataModel.getMessage().contains("is not supported"), notDataModel.getMessage());
		// An archive without a _datamodel.xdm entry is refused the same way.
		MIRException noDataModelEntry = assertThrows(MIRException.class, () -> run(zip("other.xdmz", "report.xdo", xdm), null));
		assertTrue(noDataModelEntry.getMessage().contains("is not supported"), noDataModelEntry.getMessage());
		// A data model file given as DataSources is refused too.
		MIRException badDataSources = assertThrows(MIRException.class, () -> run(xdm, xdm.getPath()));
		assertTrue(badDataSources.getMessage().contains("is not supported"), badDataSources.getMessage());
	}
}
