// Stand-in for the SAS metadata client's metadata type Measure (only the members the SAS BI import calls); the
// objects come from the stand-in metadata server's XML file (see MdFactoryImpl).
package com.sas.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

public interface Measure extends Root
{
	String getStatistic() throws RemoteException;

	String getUniqueName() throws RemoteException;

	List getTargetFeatureMaps() throws RemoteException;

	List getTargetTransformations() throws RemoteException;
}
