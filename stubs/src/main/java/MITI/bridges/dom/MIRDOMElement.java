// Stand-in for the host's MIRDOMElement: one XML element (an org.w3c.dom.Element) with access to
// its attributes, its text and its child elements.
package MITI.bridges.dom;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MIRDOMElement
{
	private final Element element;

	public MIRDOMElement(Element element) { this.element = element; }

	public String getTagName() { return element.getTagName(); }

	/** The attribute's value, "" when the element does not have it. */
	public String getAttribute(String name) { return element.getAttribute(name); }

	/** The text directly inside the element (its text and CDATA children). */
	public String getValue()
	{
		StringBuilder sb = new StringBuilder();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
				sb.append(n.getNodeValue());
		return sb.toString();
	}

	/** The child elements, in document order. */
	public List<MIRDOMElement> getAllElements() { return getElements(null); }

	/** The child elements with the tag name (all of them for null). */
	public List<MIRDOMElement> getElements(String name)
	{
		List<MIRDOMElement> list = new ArrayList<>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(((Element) n).getTagName())))
				list.add(new MIRDOMElement((Element) n));
		return list;
	}

	public int getElementCount() { return getElements(null).size(); }

	public int getElementCount(String name) { return getElements(name).size(); }

	/** The index-th child element, or null. */
	public MIRDOMElement getElement(int index) { return getElement(null, index); }

	/** The index-th child element with the tag name, or null. */
	public MIRDOMElement getElement(String name, int index)
	{
		int i = 0;
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(((Element) n).getTagName())) && i++ == index)
				return new MIRDOMElement((Element) n);
		return null;
	}

	public MIRDOMElement getFirstElement(String name) { return getElement(name, 0); }

	/** The text of the first child element with the tag name, or null when there is none. */
	public String getFirstElementValue(String name)
	{
		MIRDOMElement child = getFirstElement(name);
		return child == null ? null : child.getValue();
	}

	@Override
	public boolean equals(Object o) { return o instanceof MIRDOMElement && ((MIRDOMElement) o).element == element; }

	@Override
	public int hashCode() { return System.identityHashCode(element); }

	@Override
	public String toString() { return "<" + getTagName() + ">"; }
}
