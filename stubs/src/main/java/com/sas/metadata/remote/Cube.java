// Stand-in for the SAS metadata client's metadata type Cube (only the members the SAS BI import calls); the
// objects come from the stand-in metadata server's XML file (see MdFactoryImpl).
package com.sas.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

public interface Cube extends Root
{
	String getCubeType() throws RemoteException;

	File getAssociatedFile() throws RemoteException;

	List getAssociatedOLAPSchemas() throws RemoteException;

	List getTargetClassifierMaps() throws RemoteException;

	List getTargetTransformations() throws RemoteException;

	List getAggregations() throws RemoteException;

	List getDimensions() throws RemoteException;
}
