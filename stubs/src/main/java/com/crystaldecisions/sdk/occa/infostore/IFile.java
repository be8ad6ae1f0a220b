// Stand-in for the BusinessObjects BI platform SDK: a file of a repository object.
package com.crystaldecisions.sdk.occa.infostore;

public interface IFile
{
}
