// Stand-in for the ODI SDK's IMapComponent: a component of a mapping with its attributes.
package oracle.odi.domain.mapping;

import java.util.List;

public interface IMapComponent
{
	String getName();

	List<MapAttribute> getAttributes();
}
