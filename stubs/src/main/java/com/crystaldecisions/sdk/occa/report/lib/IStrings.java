// Stand-in for the Crystal Reports SDK's list of strings.
package com.crystaldecisions.sdk.occa.report.lib;

public interface IStrings
{
	int size();

	String getString(int index);
}
