// Stand-in for the Crystal Reports SDK's connection of a report's data source.
package com.crystaldecisions.sdk.occa.report.data;

import com.crystaldecisions.sdk.occa.report.lib.PropertyBag;

public interface IConnectionInfo
{
	ConnectionInfoKind getKind();

	PropertyBag getAttributes();

	boolean isMatch(IConnectionInfo other, boolean compareAttributes);
}
