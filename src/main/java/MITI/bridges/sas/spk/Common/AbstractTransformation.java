package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Abstract Transformation" objects.
 */
public abstract class AbstractTransformation extends PrimaryType {

	/**
	 * Defaults are false, false and empty so a freshly built transformation reads as inactive, not
	 * user defined and with no role until the reader sets them.
	 */
	private boolean				IsActive = false;
	private boolean				IsUserDefined = false;
	private String				TransformRole = "";

	/**
	 * @return the isActive
	 */
	public boolean isIsActive() {
		return IsActive;
	}
	/**
	 * @param isActive the isActive to set
	 */
	public void setIsActive(boolean isActive) {
		IsActive = isActive;
	}
	/**
	 * @return the isUserDefined
	 */
	public boolean isIsUserDefined() {
		return IsUserDefined;
	}
	/**
	 * @param isUserDefined the isUserDefined to set
	 */
	public void setIsUserDefined(boolean isUserDefined) {
		IsUserDefined = isUserDefined;
	}
	/**
	 * @return the transformRole
	 */
	public String getTransformRole() {
		return TransformRole;
	}
	/**
	 * @param transformRole the transformRole to set
	 */
	public void setTransformRole(String transformRole) {
		// Stored as given; a null here replaces the empty-string default and callers that test the
		// role must then guard against null.
		TransformRole = transformRole;
	}
}
