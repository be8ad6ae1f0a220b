package MITI.bridges.sas.spk.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * The Java class will hold the SAS "Custom Association" objects.
 */
public class CustomAssociation extends SecondaryType {
	/**
	 * Partner name defaults to empty and owning object to null; the associated list starts empty
	 * and is returned by reference.
	 */
	private String	partnerName = "";
	private Root	OwningObject = null;
	private List<Root>	AssociatedObjects = new ArrayList<Root>();
	
	/**
	 * @return the partnerName
	 */
	public String getPartnerName() {
		return partnerName;
	}
	/**
	 * @param partnerName the partnerName to set
	 */
	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}
	/**
	 * @return the owningObject
	 */
	public Root getOwningObject() {
		return OwningObject;
	}
	/**
	 * @param owningObject the owningObject to set
	 */
	public void setOwningObject( Root owningObject) {
		// Sets the owner only; the association is not added to the owner's CustomAssociations or
		// ReferencedObjects lists here.
		OwningObject = owningObject;
	}
	/**
	 * @return the associatedObjects
	 */
	public List<Root> getAssociatedObjects() {
		return AssociatedObjects;
	}
	/**
	 * @param associatedObjects the associatedObjects to set
	 */
	public void setAssociatedObjects( List<Root> associatedObjects) {
		AssociatedObjects = associatedObjects;
	}
}
