// Stand-in for the host's schema checksum: how many objects a schema holds and when it last
// changed, to tell whether a cached import is still current.
package MITI.bridges.sql;

import MITI.sdk.MIRDate;

public class SchemaChecksumData
{
	private long objectsCount;
	private MIRDate lastModificationDate;

	public SchemaChecksumData() { }

	public SchemaChecksumData(long objectsCount, MIRDate lastModificationDate)
	{
		this.objectsCount = objectsCount;
		this.lastModificationDate = lastModificationDate;
	}

	public long getObjectsCount() { return objectsCount; }

	public void setObjectsCount(long count) { objectsCount = count; }

	public MIRDate getLastModificationDate() { return lastModificationDate; }

	public void setLastModificationDate(MIRDate date) { lastModificationDate = date; }
}
