package MITI.bridges.OmgUml2Generator.mof;

import MITI.bridges.dom.MIRDOMElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag element (cmof:Tag), attached to the elements whose ids its "element" attribute lists,
 * separated by spaces.
 */
public class MOFTag extends MOFElement {

	/**
	 * Filled once from the element attribute in the constructor; getElements hands out this same
	 * list, not a copy.
	 */
	private List<String> elements = new ArrayList<>();

	public MOFTag(MIRDOMElement element) {
		super(element);
		MOFFactory.parseMultiValues(element.getAttribute("element"), elements);
	}

	public List<String> getElements() {
		return elements;
	}
}
