/*
 * Adds the name and visibility attributes to the id and comments kept by MOFElement.
 */
package MITI.bridges.OmgUml2Generator.mof;

import MITI.bridges.dom.MIRDOMElement;

public abstract class MOFNamedElement extends MOFElement {
	private String name;
	private String visibility;
	
	public MOFNamedElement(MIRDOMElement element) {
		super(element);
		// Both are stored as raw attribute strings, with no default applied.
		name = element.getAttribute("name");
		visibility = element.getAttribute("visibility");
	}

	public String getName() {
		return name;
	}
	
	public String getVisibility() {
		return visibility;
	}
	
}
