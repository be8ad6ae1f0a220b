/*
 * Column subtype that adds no state; its constructor passes the id and order text on to Column.
 */
package MITI.bridges.jdbc4.Import.database.calculationview;

public class Attribute extends Column  {

	public Attribute() {
	}

	public Attribute(String id, String order) {
		super(id,order);
	}
}
