// Stand-in for the SAS metadata client's metadata type FeatureMap (only the members the SAS BI import calls); the
// objects come from the stand-in metadata server's XML file (see MdFactoryImpl).
package com.sas.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

public interface FeatureMap extends Transformation
{
	List getAssociatedClassifierMaps() throws RemoteException;

	List getFeatureSources() throws RemoteException;

	List getFeatureTargets() throws RemoteException;
}
