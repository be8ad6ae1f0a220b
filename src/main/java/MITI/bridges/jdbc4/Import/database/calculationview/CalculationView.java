/*
 * ClassifierNode subtype that adds no state; it is the base of Join, Union, Rank, Aggregation and
 * ScriptCalculationView.
 */
package MITI.bridges.jdbc4.Import.database.calculationview;

public class CalculationView extends ClassifierNode {

	public CalculationView() {
	}

	public CalculationView(String id) {
		super(id);
	}
}
