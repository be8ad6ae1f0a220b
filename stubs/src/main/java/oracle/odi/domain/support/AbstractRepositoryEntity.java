// Stand-in for the ODI SDK's AbstractRepositoryEntity: an object of the repository with its
// internal id (null until the object is persisted).
package oracle.odi.domain.support;

public abstract class AbstractRepositoryEntity
{
	private Number internalId;

	public Number getInternalId() { return internalId; }

	/** Set by the stand-in repository when it loads or persists the object. */
	public void setInternalId(Number internalId) { this.internalId = internalId; }
}
