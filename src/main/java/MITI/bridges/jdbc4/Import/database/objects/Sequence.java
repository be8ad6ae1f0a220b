/*
 * Holds a sequence's definition as text. Start and increment are fixed when the object is built,
 * while the bounds and cache are set later, and null strings become "". Values stay strings, so no
 * numeric range or overflow is checked here, and an unset bound reads as "". Cycling starts false.
 */
package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A sequence: its start, increment, bounds, cycling and cache, and the type of its values.
 */
public class Sequence extends TypedSchemaObject {

	private final String startValue;
	private final String increment;
	private String minValue = "";
	private String maxValue = "";
	private boolean cycleOption = false;
	private String cacheOption = "";

	/**
	 * The type, size and scale of the values come from the TypedSchemaObject setters, not from
	 * this constructor.
	 */
	public Sequence(String catalogName, String schemaName, String name, String startValue, String increment) {
		super(catalogName, schemaName, name);
		this.startValue = getNameString(startValue);
		this.increment = getNameString(increment);
	}

	public String getStartValue() {
		return startValue;
	}

	public String getIncrement() {
		return increment;
	}

	public String getMinValue() {
		return minValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = getNameString(minValue);
	}

	public String getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = getNameString(maxValue);
	}

	public boolean isCycleOption() {
		return cycleOption;
	}

	public void setCycleOption(boolean cycleOption) {
		this.cycleOption = cycleOption;
	}

	public String getCacheOption() {
		return cacheOption;
	}

	public void setCacheOption(String cacheOption) {
		this.cacheOption = getNameString(cacheOption);
	}

}
