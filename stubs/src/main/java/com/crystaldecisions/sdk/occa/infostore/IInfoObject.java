// Stand-in for the BusinessObjects BI platform SDK: an object of the CMS repository.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperties;

public interface IInfoObject
{
	int getID();

	int getParentID();

	String getCUID() throws SDKException;

	String getKind();

	String getTitle();

	IProperties properties();

	IFiles getFiles() throws SDKException;

	IProcessingInfo getProcessingInfo();
}
