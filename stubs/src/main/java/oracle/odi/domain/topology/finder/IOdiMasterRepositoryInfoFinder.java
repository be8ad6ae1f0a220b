// Stand-in for the ODI SDK's IOdiMasterRepositoryInfoFinder.
package oracle.odi.domain.topology.finder;

import oracle.odi.domain.finder.IFinder;
import oracle.odi.domain.topology.OdiMasterRepositoryInfo;

public interface IOdiMasterRepositoryInfoFinder extends IFinder
{
	OdiMasterRepositoryInfo find();
}
