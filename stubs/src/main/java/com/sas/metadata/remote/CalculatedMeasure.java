// Stand-in for the SAS metadata client's metadata type CalculatedMeasure (only the members the SAS BI import calls); the
// objects come from the stand-in metadata server's XML file (see MdFactoryImpl).
package com.sas.metadata.remote;

import java.rmi.RemoteException;

public interface CalculatedMeasure extends Measure
{
	String getExpression() throws RemoteException;
}
