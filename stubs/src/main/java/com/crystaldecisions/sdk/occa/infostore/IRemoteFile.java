// Stand-in for the BusinessObjects BI platform SDK: a file held by the file repository server.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IRemoteFile extends IFile
{
	void download(String localPath) throws SDKException;

	void commit() throws SDKException;
}
