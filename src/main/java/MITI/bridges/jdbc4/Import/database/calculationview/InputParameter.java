/*
 * Input parameter with an id, data type text, and integer length and scale parsed from strings.
 */
package MITI.bridges.jdbc4.Import.database.calculationview;

public class InputParameter {

	private String id;
  private String dataType;
	private int length;
	private int scale;

	public InputParameter(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getDataType() {
		return dataType;
	}

	public int getLength() {
		return length;
	}

	public int getScale() {
		return scale;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setLength(String length) {
		// Null gives 0; any other text must parse as an int.
		this.length = length != null ? Integer.valueOf(length) : 0;
	}

	public void setScale(String scale) {
		// Null or the literal 'NaN' gives 0; other text must parse as an int, so '2' gives 2.
		this.scale = scale != null && !"NaN".equals(scale) ? Integer.valueOf(scale) : 0;
	}
}
