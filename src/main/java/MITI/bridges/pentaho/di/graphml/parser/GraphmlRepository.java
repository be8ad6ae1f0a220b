package MITI.bridges.pentaho.di.graphml.parser;

import MITI.bridges.pentaho.di.PentahoDataIntegrationImportBridge;
import MITI.bridges.pentaho.di.debug.Table;
import MITI.bridges.pentaho.di.graphml.parser.objects.AbstractItem;
import MITI.bridges.pentaho.di.graphml.parser.objects.BaseNodeItem;
import MITI.bridges.pentaho.di.graphml.parser.objects.EdgeItem;
import MITI.bridges.pentaho.di.graphml.parser.objects.KeyItem;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRPentahoDataIntegration.MBI_PENTAHO;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * GraphML repository
 * Stores GraphML Generic nodes and connections and provides access to them
 * Supports data normalization by providing id/name mapping for property keys
 *
 */
public class GraphmlRepository
{
	/**
	 * Holds only nodes whose type is in nodeTypes; ids must be unique within it.
	 */
	Map<String, BaseNodeItem> allId2Node = new HashMap<>();
	/**
	 * Filtered nodes id -> Node by nodeType
	 */

	Map<String, BaseNodeItem> transformationStep = new HashMap<String, BaseNodeItem>();

	/**
	 * Edge list by source nodeId
	 */
	Map<String, List<EdgeItem>> source2Edge = new HashMap<String, List<EdgeItem>>();

	/**
	 * Edge list by target nodeId
	 */
	Map<String, List<EdgeItem>> target2Edge = new HashMap<String, List<EdgeItem>>();

	/**
	 * Nodes of any other type are dropped by addNode.
	 */
	private final Set<String>	nodeTypes		= new HashSet<String>()
												{
		                                            {
		                                                add("Transformation");
		                                                add("Transformation Step");
		                                                add("Transformation Stream field");
		                                                add("Database Column");
		                                                add("Job");
		                                                add("Job Entry");
		                                                add("File Field");
		                                                add("Database Connection");
		                                                add("SQL Query");
		                                                add("Database Table");
		                                                add("File");
		                                            }
												};

	/**
	 * Supported data keys
	 */
	private static final Set<String>	dataKeysToRead	= new HashSet<String>()
														{
		                                                    {
		                                                        add("type");
		                                                        add("name");
		                                                        add("kettleType");
		                                                        add("stepType");
		                                                        add("joinType");
		                                                        add("leftFields");
		                                                        add("rightFields");
		                                                        add("query");
		                                                        add("description");
		                                                        add("text");
		                                                        add("jobEntryType");
		                                                        add("path");
		                                                        add("databaseType");
		                                                        add("virtual");
		                                                        add("databaseName");
		                                                        add("hostName");
		                                                        add("port");
		                                                        add("operations");
		                                                        add("table");
		                                                        add("schema");
		                                                        add("lastmodified");
		                                                    }
														};

	/**
	 * Key items by id
	 */
	Map<String, KeyItem>				id2Key			= new HashMap<String, KeyItem>();

	/**
	 * Check if id is what we need 
	 * @param id
	 * @return
	 */
	public boolean isSupportedPropertyId(String id)
	{
		KeyItem k = id2Key.get(id);
		if (k != null)
		{
			String key = k.getAttrName();
			// Ids of unknown keys are unsupported, so keys must be added before the data elements
			// that use them.
			return (dataKeysToRead.contains(key));
		}
		return false;
	}
	
	/**
	 * If we know the attribute name, check if we need it to process
	 * @param attrName
	 * @return
	 */
	public boolean isSupportedPropertyName(String attrName)
	{
		 return (dataKeysToRead.contains(attrName));
	}

	/**
	 * Return real (non-id) name for id param
	 * @param id
	 * @return
	 */
	public String getAttributeNameById(String id)
	{
		KeyItem k = id2Key.get(id);
		if (k != null)
		{
			return k.getAttrName();
		}
		// An unknown id is returned unchanged as the name.
		return id;
	}
	
	public String getAttributeIdByName(String attrName, String forType)
	{
		// Linear search over all keys; if none matches both name and for, the name itself is
		// returned.
		for (KeyItem k : id2Key.values())
		{
			if (k.getAttrName().equals(attrName) && k.getFor().equals(forType))
			{
				return k.getId();
			}
		}
		return attrName;
	}

	/**
	 * Add new node, edge or key item to repository
	 * @param i
	 */
	public void addBaseNode(AbstractItem i)
	{
		// Every item is linked back to this repository, whatever its kind.
		i.setRepository(this);
		if (i instanceof BaseNodeItem)
		{
			addNode((BaseNodeItem) i);
		}
		if (i instanceof EdgeItem)
		{
			addEdge((EdgeItem) i);
		}
		if (i instanceof KeyItem)
		{
			KeyItem k = (KeyItem) i;
			id2Key.put(k.getId(), k);
		}
	}

	/**
	 * Add new edge
	 * @param item
	 */
	private void addEdge(EdgeItem item)
	{
		String source = item.getSource();
		String target = item.getTarget();

		// Each edge is indexed under both its source and its target, so the two maps hold the same
		// edge objects.
		List<EdgeItem> list = source2Edge.get(source);
		if (list == null)
		{
			list = new ArrayList<EdgeItem>();
			source2Edge.put(source, list);
		}
		list.add(item);
		list = target2Edge.get(target);
		if (list == null)
		{
			list = new ArrayList<EdgeItem>();
			target2Edge.put(target, list);
		}
		list.add(item);
	}

	/**
	 * Add new node if it conforms node type filter
	 * @param item
	 */
	private void addNode(BaseNodeItem item)
	{
		// A node whose type is not in nodeTypes, including a null type, is silently skipped.
		if (nodeTypes.contains(item.getType()))
		{
			if (allId2Node.containsKey(item.getId()))
			{
				// A second node with the same id aborts loading.
				throw new InvalidParameterException("Node " + item.getId() + " already exists");
			}
			allId2Node.put(item.getId(), item);
			String typeName = item.getType();

			if (typeName != null)
			{
				if (typeName.equals("Transformation Step"))
				{
					transformationStep.put(item.getId(), item);
				}
			}
			else
			{
				BLIB.DBG_DEBUG.log("No 'type' " + item.getId() + " node");
			}
		}
	}

	/**
	 * Return node list for that type
	 * 
	 * @param nodeType
	 * @return
	 */
	public Collection<BaseNodeItem> getNodes(String nodeType)
	{
		// Transformation steps come from their own map; other types are found by scanning all
		// nodes.
		if (nodeType.equals("Transformation Step"))
			return transformationStep.values();
		else
		{
			Collection<BaseNodeItem> ncol = new ArrayList<BaseNodeItem>();
			for (BaseNodeItem i : allId2Node.values())
			{
				String name = i.getType();
				if (name != null && name.equals(nodeType))
				{
					ncol.add(i);
				}
			}
			return ncol;
		}
	}

	/**
	 * Outgoing edge list, filtered by edge text if text is not null
	 * @param i
	 * @param text
	 * @return
	 */
	public Collection<EdgeItem> getOutgoingEdges(String i, String text)
	{
		return (getEdges(source2Edge, i, text));
	}

	/**
	 * Outgoing edge list, filtered by edge text if text is not null
	 *
	 * @param i
	 * @param text
	 * @return
	 */
	public Collection<EdgeItem> getOutgoingEdges(BaseNodeItem i, String text)
	{
		return getOutgoingEdges(i.getId(), text);
	}

	/**
	 * Incoming edge list, filtered by edge text if text is not null
	 * @param i
	 * @param text
	 * @return
	 */
	public Collection<EdgeItem> getIncomingEdges(String i, String text)
	{
		return (getEdges(target2Edge, i, text));
	}

	/**
	 * Edges of node i from the given map, filtered by edge text if text is not null
	 * @param where
	 * @param i
	 * @param text
	 * @return
	 */
	private static Collection<EdgeItem> getEdges(Map<String, List<EdgeItem>> where, String i, String text)
	{
        // With no text filter, the stored list itself is returned, or a new empty list when none
        // exists.
        List par2 = where.get(i);
		if (text == null)
		{
			if (par2 == null)
			{
				par2 = new ArrayList<EdgeItem>();
			}
			return par2;
		}
		List<EdgeItem> res = new ArrayList<EdgeItem>();
        if (par2 != null)
        {
            for (EdgeItem e : (List<EdgeItem>) par2)
            {
                // With a text filter, edges without text never match.
                if (e.getText() != null)
                {
                    if (e.getText().equals(text))
                    {
                        res.add(e);
                    }
                }
            }
        }

		return res;
	}

	/**
	 * Return Target node from edge
	 * @param e
	 * @return
	 */
	public BaseNodeItem getEdgeTargetNode(EdgeItem e)
	{
	    String nodeId = e.getTarget();
        BaseNodeItem i;
	    // An unknown target is logged, and the method still returns null for it.
	    if (!allId2Node.containsKey(nodeId))
	    {
	        MBI_PENTAHO.ERR_TARGET_NODE_IS_NOT_SUPPORTED.log(e.getText());
	    }
	    i = allId2Node.get(nodeId);
		return i;
	}

	/**
	 * Return Source node for edge
	 * @param e
	 * @return
	 */
	public BaseNodeItem getEdgeSourceNode(EdgeItem e)
	{
	    String nodeId = e.getSource();
	    BaseNodeItem i; 
        // An unknown source is logged, and the method still returns null for it.
        if (!allId2Node.containsKey(nodeId))
        {
            MBI_PENTAHO.ERR_SOURCE_NODE_IS_NOT_SUPPORTED.log(e.getText());
        }
        i = allId2Node.get(nodeId);

        return i;
	}
	
	/**
	 * Dump nodes to CSV files, one file per node type
	 * @param fileDir
	 */
	public void dump(String fileDir)
	{
		if (!PentahoDataIntegrationImportBridge.isDebug())
			return;
		Map<String, Collection<BaseNodeItem>> typeNodeCol = new HashMap<String, Collection<BaseNodeItem>>();
		for (BaseNodeItem i : allId2Node.values())
		{
			String type = i.getType();
			Collection<BaseNodeItem> ncol2 = typeNodeCol.get(type);
			if (ncol2 == null)
			{
				ncol2 = new ArrayList<BaseNodeItem>();
				typeNodeCol.put(type, ncol2);
			}
			ncol2.add(i);
		}
		// One file is written for every known type, even when no nodes of that type were loaded.
		for (String type : nodeTypes)
		{
			File fileNodes = new File(fileDir + "\\Repo " + type + ".csv");
			try
			{
				BufferedWriter bufWriter = new BufferedWriter(new FileWriter(fileNodes));

				Table table = new Table();
				if (typeNodeCol.containsKey(type))
				{
					for (BaseNodeItem i : typeNodeCol.get(type))
					{
						String id = i.getId();
						String rowid = id;
						table.addItem("id", rowid, id);
						table.addItem("tag", rowid, i.getKeyName());
						for (Map.Entry entry : i.getProperties().entrySet())
						{
							table.addItem((String) entry.getKey(), rowid, (String) entry.getValue());
						}
					}
				}
				// A write failure is ignored and the loop moves on to the next type.
				bufWriter.write(table.toCSV());
				bufWriter.write("\r\n");
				bufWriter.flush();
				bufWriter.close();
			}
			catch (IOException e)
			{

			}
		}
	}

    /**
     * Check that for all edges referenced we have nodes, report warning for nodes not found/defined
     * and drop their edge lists
     */
    public void validate() {
        // Ids are collected first, then removed, so the maps are never changed while being
        // iterated.
        Set<String> missingNodes = new HashSet<>();
        for (String nodeId : source2Edge.keySet()) {
            if (!allId2Node.containsKey(nodeId))
            {
                missingNodes.add(nodeId);
            }
        }
        for (String nodeId : target2Edge.keySet())
        {
            if (!allId2Node.containsKey(nodeId))
            {
                missingNodes.add(nodeId);
            }
        }
        for (String nodeId : missingNodes)
        {
            MBI_PENTAHO.WARN_NODE_IS_NOT_DEFINED.log(nodeId);
            // Only edge lists keyed by the missing id are dropped; the same edges still sit in the
            // other map under the peer node.
            source2Edge.remove(nodeId);
            target2Edge.remove(nodeId);
        }
    }
}
