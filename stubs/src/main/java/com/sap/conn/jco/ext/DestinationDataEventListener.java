// Stand-in for SAP JCo's DestinationDataEventListener (a type only: the stand-in raises no events).
package com.sap.conn.jco.ext;

public interface DestinationDataEventListener
{
}
