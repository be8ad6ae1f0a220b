/*
 * Column that also holds a formula string, stored and returned unchanged by its accessors.
 */
package MITI.bridges.jdbc4.Import.database.calculationview;

public class CalculatedColumn extends Column {

	String formula;

	public CalculatedColumn() {
	}

	public CalculatedColumn(String id, String order) {
		super(id, order);
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getFormula() {
		return formula;
	}
}
