/*
 * CalculatedColumn subtype that adds no state; its constructors only forward the id and order.
 */
package MITI.bridges.jdbc4.Import.database.calculationview;

public class CalculatedMeasure extends CalculatedColumn {

	public CalculatedMeasure() {
	}

	public CalculatedMeasure(String id, String order) {
		super(id, order);
	}
}
