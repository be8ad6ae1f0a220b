/*
 * Calculation view subtype that adds no state; its constructors only forward an optional id.
 */
package MITI.bridges.jdbc4.Import.database.calculationview;

public class Aggregation extends CalculationView {

	public Aggregation() {
	}

	public Aggregation(String id) {
		super(id);
	}
}
