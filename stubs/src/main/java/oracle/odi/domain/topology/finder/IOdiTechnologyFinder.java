// Stand-in for the ODI SDK's IOdiTechnologyFinder.
package oracle.odi.domain.topology.finder;

import oracle.odi.domain.finder.IFinder;
import oracle.odi.domain.topology.OdiTechnology;

public interface IOdiTechnologyFinder extends IFinder
{
	/** The technology of the internal name (case-insensitive), or null. */
	OdiTechnology findByCode(String code);
}
