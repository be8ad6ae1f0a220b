// Stand-in for the ODI SDK's IOdiInterfaceFinder (ODI 11).
package oracle.odi.domain.project.finder;

import java.util.Collection;

import oracle.odi.domain.finder.IFinder;

public interface IOdiInterfaceFinder extends IFinder
{
	/** The interfaces of the folder of the name in the project of the code. */
	Collection findByProject(String projectCode, String folderName);
}
