/*
 * Holds a cmof:Comment element and the text of its first body child.
 */
package MITI.bridges.OmgUml2Generator.mof;

import MITI.bridges.dom.MIRDOMElement;

public class MOFComment extends MOFElement {
	
	private String body;
	
	public MOFComment(MIRDOMElement element) {
		super(element);
		MIRDOMElement bodyElement = element.getFirstElement("body");
		// With no body child, body stays null.
		if (bodyElement != null)
			body = bodyElement.getValue();
	}
	
	public String getBody() {
		return body;
	}
}
