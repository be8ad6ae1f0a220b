// Stand-in for the SAS metadata client's metadata type CMetadata (only the members the SAS BI import calls); the
// objects come from the stand-in metadata server's XML file (see MdFactoryImpl).
package com.sas.metadata.remote;

import java.rmi.RemoteException;

public interface CMetadata
{
	String getFQID() throws RemoteException;

	String getId() throws RemoteException;

	String getName() throws RemoteException;

	String getDesc() throws RemoteException;

	String getMetadataCreated() throws RemoteException;

	String getMetadataUpdated() throws RemoteException;

	String getCMetadataType() throws RemoteException;
}
