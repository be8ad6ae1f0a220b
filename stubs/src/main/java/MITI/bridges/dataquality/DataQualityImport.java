// Stand-in for the host's data quality source interface: what a bridge implements so that the data
// quality manager can connect to its source, open objects and read sample rows from them.
package MITI.bridges.dataquality;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.DataQualityQueryOptions;

public interface DataQualityImport
{
	Object connect() throws MIRException;

	void disconnect(Object connection) throws MIRException;

	DataSampler getDataSampler(String[] objectId, Object sourceMetadata, Object connection, long sampleSize, String destinationResourceId)
			throws MIRException;

	ObjectMetadata open(String[] objectId, String sourceTypeId, Object connection, long sampleSize, String customProviderSpecificData,
			DataQualityQueryOptions.DataQualityQueryType queryType) throws MIRException;

	void close(String[] objectId, Object resultObject) throws MIRException;
}
