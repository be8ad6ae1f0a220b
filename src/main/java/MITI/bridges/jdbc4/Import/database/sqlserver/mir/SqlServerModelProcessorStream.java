/*
 * Creates the model side of an external database table. It reuses or creates a persistent class in
 * the importing package, then gets or creates a store connection for the external database and a
 * package for its owner. It makes sure a local class named after the external object exists there,
 * and maps that local class as a source of the package class.
 */
package MITI.bridges.jdbc4.Import.database.sqlserver.mir;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.jdbc4.Import.database.mir.ModelProcessor;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRPackage;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;

import java.util.ArrayList;

public class SqlServerModelProcessorStream {
	public MIRClassifier createExternalTablesDB(ModelProcessor pModelProcessor, MIRStoreModel model, MIRPackage pPackage,
			Classifier pClassifier, ArrayList<MIRClass> pTablesDB) {
		
		String externalDBName = pClassifier.getExternalDBName();
		// An empty external database name falls back to "Working directory" as the connection
		// name.
		if(externalDBName.isEmpty()){
			externalDBName = "Working directory";
		}
	
		String externalOwner = pClassifier.getExternalOwnerName();
		String externalName = pClassifier.getExternalName();
		String datastoreName = pClassifier.getExternalDatastoreName();

		MIRClassifier cppType = null;
		// A class that already has this name in the package is reused rather than created
		// again.
		MIRNamespaceElement element = pPackage.getNamespaceElement(pClassifier.getName());
		// An element with that name that is not a class does not prevent a new class from being
		// created.
		if(element!=null &&  element instanceof MIRClass){
			cppType = (MIRClassifier) element;
		}

		if(cppType == null){
			//create the cpp type
			cppType = new MIRClass();
			((MIRClass)cppType).setCppClassType((byte) 0);
			((MIRClass)cppType).setCppPersistent(true);
			pModelProcessor.setClassifier(pPackage, cppType, pClassifier);
		}
		
		MIRStoreConnection connection = ModelProcessor.getOrCreateStoreConnection(model, externalDBName, pClassifier.getSchemaName() );
		// The datastore name becomes the connection's system type when it is present; otherwise
		// ODBC is used.
		if(!datastoreName.isEmpty()){
			connection.setSystemType(datastoreName);
		} else {
			connection.setSystemType("ODBC");
		}
		
		MIRDataPackage cp = ModelProcessor.createConnectionPackage(connection, externalOwner);
		
		MIRClassifier localFile = (MIRClassifier) cp.getNamespaceElement(externalName);
		if(localFile == null ) {
			localFile = new MIRClass();
			localFile.setName(externalName);
			cp.addNamespaceElement((MIRNamespaceElement) localFile);					
		}
		
		// Recorded for SqlServerModelPostProcessor, which later copies this class's columns into
		// localFile.
		pTablesDB.add((MIRClass) cppType);
		MIRBridgeLib.addSourceClassifier(MIRBridgeLib.getDestinationOfClassifierMap(cppType, true), localFile);
		
		return cppType;		
	}
}
