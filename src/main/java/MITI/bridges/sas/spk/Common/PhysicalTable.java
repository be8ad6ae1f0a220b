package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Physical Table" objects.
 */
public class PhysicalTable extends RelationalTable {
	/**
	 * Strings default to empty and all three flags to false.
	 */
	private String	DBMSType = "";
	private boolean isCompressed = false;
	private boolean isDBMSView = false;
	private boolean isEncrypted = false;
	private String	SASTableName = "";
	
	/**
	 * @return the dBMSType
	 */
	public String getDBMSType() {
		return DBMSType;
	}
	/**
	 * @param dbmsType the dBMSType to set
	 */
	public void setDBMSType(String dbmsType) {
		DBMSType = dbmsType;
	}
	/**
	 * @return the isCompressed
	 */
	public boolean isCompressed() {
		return isCompressed;
	}
	/**
	 * @param isCompressed the isCompressed to set
	 */
	public void setCompressed(boolean isCompressed) {
		// Bean-style setter for isCompressed; the other flags follow the same pattern.
		this.isCompressed = isCompressed;
	}
	/**
	 * @return the isDBMSView
	 */
	public boolean isDBMSView() {
		return isDBMSView;
	}
	/**
	 * @param isDBMSView the isDBMSView to set
	 */
	public void setDBMSView(boolean isDBMSView) {
		this.isDBMSView = isDBMSView;
	}
	/**
	 * @return the isEncrypted
	 */
	public boolean isEncrypted() {
		return isEncrypted;
	}
	/**
	 * @param isEncrypted the isEncrypted to set
	 */
	public void setEncrypted(boolean isEncrypted) {
		this.isEncrypted = isEncrypted;
	}
	/**
	 * @return the sASTableName
	 */
	public String getSASTableName() {
		return SASTableName;
	}
	/**
	 * @param sastableName the sASTableName to set
	 */
	public void setSASTableName(String sastableName) {
		// Stored as given; the inherited TableName is a separate field and is not changed.
		SASTableName = sastableName;
	}
}
