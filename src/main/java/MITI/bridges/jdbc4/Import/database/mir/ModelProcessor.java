package MITI.bridges.jdbc4.Import.database.mir;

import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds and post-processes the model of a database import.
 */
public class ModelProcessor
{
	/**
	 * Drops the candidate schemas of the model's store connections: the connection packages made
	 * for a possible source that in the end received no table, view or file.
	 */
	public static void postProcessCandidateSchemas(MIRStoreModel model)
	{
		for (MIRStoreConnection connection : model.getStoreConnections())
		{
			List<MIRConnectionPackage> empty = new ArrayList<MIRConnectionPackage>();
			for (MIRConnectionPackage pack : connection.getConnectionPackages())
				if (pack.getNamespaceElementCount() == 0)
					empty.add(pack);
			for (MIRConnectionPackage pack : empty)
			{
				pack.removeStoreConnection();
				pack.delete();
			}
		}
	}
}
