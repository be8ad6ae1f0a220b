// Stand-in for the ODI SDK's IOdiLogicalSchemaFinder.
package oracle.odi.domain.topology.finder;

import oracle.odi.domain.finder.IFinder;
import oracle.odi.domain.topology.OdiLogicalSchema;

public interface IOdiLogicalSchemaFinder extends IFinder
{
	/** The logical schema of the name, or null. */
	OdiLogicalSchema findByName(String name);
}
