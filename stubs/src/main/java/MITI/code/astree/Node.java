// Stand-in for the host's abstract syntax tree node of parsed code: a name and child nodes.
package MITI.code.astree;

import java.util.ArrayList;
import java.util.List;

public class Node
{
	private final String name;
	private final List<Node> children = new ArrayList<>();

	public Node(String name) { this.name = name; }

	public String getName() { return name; }

	public List<Node> getChildren() { return children; }

	public Node addChild(Node child)
	{
		children.add(child);
		return this;
	}
}
