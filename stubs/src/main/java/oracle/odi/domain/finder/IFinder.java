// Stand-in for the ODI SDK's IFinder, the common type of the entity finders.
package oracle.odi.domain.finder;

import java.util.Collection;

public interface IFinder
{
	Collection findAll();
}
