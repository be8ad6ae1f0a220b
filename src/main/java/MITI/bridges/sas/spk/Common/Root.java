package MITI.bridges.sas.spk.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * The Java class will hold the SAS "Root" objects.
 */
public class Root implements Comparable<Root> {
	
	/**
	 * Id and Name default to empty rather than null, so compareTo and toString work on fresh
	 * objects.
	 */
	private String		Id = "";
	private String		Name = "";
	private String		Desc = "";
	/**
	 * Timestamps are boxed Double defaulting to 0.0; setting null is allowed and would then be
	 * returned by the getters.
	 */
	private Double		MetadataCreated = 0.0;
	private Double		MetadataUpdated = 0.0;
	private List<Tree>					Trees = new ArrayList<Tree>();
	private List<CustomAssociation>		CustomAssociations = new ArrayList<CustomAssociation>();
	/**
	 * Holds associations that point at this object, kept apart from the associations it owns in
	 * CustomAssociations.
	 */
	private List<CustomAssociation>		ReferencedObjects= new ArrayList<CustomAssociation>();
	private List<ResponsibleParty>		ResponsibleParties = new ArrayList<ResponsibleParty>();
	
	/**
	 * Orders by Id only, so objects with equal Ids compare as 0 even if they differ otherwise.
	 * Throws if either Id is null.
	 */
	@Override
	/** Implementation to node sort by Id */
	public int compareTo(Root o){
		return Id.compareTo(o.getId());
	}
	@Override 
	public String toString() {
		// Output looks like: Column 'CUST_ID' A5X1, that is the simple class name, the quoted name
		// and the id.
		String simpleName = getClass().getSimpleName(); //Get "simple name"
		return simpleName + " '" + Name + "' " + Id;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return Id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		Id = id;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return Name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		Name = name;
	}
	/**
	 * @return the desc
	 */
	public String getDesc() {
		return Desc;
	}
	/**
	 * @param desc the desc to set
	 */
	public void setDesc(String desc) {
		Desc = desc;
	}
	/**
	 * @return the metadataCreated
	 */
	public Double getMetadataCreated() {
		return MetadataCreated;
	}
	/**
	 * @param metadataCreated the metadataCreated to set
	 */
	public void setMetadataCreated(Double metadataCreated) {
		MetadataCreated = metadataCreated;
	}
	/**
	 * @return the metadataUpdated
	 */
	public Double getMetadataUpdated() {
		return MetadataUpdated;
	}
	/**
	 * @param metadataUpdated the metadataUpdated to set
	 */
	public void setMetadataUpdated(Double metadataUpdated) {
		MetadataUpdated = metadataUpdated;
	}

	/**
	 * @return the trees
	 */
	public List<Tree> getTrees() {
		return Trees;
	}
	/**
	 * @param trees the trees to set
	 */
	public void setTrees( List<Tree> trees) {
		Trees = trees;
	}
	/**
	 * @return the customAssociations
	 */
	public List<CustomAssociation> getCustomAssociations() {
		return CustomAssociations;
	}
	/**
	 * @param customAssociations the customAssociations to set
	 */
	public void setCustomAssociations( List<CustomAssociation> customAssociations) {
		CustomAssociations = customAssociations;
	}
	public List<CustomAssociation> getReferencedObjects() {
		return ReferencedObjects;
	}
	public void setReferencedObjects(List<CustomAssociation> referencedObjects) {
		ReferencedObjects = referencedObjects;
	}
	/**
	 * @return the responsibleParties
	 */
	public List<ResponsibleParty> getResponsibleParties() {
		return ResponsibleParties;
	}
	/**
	 * @param responsibleParties the responsibleParties to set
	 */
	public void setResponsibleParties( List<ResponsibleParty> responsibleParties) {
		ResponsibleParties = responsibleParties;
	}
}
