// Stand-in for the host's model file reader: reads the XML that MIRMIXExport writes back into
// model objects, keeping their ids, properties, links and owners.
package MITI.sdk.mix;

import MITI.MIRException;
import MITI.sdk.MIRObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MIRMIXImport
{
	public static MIRObject load(File file) throws MIRException
	{
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			root = factory.newDocumentBuilder().parse(file).getDocumentElement();
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new MIRException("Cannot read the model file " + file + ": " + e.getMessage(), e);
		}
		if (!root.getTagName().equals(MIRMIXExport.FILE))
			throw new MIRException("Not a model file: " + file);
		Map<String, MIRObject> byId = new HashMap<>();
		List<Element> objects = new ArrayList<>();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				create((Element) n, null, byId, objects);
		for (Element e : objects) {
			MIRObject o = byId.get(e.getAttribute("id"));
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (!(n instanceof Element) || !((Element) n).getTagName().equals(MIRMIXExport.LINK))
					continue;
				MIRObject target = byId.get(((Element) n).getAttribute("ref"));
				if (target != null)
					o.getLinkMap().computeIfAbsent(((Element) n).getAttribute("role"), k -> new ArrayList<>()).add(target);
			}
		}
		return byId.get(root.getAttribute("root"));
	}

	private static void create(Element e, MIRObject parent, Map<String, MIRObject> byId, List<Element> objects) throws MIRException
	{
		MIRObject o;
		try {
			o = (MIRObject) Class.forName("MITI.sdk." + e.getAttribute("class")).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException ex) {
			throw new MIRException("Unknown model class " + e.getAttribute("class"), ex);
		}
		o.setId(Long.parseLong(e.getAttribute("id")));
		o.setParent(parent);
		byId.put(e.getAttribute("id"), o);
		objects.add(e);
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			Element child = (Element) n;
			if (child.getTagName().equals(MIRMIXExport.PROPERTY))
				o.getProperties().put(child.getAttribute("name"), value(child));
			else if (child.getTagName().equals(MIRMIXExport.OBJECT))
				create(child, o, byId, objects);
		}
	}

	/** A property value: a String, or an instance of its type made from its text. */
	private static Object value(Element property) throws MIRException
	{
		String text = property.getAttribute("value");
		String type = property.getAttribute("type");
		if (type.isEmpty())
			return text;
		try {
			Class<?> c = Class.forName(type);
			if (c == Character.class)
				return text.isEmpty() ? '\0' : text.charAt(0);
			if (c.isEnum())
				return c.getMethod("valueOf", String.class).invoke(null, text);
			try {
				return c.getMethod("valueOf", String.class).invoke(null, text);
			} catch (NoSuchMethodException e) {
				return c.getConstructor(String.class).newInstance(text);
			}
		} catch (ReflectiveOperationException e) {
			throw new MIRException("Cannot read the value of the property " + property.getAttribute("name") + ": " + text, e);
		}
	}
}
