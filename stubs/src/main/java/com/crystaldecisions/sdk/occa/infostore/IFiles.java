// Stand-in for the BusinessObjects BI platform SDK: the files of a repository object.
package com.crystaldecisions.sdk.occa.infostore;

public interface IFiles
{
	int size();

	Object get(int index);
}
