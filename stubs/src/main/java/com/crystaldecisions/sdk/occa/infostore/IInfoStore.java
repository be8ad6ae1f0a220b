// Stand-in for the BusinessObjects BI platform SDK: the InfoStore that answers queries in the CMS query language.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IInfoStore
{
	IInfoObjects query(String query) throws SDKException;
}
