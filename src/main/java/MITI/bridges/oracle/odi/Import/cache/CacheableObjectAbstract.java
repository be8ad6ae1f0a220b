package MITI.bridges.oracle.odi.Import.cache;

import MITI.sdk.MIRDate;

import oracle.odi.domain.support.AbstractRepositoryEntity;

/**
 * Wraps a repository entity so the cache can key it by resource id and invalidate it by date.
 */
public abstract class CacheableObjectAbstract {

	protected AbstractRepositoryEntity odiEntity;

	public CacheableObjectAbstract(AbstractRepositoryEntity odiEntity) {
		super();
		this.odiEntity = odiEntity;
	}

	/**
	 * Return a string containing the resource ID to be used for this object.
	 * 
	 * @param objectType
	 * @return the resource ID
	 */
	protected abstract String getResourceId(String objectType);

	/**
	 * Date passed to the cache lookup together with the resource id; lookups for the same id with
	 * a different date are handled by the cache.
	 */
	protected abstract MIRDate getLastDate();
}
