// Stand-in for the SAS metadata client's MdObjectStore: holds the objects one query returned
// until it is disposed.
package com.sas.metadata.remote;

import java.util.ArrayList;
import java.util.List;

public class MdObjectStore
{
	final List<Object> objects = new ArrayList<Object>();

	public void dispose()
	{
		objects.clear();
	}
}
