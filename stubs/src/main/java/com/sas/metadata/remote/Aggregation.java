// Stand-in for the SAS metadata client's metadata type Aggregation (only the members the SAS BI import calls); the
// objects come from the stand-in metadata server's XML file (see MdFactoryImpl).
package com.sas.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

public interface Aggregation extends Root
{
	String getType() throws RemoteException;

	List getLevels() throws RemoteException;
}
