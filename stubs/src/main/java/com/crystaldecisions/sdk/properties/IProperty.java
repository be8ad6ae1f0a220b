// Stand-in for the BusinessObjects BI platform SDK: one property of a repository object.
package com.crystaldecisions.sdk.properties;

public interface IProperty
{
	Object getValue();

	int getID();
}
