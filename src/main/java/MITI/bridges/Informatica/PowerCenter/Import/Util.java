package MITI.bridges.Informatica.PowerCenter.Import;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helpers of the PowerCenter XML import: attribute and child element look-ups.
 */
public class Util {

	/** The value of the current element's attribute, "" when it has none. */
	public static String getXMLStreamReaderAttribute(XMLStreamReader reader, String name) {
		// A null namespace matches the attribute by its local name; an absent attribute comes back
		// null and is turned into "".
		String value = reader.getAttributeValue(null, name);
		return value == null ? "" : value;
	}

	/** The direct child elements with that tag, in document order. */
	static List<Element> children(Element parent, String tag) {
		List<Element> result = new ArrayList<Element>();
		// Walks direct children only, not deeper descendants. Text and comment nodes are skipped
		// by the node type test.
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(tag)) {
				result.add((Element) node);
			}
		}
		return result;
	}

	/** The first direct child with that tag whose attribute has that value, or null. */
	static Element child(Element parent, String tag, String attribute, String value) {
		// Scans every matching child. When several carry the value, the first in document order
		// wins.
		for (Element element : children(parent, tag)) {
			if (element.getAttribute(attribute).equals(value)) {
				return element;
			}
		}
		return null;
	}
}
