/*
 * Imports XML Schema files through the W3C XML Schema import bridge and checks the resulting store
 * model. The checks cover classes from elements, derived types with bounds, enumerations and
 * pattern rules, facets that stay local to restrictions and union members, and refusals of
 * missing, directory and malformed input. Schemas come either from a checked-in resource that
 * spans includes and imports, or from text written into the per-test folder.
 */
package MITI.bridges.W3cXmlSchema;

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
import MITI.sdk.MIRBusinessRule;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRTypeValue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

class W3cXmlSchemaImportTest
{
	/**
	 * Bridge class name passed to importModel and BridgeRunner.execute.
	 */
	private static final String INTERFACE = "MITI.bridges.W3cXmlSchema.Import.MIRW3cXmlSchemaImportInterface";

	@TempDir
	File dir;

	@Test
	void importReadsElementsTypesAndFacetsAcrossIncludesAndImports() throws Exception
	{
		MIRStoreModel model = importModel(INTERFACE, new File(dir, "models"), Map.of("File", resource("xsd/purchase-order.xsd").getPath()));

		MIRClass order = named(model, MIRClass.class, "purchaseOrder");
		// containsAll only requires these two attributes; others may be present.
		assertTrue(names(all(order, MIRAttribute.class)).containsAll(List.of("orderDate", "status")));
		// The result is not checked; only the lookup of the class is made.
		named(model, MIRClass.class, "catalogItem");

		MIRDerivedType quantity = named(model, MIRDerivedType.class, "Quantity");
		// Bounds are stored as string properties, so they are compared as text.
		assertEquals("1", property(quantity, "LowerBound"));
		assertEquals("99", property(quantity, "UpperBound"));
		assertEquals(3, all(named(model, MIRDerivedType.class, "OrderStatus"), MIRTypeValue.class).size());
		named(model, MIRDerivedType.class, "ZipCode");
		// The Java literal doubles the backslash; the rule's Value is the pattern \d{3}-[A-Z]{2}.
		assertTrue(all(model, MIRBusinessRule.class).stream().anyMatch(r -> "\\d{3}-[A-Z]{2}".equals(property(r, "Value"))));
	}

	@Test
	void localRestrictionsAndUnionMembersKeepTheirOwnFacets() throws Exception
	{
		File xsd = new File(dir, "parts.xsd");
		// Code restricts string with maxLength 10 and a pattern; Size is a union of two anonymous
		// enumerations; shortCode narrows Code locally to maxLength 3.
		Files.writeString(xsd.toPath(), "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<xs:simpleType name=\"Code\"><xs:restriction base=\"xs:string\"><xs:maxLength value=\"10\"/><xs:pattern value=\"[A-Z]+\"/></xs:restriction></xs:simpleType>"
				+ "<xs:simpleType name=\"Size\"><xs:union>"
				+ "<xs:simpleType><xs:restriction base=\"xs:string\"><xs:enumeration value=\"S\"/><xs:enumeration value=\"M\"/></xs:restriction></xs:simpleType>"
				+ "<xs:simpleType><xs:restriction base=\"xs:string\"><xs:enumeration value=\"XL\"/></xs:restriction></xs:simpleType>"
				+ "</xs:union></xs:simpleType>"
				+ "<xs:element name=\"part\"><xs:complexType><xs:sequence>"
				+ "<xs:element name=\"code\" type=\"Code\"/>"
				+ "<xs:element name=\"shortCode\"><xs:simpleType><xs:restriction base=\"Code\"><xs:maxLength value=\"3\"/></xs:restriction></xs:simpleType></xs:element>"
				+ "<xs:element name=\"size\" type=\"Size\"/>"
				+ "</xs:sequence></xs:complexType></xs:element></xs:schema>");
		MIRStoreModel model = importModel(INTERFACE, new File(dir, "models"), Map.of("File", xsd.getPath()));

		// the local maxLength of shortCode leaves the shared Code type as it is
		List<MIRDerivedType> codes = all(model, MIRDerivedType.class).stream().filter(t -> "Code".equals(t.getName())).toList();
		// Two types are named Code: the shared one with Length 10 and the local derivation with 3;
		// as strings "10" sorts before "3".
		assertEquals(List.of("10", "3"), codes.stream().map(t -> property(t, "Length")).sorted().toList());
		// shortCode becomes its own class, and its single attribute still carries the pattern
		// inherited from Code.
		MIRAttribute shortCode = all(named(model, MIRClass.class, "shortCode"), MIRAttribute.class).get(0);
		assertEquals("[A-Z]+", property(shortCode.getLinkMap().get("AssociatedBusinessRule").get(0), "Value"));
		// The union's members add their values in document order, so S and M come before XL.
		assertEquals(List.of("S", "M", "XL"), names(all(named(model, MIRDerivedType.class, "Size"), MIRTypeValue.class)));
	}

	@Test
	void theTestRefusesAMissingFileAndADirectory()
	{
		File models = new File(dir, "models");
		// The "test" action checks the path before any parsing and refuses a file that does not
		// exist.
		MIRException missing = assertThrows(MIRException.class,
				() -> BridgeRunner.execute(INTERFACE, "test", "", models, Map.of("File", new File(dir, "none.xsd").getPath())));
		assertTrue(missing.getMessage().contains("The file does not exist."), missing.getMessage());
		// A directory given as the file is refused with its own message.
		MIRException directory = assertThrows(MIRException.class,
				() -> BridgeRunner.execute(INTERFACE, "test", "", models, Map.of("File", dir.getPath())));
		assertTrue(directory.getMessage().contains("The file is a directory."), directory.getMessage());
	}

	@Test
	void aSchemaThatIsNotXmlIsRefused() throws Exception
	{
		File broken = new File(dir, "broken.xsd");
		// The root element is never closed, so the XML is not well formed.
		Files.writeString(broken.toPath(), "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"a\">");
		MIRException e = assertThrows(MIRException.class, () -> importModel(INTERFACE, new File(dir, "models"), Map.of("File", broken.getPath())));
		assertTrue(e.getMessage().startsWith("Could not read the XML Schema definition file"), e.getMessage());
	}
}
