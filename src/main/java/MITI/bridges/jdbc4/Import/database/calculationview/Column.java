/*
 * Column of a classifier node with an id, a display order, a hidden flag and a back reference to
 * its owning node, which ClassifierNode.addColumn sets.
 */
package MITI.bridges.jdbc4.Import.database.calculationview;

public class Column {
	
	private String id;

	private int order;
	
	private boolean hidden;
	
	ClassifierNode parent;

	public Column() {
	}

	public Column(String id) {
		this.setId(id);
	}

	/**
	 * Order text is trimmed and parsed, so ' 3 ' gives 3. Null or empty text leaves 0, and
	 * non-numeric text throws NumberFormatException.
	 */
	public Column(String id, String orderString) {
		this.setId(id);

		if (orderString != null && !orderString.isEmpty()) {
			int order = Integer.parseInt(orderString.trim());
			this.setOrder(order);
		}
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public String getId() {
		return id;
	}

	public int getOrder() {
		return order;
	}

	public boolean getHidden() {
		return hidden;
	}

	public ClassifierNode getParent() {
		return parent;
	}
}
