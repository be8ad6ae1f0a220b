package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Primary Type" objects.
 */
public class PrimaryType extends Root {
	/**
	 * Public type defaults to empty and IsHidden to false, so objects are visible unless marked.
	 */
	private String	PublicType = "";
	private boolean IsHidden = false;
	
	/**
	 * @return the publicType
	 */
	public String getPublicType() {
		return PublicType;
	}
	/**
	 * @param publicType the publicType to set
	 */
	public void setPublicType(String publicType) {
		PublicType = publicType;
	}
	/**
	 * @return the isHidden
	 */
	public boolean isIsHidden() {
		return IsHidden;
	}
	/**
	 * @param isHidden the isHidden to set
	 */
	public void setIsHidden(boolean isHidden) {
		IsHidden = isHidden;
	}
}
