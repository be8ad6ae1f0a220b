package MITI.bridges.sas.spk.Common;

/**
 * The Java class will hold the SAS "Relational Table" objects.
 */
public class RelationalTable extends DataTable {
	/**
	 * Defaults to empty until a member type is set.
	 */
	private String	MemberType = "";
	
	/**
	 * @return the memberType
	 */
	public String getMemberType() {
		return MemberType;
	}
	/**
	 * @param memberType the memberType to set
	 */
	public void setMemberType(String memberType) {
		MemberType = memberType;
	}
}
