package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Column" objects.
 */
public class Column extends LogicalColumn {
	
	/**
	 * Positions and lengths default to 0, which cannot be told apart from a real zero value read
	 * from metadata.
	 */
	private int		BeginPosition = 0;
	private int		EndPosition = 0;
	private boolean	IsDiscrete = false;
	private boolean	IsNullable = false;
	private String	SASAttribute = "";
	private int		SASColumnLength = 0;
	private String	SASColumnName = "";
	private String	SASColumnType = "";
	private String	SASExtendedColumnType = "";
	/**
	 * Extended length, precision and scale are held as double although column length is an int.
	 */
	private double	SASExtendedLength = 0;
	private double	SASPrecision = 0;
	private double	SASScale = 0;
	/**
	 * Back reference to the owning classifier; null until set, and nothing here adds this column
	 * to that classifier's column list.
	 */
	private Classifier	Table = null;
	
	/**
	 * @return the beginPosition
	 */
	public int getBeginPosition() {
		return BeginPosition;
	}
	/**
	 * @param beginPosition the beginPosition to set
	 */
	public void setBeginPosition(int beginPosition) {
		BeginPosition = beginPosition;
	}
	/**
	 * @return the endPosition
	 */
	public int getEndPosition() {
		return EndPosition;
	}
	/**
	 * @param endPosition the endPosition to set
	 */
	public void setEndPosition(int endPosition) {
		EndPosition = endPosition;
	}
	/**
	 * @return the isDiscrete
	 */
	public boolean isIsDiscrete() {
		return IsDiscrete;
	}
	/**
	 * @param isDiscrete the isDiscrete to set
	 */
	public void setIsDiscrete(boolean isDiscrete) {
		IsDiscrete = isDiscrete;
	}
	/**
	 * @return the isNullable
	 */
	public boolean isIsNullable() {
		return IsNullable;
	}
	/**
	 * @param isNullable the isNullable to set
	 */
	public void setIsNullable(boolean isNullable) {
		IsNullable = isNullable;
	}
	/**
	 * @return the sASAttribute
	 */
	public String getSASAttribute() {
		return SASAttribute;
	}
	/**
	 * @param sasAttribute the sASAttribute to set
	 */
	public void setSASAttribute(String sasAttribute) {
		SASAttribute = sasAttribute;
	}
	/**
	 * @return the sASColumnLength
	 */
	public int getSASColumnLength() {
		return SASColumnLength;
	}
	/**
	 * @param sASColumnLength the sASColumnLength to set
	 */
	public void setSASColumnLength(int sASColumnLength) {
		SASColumnLength = sASColumnLength;
	}
	/**
	 * @return the sASColumnName
	 */
	public String getSASColumnName() {
		return SASColumnName;
	}
	/**
	 * @param sasColumnName the sASColumnName to set
	 */
	public void setSASColumnName(String sasColumnName) {
		SASColumnName = sasColumnName;
	}
	/**
	 * @return the sASColumnType
	 */
	public String getSASColumnType() {
		return SASColumnType;
	}
	/**
	 * @param sasColumnType the sASColumnType to set
	 */
	public void setSASColumnType(String sasColumnType) {
		SASColumnType = sasColumnType;
	}
	/**
	 * @return the sASExtendedColumnType
	 */
	public String getSASExtendedColumnType() {
		return SASExtendedColumnType;
	}
	/**
	 * @param sasExtendedColumnType the sASExtendedColumnType to set
	 */
	public void setSASExtendedColumnType(String sasExtendedColumnType) {
		SASExtendedColumnType = sasExtendedColumnType;
	}
	/**
	 * @return the sASExtendedLength
	 */
	public double getSASExtendedLength() {
		return SASExtendedLength;
	}
	/**
	 * @param sASExtendedLength the sASExtendedLength to set
	 */
	public void setSASExtendedLength(double sASExtendedLength) {
		SASExtendedLength = sASExtendedLength;
	}
	/**
	 * @return the sASPrecision
	 */
	public double getSASPrecision() {
		return SASPrecision;
	}
	/**
	 * @param sASPrecision the sASPrecision to set
	 */
	public void setSASPrecision(double sASPrecision) {
		SASPrecision = sASPrecision;
	}
	/**
	 * @return the sASScale
	 */
	public double getSASScale() {
		return SASScale;
	}
	/**
	 * @param sASScale the sASScale to set
	 */
	public void setSASScale(double sASScale) {
		SASScale = sASScale;
	}	
	/**
	 * @return the table
	 */
	public Classifier getTable() {
		return Table;
	}
	/**
	 * @param table the table to set
	 */
	public void setTable( Classifier table ) {
		// Only this side of the link is set; keeping Table and the classifier's Columns in step is
		// left to the caller.
		Table = table;
	}

}
