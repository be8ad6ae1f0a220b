// Stand-in for the host server's profiled object reference: the model id, object id and element
// type of an object in a profile, with its name and (for a grouped object) its group.
package MITI.server.services.common.mir;

public class ProfiledObjectDefinition
{
	private final int modelId;
	private final long objectId;
	private final short objectType;
	private final String objectName;
	private final String groupName;

	public ProfiledObjectDefinition(int modelId, long objectId, short objectType, String objectName, String groupName)
	{
		this.modelId = modelId;
		this.objectId = objectId;
		this.objectType = objectType;
		this.objectName = objectName;
		this.groupName = groupName;
	}

	public int getModelId() { return modelId; }

	public long getObjectId() { return objectId; }

	public short getObjectType() { return objectType; }

	public String getObjectName() { return objectName; }

	public String getGroupName() { return groupName; }

	/** "modelId:objectId:type", with ":group" for a grouped object. */
	public String serialize() { return modelId + ":" + objectId + ":" + objectType + (groupName == null ? "" : ":" + groupName); }

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof ProfiledObjectDefinition))
			return false;
		ProfiledObjectDefinition d = (ProfiledObjectDefinition) o;
		return modelId == d.modelId && objectId == d.objectId && objectType == d.objectType && java.util.Objects.equals(groupName, d.groupName);
	}

	@Override
	public int hashCode() { return java.util.Objects.hash(modelId, objectId, objectType, groupName); }

	@Override
	public String toString() { return serialize(); }
}
