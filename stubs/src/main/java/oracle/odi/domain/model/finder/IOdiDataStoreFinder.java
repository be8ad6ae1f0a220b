// Stand-in for the ODI SDK's IOdiDataStoreFinder.
package oracle.odi.domain.model.finder;

import java.util.Collection;

import oracle.odi.domain.finder.IFinder;

public interface IOdiDataStoreFinder extends IFinder
{
	/** The datastores of the model of the code. */
	Collection findByModel(String modelCode);
}
