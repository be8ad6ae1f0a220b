/*
 * Column that also carries an aggregation type string, stored and returned as given without any
 * checking.
 */
package MITI.bridges.jdbc4.Import.database.calculationview;

public class Measure extends Column {

	String aggregationType;

	public Measure() {
	}

	public Measure(String id, String order) {
		super(id, order);
	}

	public void setAggregationType(String aggregationType) {
		this.aggregationType = aggregationType;
	}

	public String getAggregationType() {
		return aggregationType;
	}

}
