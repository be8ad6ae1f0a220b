package MITI.bridges.jdbc4.Import.database.calculationview;

/**
 * A calculation view node of the projection kind: it reads one input node, keeping some of its
 * columns, and may filter its rows.
 */
public class Projection extends CalculationView {

	/** The node the projection reads. */
	private ClassifierNode inputNode;

	/** The filter expression, or null. */
	private String filter;

	public Projection() {
	}

	public Projection(String id) {
		super(id);
	}

	/**
	 * Null until setInputNode is called; neither constructor sets it.
	 */
	public ClassifierNode getInputNode() {
		return inputNode;
	}

	public void setInputNode(ClassifierNode inputNode) {
		this.inputNode = inputNode;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}
}
