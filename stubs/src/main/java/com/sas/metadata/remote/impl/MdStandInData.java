// Stand-in for the SAS metadata client's view of the metadata server: the objects of the stand-in
// server's XML file, read over HTTP, and the queries computed from them. The file holds
// <Repository> elements (Id, Name, Desc, MetadataCreated, MetadataUpdated) whose children are
// metadata objects in the layout of an .spk package's TransportMetadata.xml: an element per
// object, named by its type, with its attributes (a TextStore may hold StoredText as its text),
// and a child element per association holding the associated objects, in full (with Id) or as
// references (ObjRef).
package com.sas.metadata.remote.impl;

import com.sas.metadata.remote.CMetadata;
import com.sas.metadata.remote.MdException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

public class MdStandInData
{
	/** One metadata object of the file. */
	static class MdNode
	{
		String type;
		String repositoryId;
		String text = "";
		Map<String, String> attributes = new HashMap<String, String>();
		Map<String, List<String>> associations = new LinkedHashMap<String, List<String>>();
	}

	private static final Pattern PUBLIC_TYPE = Pattern.compile("@PublicType='([^']*)'");

	private final List<MdNode> repositories = new ArrayList<MdNode>();
	private final List<MdNode> objects = new ArrayList<MdNode>();
	private final Map<String, MdNode> objectsById = new HashMap<String, MdNode>();

	/** Reads the metadata of the stand-in server at host:port. */
	public static MdStandInData fetch(String host, String port, String user, String password) throws MdException
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + ":" + port + "/metadata").openConnection();
			connection.setRequestProperty("Authorization",
					"Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
			if (connection.getResponseCode() != 200)
				throw new MdException("The metadata server answered " + connection.getResponseCode() + " " + connection.getResponseMessage(), null);
			try (InputStream in = connection.getInputStream())
			{
				return new MdStandInData(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
			}
		}
		catch (MdException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new MdException("Cannot read the metadata server at " + host + ":" + port + ": " + e, e);
		}
	}

	MdStandInData(Element root)
	{
		for (Element repository : children(root))
		{
			MdNode node = read(repository, null);
			node.repositoryId = node.attributes.get("Id");
			repositories.add(node);
			for (Element object : children(repository))
				read(object, node.repositoryId);
		}
	}

	private MdNode read(Element element, String repositoryId)
	{
		MdNode node = new MdNode();
		node.type = element.getTagName();
		node.repositoryId = repositoryId;
		for (int i = 0; i < element.getAttributes().getLength(); i++)
		{
			Node attribute = element.getAttributes().item(i);
			node.attributes.put(attribute.getNodeName(), attribute.getNodeValue());
		}
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
				node.text += child.getNodeValue();
		node.text = node.text.trim();
		if (repositoryId != null)
		{
			objects.add(node);
			objectsById.put(node.attributes.get("Id"), node);
		}
		for (Element association : children(element))
		{
			List<String> ids = new ArrayList<String>();
			node.associations.put(association.getTagName(), ids);
			for (Element object : children(association))
			{
				if (object.hasAttribute("Id"))
					ids.add(read(object, repositoryId).attributes.get("Id"));
				else
					ids.add(object.getAttribute("ObjRef"));
			}
		}
		return node;
	}

	private static List<Element> children(Element element)
	{
		List<Element> result = new ArrayList<Element>();
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
			if (nodes.item(i) instanceof Element)
				result.add((Element) nodes.item(i));
		return result;
	}

	public List<CMetadata> getRepositories()
	{
		List<CMetadata> result = new ArrayList<CMetadata>();
		for (MdNode repository : repositories)
			result.add(view(repository, null));
		return result;
	}

	/** The objects of the repository of the type that the Search of options selects. */
	public List<Object> select(String repositoryId, String type, String options) throws MdException
	{
		Set<String> publicTypes = null;
		Matcher search = Pattern.compile("<XMLSELECT Search=\"([^\"]*)\"").matcher(options);
		if (search.find())
		{
			publicTypes = new HashSet<String>();
			Matcher publicType = PUBLIC_TYPE.matcher(search.group(1));
			while (publicType.find())
				publicTypes.add(publicType.group(1));
		}
		Map<String, Set<String>> templates = templates(options);
		List<Object> result = new ArrayList<Object>();
		for (MdNode node : objects)
			if (node.repositoryId.equals(repositoryId) && node.type.equals(type)
					&& (publicTypes == null || publicTypes.contains(node.attributes.getOrDefault("PublicType", ""))))
				result.add(view(node, templates));
		return result;
	}

	/** Per object type of the Templates of options, the associations it returns. */
	private static Map<String, Set<String>> templates(String options) throws MdException
	{
		Map<String, Set<String>> templates = new HashMap<String, Set<String>>();
		int start = options.indexOf("<Templates>");
		if (start < 0)
			return templates;
		try
		{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(options.substring(start)))).getDocumentElement();
			for (Element template : children(root))
			{
				Set<String> associations = new HashSet<String>();
				for (Element association : children(template))
					associations.add(association.getTagName());
				templates.put(template.getTagName(), associations);
			}
		}
		catch (Exception e)
		{
			throw new MdException("Invalid templates: " + e, e);
		}
		return templates;
	}

	/** The object as an instance of its type's class (TypeImpl), showing what the templates return. */
	MdObjectImpl view(MdNode node, Map<String, Set<String>> templates)
	{
		MdObjectImpl object;
		try
		{
			object = (MdObjectImpl) Class.forName(MdObjectImpl.class.getPackage().getName() + "." + node.type + "Impl").getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			object = new MdObjectImpl();
		}
		object.init(this, node, templates);
		return object;
	}

	MdNode get(String id)
	{
		return objectsById.get(id);
	}
}
