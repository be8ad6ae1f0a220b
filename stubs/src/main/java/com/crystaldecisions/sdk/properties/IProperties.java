// Stand-in for the BusinessObjects BI platform SDK: the properties of a repository object.
package com.crystaldecisions.sdk.properties;

import java.util.Set;

public interface IProperties
{
	IProperty getProperty(Object id);

	Set<?> keySet();
}
