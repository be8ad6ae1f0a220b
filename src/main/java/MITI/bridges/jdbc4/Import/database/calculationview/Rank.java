/*
 * Calculation view subtype that adds no state; its constructors only forward an optional id.
 */
package MITI.bridges.jdbc4.Import.database.calculationview;

public class Rank extends CalculationView {

	public Rank() {
	}

	public Rank(String id) {
		super(id);
	}

}
