/*
 * Calculation view subtype that adds no state; its constructors only forward an optional id.
 */
package MITI.bridges.jdbc4.Import.database.calculationview;

public class Join extends CalculationView {

	public Join() {
	}

	public Join(String id) {
		super(id);
	}
}
