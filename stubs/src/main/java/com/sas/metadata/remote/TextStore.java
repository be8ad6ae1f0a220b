// Stand-in for the SAS metadata client's metadata type TextStore (only the members the SAS BI import calls); the
// objects come from the stand-in metadata server's XML file (see MdFactoryImpl).
package com.sas.metadata.remote;

import java.rmi.RemoteException;

public interface TextStore extends Root
{
	String getStoredText() throws RemoteException;

	String getTextRole() throws RemoteException;
}
