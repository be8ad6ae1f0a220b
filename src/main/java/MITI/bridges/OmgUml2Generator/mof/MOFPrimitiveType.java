/*
 * Wraps a cmof:PrimitiveType element, keeping only its id, comments, name and visibility.
 */
package MITI.bridges.OmgUml2Generator.mof;

import MITI.bridges.dom.MIRDOMElement;

public class MOFPrimitiveType extends MOFNamedElement {
	
	public MOFPrimitiveType(MIRDOMElement element) {
		super(element);
	}
	
}
