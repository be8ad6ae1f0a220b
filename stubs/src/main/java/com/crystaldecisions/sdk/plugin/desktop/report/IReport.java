// Stand-in for the BusinessObjects BI platform SDK: a Crystal report in the repository.
package com.crystaldecisions.sdk.plugin.desktop.report;

import com.crystaldecisions.sdk.occa.infostore.ICategoryContent;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public interface IReport extends IInfoObject, ICategoryContent
{
}
