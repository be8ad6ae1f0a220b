// Stand-in for the SAS metadata client's metadata type Transformation (only the members the SAS BI import calls); the
// objects come from the stand-in metadata server's XML file (see MdFactoryImpl).
package com.sas.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

public interface Transformation extends Root
{
	String getTransformRole() throws RemoteException;

	List getTransformationSources() throws RemoteException;

	List getTransformationTargets() throws RemoteException;

	Root getSourceCode() throws RemoteException;

	List getPrompts() throws RemoteException;

	List getNotes() throws RemoteException;
}
