// Stand-in for the BusinessObjects BI platform SDK: a Web Intelligence document in the repository, with the ids of its universes.
package com.businessobjects.sdk.plugin.desktop.webi;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.ICategoryContent;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Set;

public interface IWebi extends IInfoObject, ICategoryContent
{
	Set<Integer> getUniverses() throws SDKException;
}
