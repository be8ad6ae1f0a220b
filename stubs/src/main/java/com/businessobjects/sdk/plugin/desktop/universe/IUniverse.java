// Stand-in for the BusinessObjects BI platform SDK: a universe in the repository, with the ids of its Web Intelligence documents.
package com.businessobjects.sdk.plugin.desktop.universe;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Set;

public interface IUniverse extends IInfoObject
{
	Set<Integer> getWebis() throws SDKException;
}
