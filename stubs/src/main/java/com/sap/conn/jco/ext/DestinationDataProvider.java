// Stand-in for SAP JCo's DestinationDataProvider: hands JCo the logon properties of a destination.
package com.sap.conn.jco.ext;

import java.util.Properties;

public interface DestinationDataProvider
{
	String JCO_ASHOST = "jco.client.ashost";
	String JCO_SAPROUTER = "jco.client.saprouter";
	String JCO_SYSNR = "jco.client.sysnr";
	String JCO_CLIENT = "jco.client.client";
	String JCO_USER = "jco.client.user";
	String JCO_PASSWD = "jco.client.passwd";
	String JCO_LANG = "jco.client.lang";

	Properties getDestinationProperties(String destinationName);

	boolean supportsEvents();

	void setDestinationDataEventListener(DestinationDataEventListener listener);
}
