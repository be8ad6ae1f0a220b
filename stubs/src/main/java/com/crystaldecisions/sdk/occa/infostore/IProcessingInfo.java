// Stand-in for the BusinessObjects BI platform SDK: the processing settings of a repository object.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.properties.IProperties;

public interface IProcessingInfo
{
	IProperties properties();
}
