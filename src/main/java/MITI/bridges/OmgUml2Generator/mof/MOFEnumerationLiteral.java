/*
 * Wraps a cmof:EnumerationLiteral element, which carries only an id, comments, name and
 * visibility.
 */
package MITI.bridges.OmgUml2Generator.mof;

import MITI.bridges.dom.MIRDOMElement;

public class MOFEnumerationLiteral extends MOFNamedElement {

	public MOFEnumerationLiteral(MIRDOMElement element) {
		super(element);
	}
}
