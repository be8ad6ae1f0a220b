// Stand-in for the BusinessObjects BI platform SDK: a query's result set.
package com.crystaldecisions.sdk.occa.infostore;

public interface IInfoObjects extends Iterable<IInfoObject>
{
}
