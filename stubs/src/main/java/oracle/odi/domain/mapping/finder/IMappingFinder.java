// Stand-in for the ODI SDK's IMappingFinder.
package oracle.odi.domain.mapping.finder;

import java.util.Collection;

import oracle.odi.domain.finder.IFinder;

public interface IMappingFinder extends IFinder
{
	/** The mappings of the folder of the name in the project of the code. */
	Collection findByProject(String projectCode, String folderName);
}
