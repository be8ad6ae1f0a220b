// Stand-in for the ODI SDK's IOdiEntityManager: finders over the repository's entities, and
// persist() of new ones (written to the repository when the transaction commits).
package oracle.odi.core.persistence;

import oracle.odi.domain.finder.IFinder;

public interface IOdiEntityManager
{
	IFinder getFinder(Class entityClass);

	void persist(Object entity);
}
