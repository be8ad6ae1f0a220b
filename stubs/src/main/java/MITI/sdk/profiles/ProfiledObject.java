// Stand-in for the host's profiled object: a model object as a profiler sees it (its model id,
// object id, element type and name) with the name of its profile entity.
package MITI.sdk.profiles;

import MITI.server.services.common.mir.ProfiledObjectDefinition;

public class ProfiledObject
{
	private final ProfiledObjectDefinition definition;
	private final String entityName;

	public ProfiledObject(ProfiledObjectDefinition definition, String entityName)
	{
		this.definition = definition;
		this.entityName = entityName;
	}

	public ProfiledObjectDefinition getObjectDefinition() { return definition; }

	public String getEntityName() { return entityName; }

	@Override
	public boolean equals(Object o) { return o instanceof ProfiledObject && definition.equals(((ProfiledObject) o).definition); }

	@Override
	public int hashCode() { return definition.hashCode(); }
}
