// Stand-in for the host's report data set (MIRReportDataSet).
package MITI.sdk;

public class MIRReportDataSet extends MIRClassifier
{
}
