// Stand-in for SAP JCo's JCoDestination. The stand-in's SAP system is a folder of table files
// (<TABLE>.txt, one row a line, fields separated by tabs: the layout of the SAP R/3 import's
// -restore dumps), named by the destination's application server property (jco.client.ashost).
package com.sap.conn.jco;

import com.sap.conn.jco.ext.DestinationDataProvider;

import java.io.File;
import java.util.Properties;

public class JCoDestination
{
	private final Properties properties;

	JCoDestination(Properties properties)
	{
		this.properties = properties;
	}

	File getSystemFolder()
	{
		return new File(properties.getProperty(DestinationDataProvider.JCO_ASHOST, ""));
	}

	/** Fails when the system (its folder) cannot be reached. */
	public void ping() throws JCoException
	{
		// User and password go unchecked, unlike a JCo ping.
		if (!getSystemFolder().isDirectory())
			throw new JCoException("Partner '" + getSystemFolder().getPath() + "' not reached");
	}

	public JCoRepository getRepository() throws JCoException
	{
		ping();
		return new JCoRepository(this);
	}
}
