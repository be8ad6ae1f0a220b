package MITI.bridges.sas.spk.xml;

import MITI.bridges.dom.MIRDOMElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the association elements of the SAS metadata XML: an object element holds one child
 * element per association, named after it, whose element children are the linked objects.
 */
public class SasXmlUtil {

	/**
	 * @return the objects linked through the association, an empty list when it is absent
	 */
	public static List<MIRDOMElement> getNaryLink(MIRDOMElement item, String association) {
		MIRDOMElement link = item.getFirstElement(association);
		if (link == null)
			return new ArrayList<MIRDOMElement>();
		return link.getAllElements();
	}

	/**
	 * @return the first object linked through the association, or null
	 */
	public static MIRDOMElement getUnaryLink(MIRDOMElement item, String association) {
		List<MIRDOMElement> links = getNaryLink(item, association);
		// With several linked objects, only the first one is returned.
		return links.isEmpty() ? null : links.get(0);
	}
}
