// Stand-in for the ODI SDK's IOdiModelFinder.
package oracle.odi.domain.model.finder;

import oracle.odi.domain.finder.IFinder;
import oracle.odi.domain.model.OdiModel;

public interface IOdiModelFinder extends IFinder
{
	/** The model of the code, or null. */
	OdiModel findByCode(String code);
}
