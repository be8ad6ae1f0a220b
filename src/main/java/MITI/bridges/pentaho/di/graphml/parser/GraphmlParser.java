/*
 * SAX handler that turns GraphML node, edge and key elements into items and hands each finished
 * item to a shared GraphmlRepository. startElement pushes a new item on a stack. A data element
 * inside an open item has its text collected only when the repository supports its key or all
 * attributes are read, and endElement stores that text as a property of the item on top. On the
 * closing node, edge or key tag the item is popped and added to the repository; in debug mode it
 * is also kept in lists that dump writes to CSV files along with the ignored data keys.
 */
package MITI.bridges.pentaho.di.graphml.parser;

import MITI.bridges.pentaho.di.PentahoDataIntegrationImportBridge;
import MITI.bridges.pentaho.di.debug.Table;
import MITI.bridges.pentaho.di.graphml.parser.objects.AbstractItem;
import MITI.bridges.pentaho.di.graphml.parser.objects.BaseNodeItem;
import MITI.bridges.pentaho.di.graphml.parser.objects.EdgeItem;
import MITI.bridges.pentaho.di.graphml.parser.objects.KeyItem;
import MITI.messages.MIRModelBridge.BLIB;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser that reads GraphML XML file and stores nodes
 * Parser build upon SAX parser
 */
public class GraphmlParser extends DefaultHandler
{
	private GraphmlRepository			repository;
	/**
	 * Attribute names of data keys skipped during parsing, reported only by dump.
	 */
	private Set<String>				ignoredDataKeys	= new HashSet<>();
	
	/**
	 * Filled only in debug mode, for dump.
	 */
	private final List<BaseNodeItem>	nodes			= new LinkedList<BaseNodeItem>();
	private final List<EdgeItem>		edges			= new LinkedList<EdgeItem>();
	private final List<KeyItem>			keys			= new LinkedList<KeyItem>();

	/**
	 * Collects the text of the data element being read; cleared after each one.
	 */
	StringBuilder						sbuilder		= new StringBuilder();

	/**
	 * Items whose element is still open; the top one receives data properties.
	 */
	Stack<AbstractItem>					objectStack		= new Stack<AbstractItem>();

	/**
	 * Parser can be attached to repository that already may contain nodes
	 * @param r
	 */
	public GraphmlParser(GraphmlRepository r)
	{
		repository = r;
	}

	private class data
	{
		public String	name;
		public String	value;
	}

	/**
	 * Non-null only while inside a data element whose key is being read.
	 */
	private data	dataItem	= null;

	@Override
	public void characters(char ch[], int start, int length) throws SAXException
	{
		// Text outside an open item, or inside a skipped data element, is dropped.
		if (objectStack.size() > 0 && dataItem != null)
		{
			sbuilder.append(ch, start, length);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if (objectStack.size() > 0)
		{
			if (qName.equals("data"))
			{
				if (dataItem != null)
				{
					// The property is stored under the key id taken from the data element, not
					// under the key's attribute name.
					dataItem.value = sbuilder.toString();
					sbuilder.setLength(0);
					objectStack.peek().addProperty(dataItem.name, dataItem.value);
					dataItem = null;
				}
			}
			AbstractItem top = null;
			// The item is registered only when its element closes, so all its data properties are
			// already set.
			if (qName.equals("node") || qName.equals("edge") || qName.equals("key"))
			{
				top = objectStack.pop();
				repository.addBaseNode(top);
				if (PentahoDataIntegrationImportBridge.isDebug())
				{
					if (qName.equals("node"))
						nodes.add((BaseNodeItem) top);
					if (qName.equals("edge"))
						edges.add((EdgeItem) top);
					if (qName.equals("key"))
						keys.add((KeyItem) top);
				}
			}
		}

	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		AbstractItem i = null;
		if (qName.equals("node"))
		{
			String id = attributes.getValue("id");
			i = new BaseNodeItem(id);
		}
		if (qName.equals("edge"))
		{
			String id = attributes
			    .getValue("id");
			String source = attributes.getValue("source");
			String target = attributes.getValue("target");
			String label = attributes.getValue("label");
			i = new EdgeItem(id, source, target, label);
		}
		if (qName.equals("key"))
		{
			String attrName = attributes.getValue("attr.name");
			String attrType = attributes.getValue("attr.type");
			String attr_for = attributes
			    .getValue("for");
			// A key element lacking attr.name, attr.type or for creates no item.
			if (attrName != null && attrType != null && attr_for != null)
			{
				String id = attributes
				    .getValue("id");
				i = new KeyItem(id, attrName, attrType, attr_for);
			}
		}

		if (objectStack.size() > 0)
		{
			if (qName.equals("data"))
			{
				// need to check key here
				String id = attributes
				    .getValue("key");

				// Key ids are looked up among key items already registered, so a key element must
				// close before data using it for this check to pass.
				if (repository.isSupportedPropertyId(id) || PentahoDataIntegrationImportBridge.isReadAllAttributes())
				{
					dataItem = new data();
					dataItem.name = id;
				}
				else
				{
					// A skipped key is recorded by attribute name, or by its id when no key item
					// matches.
					ignoredDataKeys.add(repository.getAttributeNameById(id));
				}
			}
		}
		if (i != null)
			objectStack.push(i);

	}

	/**
	 * Writes nothing unless debug mode is on. Files go to fileDir joined with a backslash, each
	 * item becomes one row keyed by its id with a column for every property name met, and an
	 * IOException is logged rather than thrown.
	 */
	public void dump(String fileDir)
	{
		if (!PentahoDataIntegrationImportBridge.isDebug())
			return;
		Table table = new Table();
		BufferedWriter bufWriter = null;
		File file = new File(fileDir + "\\IgnoredKeys.csv");
		try
		{
			bufWriter = new BufferedWriter(new FileWriter(file));
			for (String k : ignoredDataKeys)
			{
				table.addItem("ignoredKey", k, k);
			}
			bufWriter.write(table.toCSV());
			bufWriter.write("\r\n");
			bufWriter.flush();
		}
		catch (IOException e)
		{
			BLIB.DBG_DEBUG.log(e, e.getMessage());
		}

		File fileNodes = new File(fileDir + "\\ParsedNodes.csv");
		Table tableNodes = new Table();
		try
		{
			bufWriter = new BufferedWriter(new FileWriter(fileNodes));
			for (BaseNodeItem i : nodes)
			{
				String id = i.getId();
				String rowid = id;
				tableNodes.addItem("id", rowid, id);
				tableNodes.addItem("tag", rowid, i.getKeyName());
				for (Map.Entry entry : i.getProperties().entrySet())
				{
					tableNodes.addItem((String) entry.getKey(), rowid, (String) entry.getValue());
				}
			}
			bufWriter.write(tableNodes.toCSV());
			bufWriter.write("\r\n");
			bufWriter.flush();
			File fileEdges = new File(fileDir + "\\ParsedEdges.csv");
			bufWriter = new BufferedWriter(new FileWriter(fileEdges));
			Table tableEdges = new Table();
			for (EdgeItem i : edges)
			{
				String id = i.getId();
				String rowid = id;
				tableEdges.addItem("id", rowid, id);
				tableEdges.addItem("tag", rowid, i.getKeyName());
				tableEdges.addItem("source", rowid, i.getSource());
				tableEdges.addItem("target", rowid, i.getTarget());
				tableEdges.addItem("label", rowid, i.getLabel());
				tableEdges.addItem("text", rowid, i.getText());

				for (Map.Entry entry : i.getProperties().entrySet())
				{
					tableEdges.addItem((String) entry.getKey(), rowid, (String) entry.getValue());
				}
			}
			bufWriter.write(tableEdges.toCSV());
			bufWriter.flush();
		}
		catch (IOException e)
		{
			BLIB.DBG_DEBUG.log(e, e.getMessage());
		}

	}
}
