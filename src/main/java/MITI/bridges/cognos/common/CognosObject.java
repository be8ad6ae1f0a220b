package MITI.bridges.cognos.common;

import MITI.sdk.MIRDate;

/**
 * Common identity for connections, base modules and data source schemas. ConnectionsList persists
 * only name, storeID and searchPath, and on load sets defaultName from name. The other fields are
 * not kept in that file.
 */
public abstract class CognosObject {
	private MIRDate creationTime;
	private String defaultName;
	private MIRDate modificationTime;
	private String name;
	private CognosObject owner;
	private CognosObject parent;
	/**
	 * ConnectionsList lookups call equals on this value, so a stored object with a null searchPath
	 * makes those lookups throw.
	 */
	private String searchPath;
	private String storeID;

	/**
	 * @return the creationTime
	 */
	public MIRDate getCreationTime() {
		return creationTime;
	}

	/**
	 * @param creationTime
	 *            the creationTime to set
	 */
	public void setCreationTime(final MIRDate creationTime) {
		this.creationTime = creationTime;
	}

	/**
	 * @return the defaultName
	 */
	public String getDefaultName() {
		return defaultName;
	}

	/**
	 * @param defaultName
	 *            the defaultName to set
	 */
	public void setDefaultName(final String defaultName) {
		this.defaultName = defaultName;
	}

	/**
	 * @return the modificationTime
	 */
	public MIRDate getModificationTime() {
		return modificationTime;
	}

	/**
	 * @param modificationTime
	 *            the modificationTime to set
	 */
	public void setModificationTime(final MIRDate modificationTime) {
		this.modificationTime = modificationTime;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return the owner
	 */
	public CognosObject getOwner() {
		return owner;
	}

	/**
	 * @param owner
	 *            the owner to set
	 */
	public void setOwner(final CognosObject owner) {
		this.owner = owner;
	}

	/**
	 * @return the parent
	 */
	public CognosObject getParent() {
		return parent;
	}

	/**
	 * @param parent
	 *            the parent to set
	 */
	public void setParent(final CognosObject parent) {
		this.parent = parent;
	}

	/**
	 * @return the searchPath
	 */
	public String getSearchPath() {
		return searchPath;
	}

	/**
	 * @param searchPath
	 *            the searchPath to set
	 */
	public void setSearchPath(final String searchPath) {
		this.searchPath = searchPath;
	}

	/**
	 * @return the storeID
	 */
	public String getStoreID() {
		return storeID;
	}

	/**
	 * @param storeID
	 *            the storeID to set
	 */
	public void setStoreID(final String storeID) {
		this.storeID = storeID;
	}
}
