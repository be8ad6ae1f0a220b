/*
 * Models a cmof:Class element read from XMI: whether it is abstract, its superclass ids, and its
 * owned properties. The constructor builds each ownedAttribute child through MOFFactory, so those
 * properties are registered by id before the class itself. Subclass ids are never read from the
 * element; callers must add them with addSubClass after parsing.
 */
package MITI.bridges.OmgUml2Generator.mof;

import MITI.bridges.dom.MIRDOMElement;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MOFClass extends MOFNamedElement
{
	private boolean isAbstract;
	private Set<String> superClasses;
	private Set<String> subClasses;
	private List<MOFProperty> ownedAttributes;
	
	public MOFClass(MIRDOMElement element) {
		super(element);
		superClasses = new LinkedHashSet<>();
		subClasses = new LinkedHashSet<>();
		ownedAttributes = new ArrayList<>();
		// Only the exact string "true" makes the class abstract; any other value, such as "false"
		// or empty, leaves it concrete.
		isAbstract = element.getAttribute("isAbstract").equals("true");
		// The attribute holds space-separated ids; "A B" adds A then B, and the linked set keeps
		// that order while dropping repeats.
		MOFFactory.parseMultiValues(element.getAttribute("superClass"), superClasses);
		
		for (MIRDOMElement ownedAttributeElement : (List<MIRDOMElement>)(List)element.getElements("ownedAttribute")) {
			MOFProperty property = (MOFProperty)MOFFactory.create(ownedAttributeElement);
			// The factory gives null for unrecognised types, so those children are skipped.
			if (property != null)
				ownedAttributes.add(property);
		}
	}
	
	/**
	 * For an id of "Class" this yields "UMLClass".
	 */
	public String getUMLClassName() {
		return "UML" + getId();
	}
	
	public String getUMLElementType() {
		// For an id of "Class" this yields "CLASS".
		return getId().toUpperCase();
	}
	
	public boolean isAbstract() {
		return isAbstract;
	}
	
	public Set<String> getSuperClasses() {
		return superClasses;
	}
	
	public Set<String> getSubClasses() {
		return subClasses;
	}
	
	public void addSubClass(String element) {
		subClasses.add(element);
	}
	
	public List<MOFProperty> getOwnedAttributes() {
		return ownedAttributes;
	}
	
	
}
