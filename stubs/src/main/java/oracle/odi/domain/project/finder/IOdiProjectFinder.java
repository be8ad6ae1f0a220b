// Stand-in for the ODI SDK's IOdiProjectFinder.
package oracle.odi.domain.project.finder;

import oracle.odi.domain.finder.IFinder;
import oracle.odi.domain.project.OdiProject;

public interface IOdiProjectFinder extends IFinder
{
	/** The project of the code, or null. */
	OdiProject findByCode(String code);
}
