/*
 * Models a cmof:Enumeration element with its ownedLiteral children in document order. Each literal
 * is built and registered through MOFFactory before the enumeration is.
 */
package MITI.bridges.OmgUml2Generator.mof;

import MITI.bridges.dom.MIRDOMElement;

import java.util.ArrayList;
import java.util.List;

public class MOFEnumeration extends MOFNamedElement {
	
	private List<MOFEnumerationLiteral> ownedLiterals = new ArrayList();
	
	public MOFEnumeration(MIRDOMElement element) {
		super(element);
		
		for (MIRDOMElement literalElement : (List<MIRDOMElement>)(List)element.getElements("ownedLiteral")) {
			MOFEnumerationLiteral literal = (MOFEnumerationLiteral)MOFFactory.create(literalElement);
			// Children of unrecognised type come back null and are left out.
			if (literal != null)
				ownedLiterals.add(literal);
		}
	}
	
	public List<MOFEnumerationLiteral> getOwnedLiterals() {
		return ownedLiterals;
	}
	
	/**
	 * For an id of "Kind" this gives "UMLKind", the same prefix rule MOFClass uses.
	 */
	public String getUMLEnumerationName() {
		return "UML" + getId();
	}
}
