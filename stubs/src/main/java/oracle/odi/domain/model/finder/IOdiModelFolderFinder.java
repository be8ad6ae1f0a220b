// Stand-in for the ODI SDK's IOdiModelFolderFinder.
package oracle.odi.domain.model.finder;

import oracle.odi.domain.finder.IFinder;

public interface IOdiModelFolderFinder extends IFinder
{
}
