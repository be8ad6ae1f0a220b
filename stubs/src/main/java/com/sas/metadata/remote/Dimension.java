// Stand-in for the SAS metadata client's metadata type Dimension (only the members the SAS BI import calls); the
// objects come from the stand-in metadata server's XML file (see MdFactoryImpl).
package com.sas.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

public interface Dimension extends Root
{
	String getDimensionType() throws RemoteException;

	List getMeasures() throws RemoteException;

	List getHierarchies() throws RemoteException;

	List getLevels() throws RemoteException;
}
