package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Logical Column" objects.
 */
public class LogicalColumn extends Feature {
	/**
	 * Numeric fields default to 0 and strings to empty.
	 */
	private int		ColumnLength = 0;
	private String	ColumnName = "";
	private int		ColumnType = 0;
	private String	SASFormat = "";
	private String	SASInformat = "";
	
	/**
	 * @return the columnLength
	 */
	public int getColumnLength() {
		return ColumnLength;
	}
	/**
	 * @param columnLength the columnLength to set
	 */
	public void setColumnLength(int columnLength) {
		ColumnLength = columnLength;
	}
	/**
	 * @return the columnName
	 */
	public String getColumnName() {
		// Fall back to the object's name if the column name is empty
		if(this.ColumnName.isEmpty()) {
			// An empty column name falls back to the inherited object name, e.g. name "CUST_ID"
			// with column name "" returns "CUST_ID". A null column name would throw here, so
			// setters should not pass null.
			return this.getName();
		}
		return ColumnName;
	}
	/**
	 * @param columnName the columnName to set
	 */
	public void setColumnName(String columnName) {
		ColumnName = columnName;
	}
	/**
	 * @return the columnType
	 */
	public int getColumnType() {
		return ColumnType;
	}
	/**
	 * @param columnType the columnType to set
	 */
	public void setColumnType(int columnType) {
		ColumnType = columnType;
	}
	/**
	 * @return the sASFormat
	 */
	public String getSASFormat() {
		return SASFormat;
	}
	/**
	 * @param sasFormat the sASFormat to set
	 */
	public void setSASFormat(String sasFormat) {
		SASFormat = sasFormat;
	}
	/**
	 * @return the sASInformat
	 */
	public String getSASInformat() {
		return SASInformat;
	}
	/**
	 * @param sasInformat the sASInformat to set
	 */
	public void setSASInformat(String sasInformat) {
		SASInformat = sasInformat;
	}
	
}
