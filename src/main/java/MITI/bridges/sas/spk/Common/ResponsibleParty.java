package MITI.bridges.sas.spk.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * The Java class will hold the SAS "Responsible Party" objects.
 */
public class ResponsibleParty extends SecondaryType {
	/**
	 * Role defaults to empty; the objects list starts empty and is returned by reference.
	 */
	private String			Role = "";
	private List<Root>		Objects = new ArrayList<Root>();

	/**
	 * @return the role
	 */
	public String getRole() {
		return Role;
	}
	/**
	 * @param role the role to set
	 */
	public void setRole(String role) {
		Role = role;
	}
	/**
	 * @return the objects
	 */
	public List<Root> getObjects() {
		return Objects;
	}
	/**
	 * @param objects the objects to set
	 */
	public void setObjects( List<Root> objects) {
		Objects = objects;
	}
}
