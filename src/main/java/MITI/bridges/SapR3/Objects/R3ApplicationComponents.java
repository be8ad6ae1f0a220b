/*
 * Builds a tree of application components from rows and adds it to a model through subclass hooks.
 * initHierarchy and processHieararchies choose rootTreeId from the hierarchy rows. initComponents
 * creates one component per ref object and indexes a tree node per node id. initComponentTrees
 * then places nodes into per-tree maps, reusing the indexed nodes, and records the root. It must
 * run after both of those, because root is set only for rootTreeId and nodes get components only
 * if already indexed. importComponents walks the root tree by parent, following reference nodes
 * into other trees, and finish drops all maps.
 */
package MITI.bridges.SapR3.Objects;

import MITI.MIRException;
import MITI.messages.MIRSapR3.MBI_SAPR3;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

public abstract class R3ApplicationComponents<T extends MIRElement> extends R3ObjectContainerBase<T>
{
	public R3ApplicationComponents()
	{
		super(R3ObjectManager.R3ObjectType.ApplicationComponent);
	}

	/**
	 * One hierarchy row: its id, the id it replaces, and the tree it uses.
	 */
	private static class Hierarchy
	{
		public String id;
		public String replaces;
		public String treeId;
	}
	
	/**
	 * node is the component, set only for node ids indexed by initComponents; parentId is empty
	 * for a top-level node; refTreeId names the tree a reference node points to.
	 */
	protected static class TreeNode<T>
	{
		public T node;
		public String id;
		public String treeId;
		public String parentId;
		public String brotherId;
		public String refTreeId;
		public boolean isReference;
	}
	
	protected class ApplicationComponent
	{
		public String node_id;
		public String ref_object;
		public String ps_posid;
		public String name;
	}

	/**
	 * Tree id to (node id to node); a node id indexed in componentGuidIndex maps to the same
	 * shared node object in every tree that lists it.
	 */
	private Map<String, Map<String, TreeNode<T>>> componentTree = new TreeMap<String, Map<String, TreeNode<T>>>();
	/**
	 * Keyed by ref_object, so node ids sharing a ref object share one component.
	 */
	protected Map<String, T> componentIndex = new TreeMap<String, T>();
	protected Map<String, TreeNode<T>> componentGuidIndex = new TreeMap<String, TreeNode<T>>();	
	private Map<String, Hierarchy> hierarchies = new TreeMap<String, Hierarchy>();
	protected TreeNode<T> root;
	private String rootTreeId;
	
	/**
	 * Columns: tree id, node id, referenced tree, parent, next sibling, node type; a repeated node
	 * id overwrites the earlier row's fields on the same node.
	 */
	public void initComponentTrees(String[] cols) throws MIRException
	{
		String treeId = tryGetValue(cols, 0);
		String current = tryGetValue(cols, 1);
		String child = tryGetValue(cols, 2);
		String parent = tryGetValue(cols, 3);
		String next = tryGetValue(cols, 4);
		String node_type = tryGetValue(cols, 5);

		// The fresh node is used only when neither this tree nor componentGuidIndex knows the id.
		TreeNode<T> node = getOrCreateTreeNode(treeId, current, new TreeNode<T>());
		node.treeId = treeId;
		node.isReference = node_type.equals("REF");
        node.parentId = parent;
        node.refTreeId = child;
        node.brotherId = next;
		// The root is the non-reference top-level node of the tree chosen by processHieararchies;
		// a later matching row replaces it.
		if (node.isReference == false && treeId.equals(rootTreeId) && node.parentId.length() == 0)
		{
			root = node;
		}
	}

	/**
	 * Looks in the tree first, then adopts the node from componentGuidIndex, and only then stores
	 * newNode, so a component-bearing node keeps its component when linked.
	 */
	private TreeNode<T> getOrCreateTreeNode(String treeId, String id, TreeNode<T> newNode)
	{
		Map<String, TreeNode<T>> tree = componentTree.get(treeId);
		if (tree == null)
		{
			tree = new HashMap<String, TreeNode<T>>();
			componentTree.put(treeId, tree);
		}

		TreeNode<T> result = tree.get(id);
		if (result != null)
		{
			return result;
		}

		result = componentGuidIndex.get(id);
		if (result != null)
		{
			tree.put(id, result);
			return result;
		}

		result = newNode;
		result.id = id;
		tree.put(id, result);
		return result;
	}

	/**
	 * Columns: node id, ref object, position id, name; a repeated node id replaces its earlier
	 * tree node.
	 */
	public void initComponents(String[] cols) throws MIRException
	{
		ApplicationComponent comp = new ApplicationComponent();
		comp.node_id = tryGetValue(cols, 0);
		comp.ref_object = tryGetValue(cols, 1);
		comp.ps_posid = tryGetValue(cols, 2);
		comp.name = tryGetValue(cols, 3);
		
		T appComponent = componentIndex.get(comp.ref_object);
		if (appComponent == null)
		{
			appComponent = createComponent(comp);
			componentIndex.put(comp.ref_object, appComponent);
		}
		TreeNode<T> treeNode = new TreeNode<T>();
		treeNode.id = comp.node_id;
		treeNode.node = appComponent;
		componentGuidIndex.put(comp.node_id, treeNode);
	}
	
	/**
	 * Does nothing until a root with a component exists; each group's parent is added at model
	 * level, then its children are attached under it.
	 */
	public void importComponents(MIRModel model)
	{
		if (root == null || root.node == null)
		{
			return;
		}
		
		Map<String, Collection<TreeNode<T>>> arranged = getArrangedTrees(root.treeId);
		for(Entry<String, Collection<TreeNode<T>>> item : arranged.entrySet())
		{
			TreeNode<T> parentNode = null;
			if (item.getKey().equals(root.id))
			{
				parentNode = root;	
			}
			else
			{
				// Group keys other than the root come from getArrangedTrees, which only keys by
				// parents that carry a component.
				parentNode = componentGuidIndex.get(item.getKey());
			}			
			addAppComponent(model, parentNode.node );
			initSubComponentsInternal(parentNode, item.getValue());
		}
	}
	
	/**
	 * Attaches the children in list to parent; a reference child instead grafts the arranged
	 * groups of its referenced tree, recursing into each group.
	 */
	private void initSubComponentsInternal(TreeNode<T> parent, Collection<TreeNode<T>> list)
	{
		if (parent == null || parent.node == null)
		{
			MBI_SAPR3.WRN_APPLICATIONCOMPONENT_NOROOT.log();
			return;
		}
		for (TreeNode<T> ch : list)
		{
			if (ch.isReference)
			{
				//inspect it in the referenced tree
				if (ch.refTreeId.length() > 0)
				{
					Map<String, TreeNode<T>> refTree = componentTree.get(ch.refTreeId);
					for(Entry<String, Collection<TreeNode<T>>> item : getArrangedTrees(ch.refTreeId).entrySet())
					{
						// Each key names a node of refTree, since getArrangedTrees only keys by
						// ids found in that tree.
						TreeNode<T> refNode = refTree.get(item.getKey());
						if (refNode.node != null)
						{
							TreeNode<T> parentNode = refTree.get(refNode.parentId);
							// A top-level node, or one whose parent is outside the referenced
							// tree, hangs under the current parent, so the referenced tree is
							// grafted below it.
							if (parentNode == null || refNode.parentId.length() == 0)
							{
								addAppComponent(parent.node, refNode.node);
								
							}
							else if (parentNode.node != null)
							{
								addAppComponent(parentNode.node, refNode.node);
							}

							// Recursion passes refNode as parent, so references inside the group
							// are followed into further trees.
							initSubComponentsInternal(refNode, item.getValue());
						}
					}
				}
			}
			else
			{
				//normaly add
				if (ch.node != null && ch.parentId.length() > 0)
				{
					// Top-level nodes are skipped, which keeps a root, grouped with its own
					// children, from being added under itself.
					addAppComponent(parent.node, ch.node);
				}
			}
		}
	}

	/**
	 * Groups a tree's nodes by parent id. A node whose parent is missing or has no component is
	 * grouped under a parentless node, preferring one with a component. Empty map when the tree is
	 * unknown or has no parentless node.
	 */
	private Map<String, Collection<TreeNode<T>>> getArrangedTrees(String treeId)
	{
		Map<String, Collection<TreeNode<T>>> result = new TreeMap<String, Collection<TreeNode<T>>>();
		Map<String, TreeNode<T>> tree = componentTree.get(treeId);
		if (tree == null)
		{
			return result;
		}
		
		TreeNode<T> root = null;
		for (TreeNode<T> e : tree.values())
		{
			// With several parentless nodes, one with a component is preferred; otherwise the
			// pick follows HashMap order.
			if (e.parentId.length() == 0 && (root == null || e.node != null))
			{				
				root = e;
				if (e.node != null)
				{
					break;
				}
			}
		}
		if (root == null)
		{
			return result;
		}
		
		for (TreeNode<T> e : tree.values())
		{
			TreeNode<T> parentNode = tree.get(e.parentId);
			// Example: A (parent ""), B (parent A), D (parent B), all with components, gives
			// {A:[A,B], B:[D]}; if B had no component, D would join A's group.
			String parentId = (parentNode == null || parentNode.node == null) ? root.id : e.parentId;
			Collection<TreeNode<T>> ch = result.get(parentId);
			if (ch == null)
			{
				ch = new ArrayList<TreeNode<T>>();
				result.put(parentId, ch);
			}
			
			ch.add(e);
		}
		return result;
	}

	/**
	 * Subclass hooks: build the model element for a row, add one at model level, and nest a child
	 * under a parent.
	 */
	abstract protected T createComponent(ApplicationComponent comp);
	abstract protected void addAppComponent(MIRModel model, T comp);
	abstract protected void addAppComponent(T parent, T child);

	/**
	 * All maps are set to null, so the container cannot be initialized or imported again
	 * afterwards.
	 */
	@Override
	public void finish()
	{
		componentTree.clear();
		componentTree = null;
		componentIndex.clear();
		componentIndex = null;		
		componentGuidIndex.clear();
		componentGuidIndex = null;		
		hierarchies.clear();
		hierarchies = null;
		root = null;		
	}	
	
	/**
	 * Columns: id, replaced id, tree id; a repeated id replaces the earlier row.
	 */
	public void initHierarchy(String[] cols)
	{
		Hierarchy h = new Hierarchy();
		h.id = tryGetValue(cols, 0);
		h.replaces = tryGetValue(cols, 1);
		h.treeId = tryGetValue(cols, 2);
		
		hierarchies.put(h.id, h);
	}	
	
	/**
	 * Example: H1 (tree T1) and H2 replacing H1 (tree T2) give rootTreeId T2. If several
	 * unreplaced rows have tree ids, the last in id order wins, and empty tree ids are ignored.
	 */
	public void processHieararchies()
	{
		Set<String> replaces = new HashSet<String>();
		for (Entry<String, Hierarchy> e : hierarchies.entrySet())
		{
			replaces.add(e.getValue().replaces);
		}
		for (Entry<String, Hierarchy> e : hierarchies.entrySet())
		{
			String k = e.getKey();
			Hierarchy h = e.getValue();
			if (replaces.contains(k) == false)
			{
				if (h.treeId.length() > 0)
				{
					rootTreeId = h.treeId;
				}
			} 
		}
	}
	
	protected abstract void cleanIndexes_internal();
}
