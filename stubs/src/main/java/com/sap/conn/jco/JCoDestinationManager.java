// Stand-in for SAP JCo's JCoDestinationManager: the destination of a name, from the registered
// destination data provider's properties.
package com.sap.conn.jco;

import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

import java.util.Properties;

public class JCoDestinationManager
{
	public static JCoDestination getDestination(String destinationName) throws JCoException
	{
		DestinationDataProvider provider = Environment.getDestinationDataProvider();
		// No .jcoDestination file is read, unlike JCo.
		Properties properties = provider == null ? null : provider.getDestinationProperties(destinationName);
		if (properties == null)
			throw new JCoException("Destination " + destinationName + " does not exist");
		return new JCoDestination(properties);
	}
}
