// Stand-in for the BusinessObjects BI platform SDK's table of property ids and names.
package com.crystaldecisions.sdk.properties.internal;

public final class PropertyIDs
{
	private PropertyIDs()
	{
	}

	/** The name of the property id; this stand-in holds no table of names, so it is the id's number. */
	public static String idToName(int id) { return Integer.toString(id); }
}
