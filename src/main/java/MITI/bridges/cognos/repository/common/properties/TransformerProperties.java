/*
 * Lists the objects a transformer model draws on, as typed references built from the model's store
 * connections. Store type 4 maps to a report and type 1 to a package, each carrying the connection
 * string. Types 0 and 2 both map to a database connection whose details sit in a DBConnectionInfo
 * built from that connection. Connections of any other type are dropped. The base class gets a
 * null reference.
 */
package MITI.bridges.cognos.repository.common.properties;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.cognos.repository.common.CognosObject;
import MITI.bridges.cognos.repository.common.Reference;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

public class TransformerProperties extends ModelProperties {

	private List<Reference> references = new ArrayList<Reference>();

	public TransformerProperties(MIRStoreModel modelPropertyItem) {
		super(modelPropertyItem, null);

		SortedSet<MIRStoreConnection> connections = modelPropertyItem.getStoreConnections();
		for (MIRStoreConnection storeConnection : connections) {
			// The physical name is computed for every connection, even those of a type that is
			// then dropped.
			String physicalName = MIRBridgeLib.getPhysicalName(storeConnection);

			if (storeConnection.getStoreType() == 4) {
				Reference refItem = new Reference(physicalName, CognosObject.Type.REPORT, null, storeConnection.getConnection(), null);
				references.add(refItem);
			} else if (storeConnection.getStoreType() == 1) {
				Reference refItem = new Reference(physicalName, CognosObject.Type.PACKAGE, null, storeConnection.getConnection(), null);
				references.add(refItem);
			} else if (storeConnection.getStoreType() == 2) {
				// Connection references carry no connection string; their details are held in the
				// attached DBConnectionInfo.
				Reference refItem = new Reference(physicalName, CognosObject.Type.CONNECTION, null, null, null);
				refItem.setDBConnectionInfo(new DBConnectionInfo(storeConnection));
				references.add(refItem);
			}else if (storeConnection.getStoreType() == 0) {
				Reference refItem = new Reference(physicalName, CognosObject.Type.CONNECTION, null, null, null);
				refItem.setDBConnectionInfo(new DBConnectionInfo(storeConnection));
				references.add(refItem);
			}
		}
	}

	public List<Reference> getReferences() {
		return references;
	}
}
