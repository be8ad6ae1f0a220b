package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Directory" objects.
 */
public class Directory extends ContentLocation {
	/**
	 * Name and role default to empty strings.
	 */
	private String	DirectoryName = "";
	private String	DirectoryRole = "";
	/**
	 * Directories count as relative unless set otherwise, so an unset flag reads as relative.
	 */
	private boolean isRelative = true;
	/**
	 * @return the directoryName
	 */
	public String getDirectoryName() {
		return DirectoryName;
	}
	/**
	 * @param directoryName the directoryName to set
	 */
	public void setDirectoryName(String directoryName) {
		DirectoryName = directoryName;
	}
	/**
	 * @return the directoryRole
	 */
	public String getDirectoryRole() {
		return DirectoryRole;
	}
	/**
	 * @param directoryRole the directoryRole to set
	 */
	public void setDirectoryRole(String directoryRole) {
		DirectoryRole = directoryRole;
	}
	/**
	 * @return the isRelative
	 */
	public boolean isRelative() {
		return isRelative;
	}
	/**
	 * @param isRelative the isRelative to set
	 */
	public void setRelative(boolean isRelative) {
		// Setter for the isRelative flag, named in bean style as setRelative to match isRelative.
		this.isRelative = isRelative;
	}
}
