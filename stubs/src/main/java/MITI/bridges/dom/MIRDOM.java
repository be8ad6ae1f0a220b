// Stand-in for the host's MIRDOM: parses XML into MIRDOMElement wrappers over org.w3c.dom.
// Names are matched as written in the file (prefix:name); external DTDs are not read.
package MITI.bridges.dom;

import MITI.MIRException;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class MIRDOM
{
	/** Parse errors are thrown as MIRException, so the logger is not needed. */
	public MIRDOM(MIRLogger logger)
	{
	}

	public MIRDOMElement parseFile(File file) throws MIRException
	{
		InputSource source = new InputSource(file.toURI().toString());
		return parse(source, file.getPath());
	}

	public MIRDOMElement parseStream(InputStream stream) throws MIRException
	{
		return parse(new InputSource(stream), "stream");
	}

	public MIRDOMElement parseString(String text) throws MIRException
	{
		return parse(new InputSource(new StringReader(text == null ? "" : text)), "text");
	}

	private MIRDOMElement parse(InputSource source, String what) throws MIRException
	{
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new ErrorHandler()
			{
				public void warning(SAXParseException e) { }
				public void error(SAXParseException e) throws SAXException { throw e; }
				public void fatalError(SAXParseException e) throws SAXException { throw e; }
			});
			return new MIRDOMElement(builder.parse(source).getDocumentElement());
		} catch (SAXParseException e) {
			throw new MIRException("Cannot parse the XML " + what + " at line " + e.getLineNumber() + ": " + e.getMessage(), e);
		} catch (SAXException | IOException | ParserConfigurationException e) {
			throw new MIRException("Cannot parse the XML " + what + ": " + e.getMessage(), e);
		}
	}
}
