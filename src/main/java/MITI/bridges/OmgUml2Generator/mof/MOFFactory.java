/*
 * Turns DOM elements into MOF model objects and keeps a static registry of them by id. create
 * picks the class from xmi:type, or from the tag name when that is missing. Constructors call
 * create on their children, so children are registered before their parents, and a lookup sees
 * only elements already created.
 */
package MITI.bridges.OmgUml2Generator.mof;

import MITI.bridges.dom.MIRDOMElement;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class MOFFactory {
	
	/**
	 * Static and shared by every create call, so ids from all parsed elements collect in one map.
	 */
	private static Map<String, MOFElement> objectsById = new TreeMap();
	
	public static MOFElement create(MIRDOMElement element) {
		String type = element.getAttribute("xmi:type");
		// With no xmi:type, the tag name is matched instead, e.g. a <cmof:Package> element.
		if (type == null || type.isEmpty())
			type = element.getTagName();
		
		MOFElement result = null;
		
		if (type.equals("cmof:Association"))
			result = new MOFAssociation(element);
		else if (type.equals("cmof:Class"))
			result = new MOFClass(element);
		else if (type.equals("cmof:Comment"))
			result = new MOFComment(element);
		else if (type.equals("cmof:Enumeration"))
			result = new MOFEnumeration(element);
		else if (type.equals("cmof:EnumerationLiteral"))
			result = new MOFEnumerationLiteral(element);
		else if (type.equals("cmof:Package"))
			result = new MOFPackage(element);
		else if (type.equals("cmof:PrimitiveType"))
			result = new MOFPrimitiveType(element);
		else if (type.equals("cmof:Property"))
			result = new MOFProperty(element);
		else if (type.equals("cmof:Tag"))
			result = new MOFTag(element);
		
		// Unrecognised types return null and are not registered.
		if (result != null) {
			// A later element with the same id replaces the earlier entry.
			objectsById.put(result.getId(), result);
		}
		
		return result;
	}
	
	public static void parseMultiValues(String values, Collection<String> list) {
		if (values != null && !values.isEmpty()) {
			// Splits on single spaces only, so "A  B" also adds an empty entry between A and B.
			for (String value : values.split(" "))
				list.add(value);
		}
	}
	
	/**
	 * Returns null for an id not created so far.
	 */
	public static MOFElement getObjectById(String id) {
		return objectsById.get(id);
	}

}
