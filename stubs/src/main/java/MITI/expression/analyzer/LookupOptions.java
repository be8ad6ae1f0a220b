// Stand-in for the host's lookup options: what an expression analyzer asks a subclass to find
// (a name read from an element node, or a position), and how the name was written.
package MITI.expression.analyzer;

import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;

import java.util.List;

public class LookupOptions
{
	private final MIRElementNode node;
	private final String name;
	private final String dataType;
	private final String description;
	private final int position;
	private final boolean positionBased;
	private final boolean quoted;
	private final boolean star;
	private final boolean ambiguous;
	private final boolean alias;

	public LookupOptions(MIRElementNode node, String name, String dataType, String description, int position,
			boolean positionBased, boolean quoted, boolean hasStar, boolean ambiguous, boolean alias)
	{
		this.node = node;
		this.name = name;
		this.dataType = dataType;
		this.description = description;
		this.position = position;
		this.positionBased = positionBased;
		this.quoted = quoted;
		this.star = hasStar;
		this.ambiguous = ambiguous;
		this.alias = alias;
	}

	/** The last name part of the node names the element. */
	public LookupOptions(MIRElementNode node, boolean positionBased) { this(node, positionBased, false, false); }

	/** With hierarchies, the parts after the first (the classifier's) form a dotted name, e.g. "address.city". */
	public LookupOptions(MIRElementNode node, boolean positionBased, boolean hasStar, boolean supportHierarchies)
	{
		this(node, nameOf(node, supportHierarchies), node.getDataType(), null, node.getPosition(), positionBased,
				lastQuoted(node), hasStar, false, false);
	}

	private static String nameOf(MIRElementNode node, boolean hierarchies)
	{
		List<MIRElementNamePart> parts = node.getElementNamePartByPosition();
		if (parts.isEmpty())
			return node.getName();
		if (!hierarchies || parts.size() < 3)
			return parts.get(parts.size() - 1).getName();
		StringBuilder name = new StringBuilder();
		for (MIRElementNamePart part : parts.subList(1, parts.size()))
			name.append(name.length() == 0 ? "" : ".").append(part.getName());
		return name.toString();
	}

	private static boolean lastQuoted(MIRElementNode node)
	{
		List<MIRElementNamePart> parts = node.getElementNamePartByPosition();
		return !parts.isEmpty() && parts.get(parts.size() - 1).getQuoted();
	}

	public MIRElementNode getNode() { return node; }

	public String getName() { return name; }

	public String getDataType() { return dataType; }

	public String getDescription() { return description; }

	public int getPosition() { return position; }

	public boolean isPositionBased() { return positionBased; }

	public boolean isQuoted() { return quoted; }

	public boolean hasStar() { return star; }

	public boolean isAmbiguous() { return ambiguous; }

	public boolean isAlias() { return alias; }
}
