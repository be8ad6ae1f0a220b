// Stand-in for the BusinessObjects BI platform SDK: an object filed in categories.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

import java.util.Set;

public interface ICategoryContent
{
	Set<?> getCorporateCategories() throws SDKException;

	Set<?> getPersonalCategories() throws SDKException;
}
