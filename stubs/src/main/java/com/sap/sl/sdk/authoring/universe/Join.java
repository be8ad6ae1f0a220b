// Stand-in for the semantic layer SDK's data foundation join: its SQL expression, the two tables
// it joins and its cardinality ("11", "1N", "N1", "NN").
package com.sap.sl.sdk.authoring.universe;

public class Join
{
	private String expression;
	private String leftTable;
	private String rightTable;
	private String cardinality = "NN";
	private boolean outer;

	public Join(String leftTable, String rightTable, String expression)
	{
		this.leftTable = leftTable;
		this.rightTable = rightTable;
		this.expression = expression;
	}
	public String getExpression() { return expression; }
	public String getLeftTable() { return leftTable; }
	public String getRightTable() { return rightTable; }
	public String getCardinality() { return cardinality; }
	public void setCardinality(String cardinality) { this.cardinality = cardinality; }
	/** True for a left outer join. */
	public boolean isOuter() { return outer; }
	public void setOuter(boolean outer) { this.outer = outer; }
}
