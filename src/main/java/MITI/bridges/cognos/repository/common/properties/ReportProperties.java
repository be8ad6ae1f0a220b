/*
 * Turns a report's store model into report-level properties. It walks each store connection of the
 * model and dispatches on the store type. Type 0 goes to addRelationalConnection, type 1 becomes a
 * data module reference and type 3 becomes a logical model reference. Any other type is skipped.
 * After construction, callers read the two reference lists through their getters.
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

public class ReportProperties extends ModelProperties {

	/**
	 * Filled only while the constructor runs; the getter hands out this same list, so callers see
	 * and share its contents.
	 */
	private List<Reference> logicalReferences = new ArrayList<Reference>();
	private List<Reference> moduleReferences = new ArrayList<Reference>();

	public ReportProperties(MIRStoreModel model, Reference ref) {
		super(model, ref);

		// The lists keep the iteration order of the sorted connection set.
		SortedSet<MIRStoreConnection> connections = model.getStoreConnections();
		for (MIRStoreConnection storeConnection : connections) {
			
			// store types: 0 = relational database, 1 = data module, 3 = logical
			switch (storeConnection.getStoreType()) {
			case 0:
				addRelationalConnection(storeConnection);
				break;
			case 1:
				addDataModuleConnection(storeConnection);
				break;
			case 3:
				addLogicalConnection(storeConnection);
				break;
			}
		}
	}

	private void addLogicalConnection(MIRStoreConnection storeConnection) {
		String physicalName = MIRBridgeLib.getPhysicalName(storeConnection);
		String modelPath = storeConnection.getConnection();

		// A logical reference puts the connection string in the last slot as its model path and
		// leaves the fourth slot null, the reverse of the data module reference below.
		Reference logicalModuleRef = new Reference(physicalName, CognosObject.Type.LOGICAL, null, null, modelPath);
		logicalReferences.add(logicalModuleRef);
	}
	
	public List<Reference> getLogicalConnections() {
		return logicalReferences;
	}

	private void addDataModuleConnection(MIRStoreConnection storeConnection) {
		String physicalName = MIRBridgeLib.getPhysicalName(storeConnection);
		Reference moduleRef = new Reference(physicalName, CognosObject.Type.DATA_MODULE, null, storeConnection.getConnection(), null);
		moduleReferences.add(moduleRef);
	}

	public List<Reference> getDataModuleConnections() {
		return moduleReferences;
	}
}
