// Stand-in for SAP JCo's Environment: holds the one registered destination data provider.
package com.sap.conn.jco.ext;

public class Environment
{
	private static DestinationDataProvider provider;

	public static void registerDestinationDataProvider(DestinationDataProvider dataProvider)
	{
		if (provider != null)
			throw new IllegalStateException("DestinationDataProvider already registered");
		provider = dataProvider;
	}

	public static boolean isDestinationDataProviderRegistered()
	{
		return provider != null;
	}

	public static DestinationDataProvider getDestinationDataProvider()
	{
		return provider;
	}
}
