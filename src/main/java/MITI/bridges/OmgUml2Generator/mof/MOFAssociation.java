/*
 * Wraps a cmof:Association element, keeping only the id, comments, name and visibility read by its
 * superclasses.
 */
package MITI.bridges.OmgUml2Generator.mof;

import MITI.bridges.dom.MIRDOMElement;

public class MOFAssociation extends MOFNamedElement {
	public MOFAssociation(MIRDOMElement element) {
		super(element);
	}
	
}
