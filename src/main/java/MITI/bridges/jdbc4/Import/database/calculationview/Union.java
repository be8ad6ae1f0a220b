/*
 * Calculation view subtype that adds no state; its constructors only forward an optional id.
 */
package MITI.bridges.jdbc4.Import.database.calculationview;

public class Union extends CalculationView {

	public Union() {
	}

	public Union(String id) {
		super(id);
	}
}
