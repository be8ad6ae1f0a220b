/*
 * Calculated column that also carries a data type, length, scale and expression language as raw,
 * unparsed strings. The six-argument constructor sets all four. The two-argument form leaves them
 * null until the setters fill them.
 */
package MITI.bridges.jdbc4.Import.database.calculationview;

public class CalculatedAttribute extends CalculatedColumn {

	private String dataType;
	private String expressionLanguage;
	private String length;
	private String scale;

	public CalculatedAttribute(String id, String order, String dataType, String length, String scale, String expressionLanguage){
		super(id, order);
		this.dataType = dataType;
		this.length = length;
		this.scale = scale;
		this.expressionLanguage = expressionLanguage;
	}

	public CalculatedAttribute(String id, String dataType, String length, String scale, String expressionLanguage){
		// Passes a null order, which Column treats as absent, so the order stays 0.
		this(id, null, dataType, length, scale, expressionLanguage);
	}

	public CalculatedAttribute(String id, String order) {
		super(id, order);
	}

	public String getDataType() {
		return dataType;
	}

	public String getLength() {
		return length;
	}

	public String getScale() {
		return scale;
	}

	public String getExpressionLanguage() {
		return expressionLanguage;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public void setExpressionLanguage(String expressionLanguage) {
		this.expressionLanguage = expressionLanguage;
	}
}
