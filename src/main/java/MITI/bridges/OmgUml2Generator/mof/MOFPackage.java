/*
 * Models a cmof:Package element. Each ownedMember child of any recognised type is built through
 * MOFFactory, which recurses into nested packages, classes and enumerations.
 */
package MITI.bridges.OmgUml2Generator.mof;

import MITI.bridges.dom.MIRDOMElement;

import java.util.ArrayList;
import java.util.List;

public class MOFPackage extends MOFNamedElement {
	
	private List<MOFElement> ownedMembers = new ArrayList();

	public MOFPackage(MIRDOMElement element) {
		super(element);
		
		for (MIRDOMElement memberElement : (List<MIRDOMElement>)(List)element.getElements("ownedMember")) {
			MOFElement member = MOFFactory.create(memberElement);
			// Unrecognised member types give null and are dropped, so the list may hold fewer
			// entries than the element has children.
			if (member != null)
				this.ownedMembers.add(member);
		}
	}
	
	public List<MOFElement> getOwnedMembers() {
		return ownedMembers;
	}

}
