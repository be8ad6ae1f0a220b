// Stand-in for the ODI SDK's IOdiFolderFinder.
package oracle.odi.domain.project.finder;

import java.util.Collection;

import oracle.odi.domain.finder.IFinder;

public interface IOdiFolderFinder extends IFinder
{
	/** The folders (at any depth) of the project of the code. */
	Collection findByProject(String projectCode);
}
