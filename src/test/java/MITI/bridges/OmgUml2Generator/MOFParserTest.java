/*
 * Tests the UML code generator. Each test writes a small CMOF model to test-data/L1.merged212.cmof
 * in the temporary directory and runs MOFParser.main on that directory. It then searches the
 * generated Java sources under gen-src/MITI/bridges/OmgUml2Xmi/uml for expected text. Both tests
 * write the same file name into their own temporary directories, and each model carries the same
 * Tag element.
 */
package MITI.bridges.OmgUml2Generator;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;

/** The UML code generator on a CMOF model of two classes, one the other's subclass with a String attribute, and an enumeration. */
class MOFParserTest
{
	@TempDir
	File dir;

	@Test
	void generatesAnInterfaceAndImplementationPerClassAndTheElementTypes() throws Exception
	{
		// The model goes under test-data below the directory that is passed to main.
		File cmof = new File(dir, "test-data/L1.merged212.cmof");
		cmof.getParentFile().mkdirs();
		// Comment subclasses the abstract Element and has an optional String attribute, body.
		// VisibilityKind has a single literal, public.
		Files.writeString(cmof.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<xmi:XMI xmlns:xmi=\"http://schema.omg.org/spec/XMI/2.1\" xmlns:cmof=\"http://schema.omg.org/spec/MOF/2.0/cmof.xml\">\n"
				+ "<cmof:Package xmi:type=\"cmof:Package\" xmi:id=\"Kernel\" name=\"Kernel\">\n"
				+ "<ownedMember xmi:type=\"cmof:PrimitiveType\" xmi:id=\"String\" name=\"String\"/>\n"
				+ "<ownedMember xmi:type=\"cmof:Class\" xmi:id=\"Element\" name=\"Element\" isAbstract=\"true\"/>\n"
				+ "<ownedMember xmi:type=\"cmof:Class\" xmi:id=\"Comment\" name=\"Comment\" superClass=\"Element\">\n"
				+ "<ownedAttribute xmi:type=\"cmof:Property\" xmi:id=\"Comment-body\" name=\"body\" type=\"String\" lower=\"0\"/></ownedMember>\n"
				+ "<ownedMember xmi:type=\"cmof:Enumeration\" xmi:id=\"VisibilityKind\" name=\"VisibilityKind\">\n"
				+ "<ownedLiteral xmi:type=\"cmof:EnumerationLiteral\" xmi:id=\"VisibilityKind-public\" name=\"public\"/></ownedMember>\n"
				+ "</cmof:Package>\n"
				+ "<cmof:Tag xmi:type=\"cmof:Tag\" xmi:id=\"t1\" name=\"org.omg.xmi.nsPrefix\" value=\"uml\" element=\"Kernel Element\"/>\n"
				+ "</xmi:XMI>\n");
		MOFParser.main(new String[] { dir.getPath() });
		File out = new File(dir, "gen-src/MITI/bridges/OmgUml2Xmi/uml");
		String comment = Files.readString(new File(out, "UMLComment.java").toPath());
		// The interface of Comment must extend Element's interface and expose a getter for body.
		assertTrue(comment.contains("public interface UMLComment extends UMLElement") && comment.contains("public String getBody();"), comment);
		String impl = Files.readString(new File(out, "UMLCommentImpl.java").toPath());
		// The implementation holds body in a private field and sets it with a one-line setter.
		assertTrue(impl.contains("private String body;") && impl.contains("public void setBody(String value) { this.body = value; }"), impl);
		assertTrue(Files.readString(new File(out, "UMLVisibilityKind.java").toPath()).contains("public"));
		String types = Files.readString(new File(out, "UMLElementType.java").toPath());
		// The element type enumeration lists a constant for each class, ELEMENT and COMMENT among
		// them.
		assertTrue(types.contains("ELEMENT,") && types.contains("COMMENT,"), types);
	}

	@Test
	void instanceChecksTakeEveryAncestorAndCollectionsStartEmpty() throws Exception
	{
		File cmof = new File(dir, "test-data/L1.merged212.cmof");
		cmof.getParentFile().mkdirs();
		// Constraint subclasses NamedElement, which subclasses Element, so Constraint has two
		// ancestors. Element owns ownedComment, a many-valued attribute of type Comment.
		Files.writeString(cmof.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<xmi:XMI xmlns:xmi=\"http://schema.omg.org/spec/XMI/2.1\" xmlns:cmof=\"http://schema.omg.org/spec/MOF/2.0/cmof.xml\">\n"
				+ "<cmof:Package xmi:type=\"cmof:Package\" xmi:id=\"Kernel\" name=\"Kernel\">\n"
				+ "<ownedMember xmi:type=\"cmof:Class\" xmi:id=\"Element\" name=\"Element\" isAbstract=\"true\">\n"
				+ "<ownedAttribute xmi:type=\"cmof:Property\" xmi:id=\"Element-ownedComment\" name=\"ownedComment\" type=\"Comment\" lower=\"0\" upper=\"*\"/></ownedMember>\n"
				+ "<ownedMember xmi:type=\"cmof:Class\" xmi:id=\"NamedElement\" name=\"NamedElement\" isAbstract=\"true\" superClass=\"Element\"/>\n"
				+ "<ownedMember xmi:type=\"cmof:Class\" xmi:id=\"Comment\" name=\"Comment\" superClass=\"Element\"/>\n"
				+ "<ownedMember xmi:type=\"cmof:Class\" xmi:id=\"Constraint\" name=\"Constraint\" superClass=\"NamedElement\"/>\n"
				+ "</cmof:Package>\n"
				+ "<cmof:Tag xmi:type=\"cmof:Tag\" xmi:id=\"t1\" name=\"org.omg.xmi.nsPrefix\" value=\"uml\" element=\"Kernel Element\"/>\n"
				+ "</xmi:XMI>\n");
		MOFParser.main(new String[] { dir.getPath() });
		File out = new File(dir, "gen-src/MITI/bridges/OmgUml2Xmi/uml");
		String constraint = Files.readString(new File(out, "UMLConstraintImpl.java").toPath());
		// Constraint's own type and each ancestor's type are compared, joined with ||, so the
		// generated check accepts Constraint, NamedElement and Element.
		assertTrue(constraint.contains("return UMLConstraint.getUMLElementType()==type") && constraint.contains("|| UMLElement.getUMLElementType()==type")
				&& constraint.contains("|| UMLNamedElement.getUMLElementType()==type"), constraint);
		String element = Files.readString(new File(out, "UMLElementImpl.java").toPath());
		// The many-valued attribute becomes a collection that starts as an empty ArrayList, with
		// an add method that appends to it.
		assertTrue(element.contains("private Collection<UMLComment> ownedComment = new java.util.ArrayList<UMLComment>();")
				&& element.contains("public void addOwnedComment(UMLComment obj) { this.ownedComment.add(obj); }"), element);
	}
}
