// Stand-in for the host's filter (MIRFilter): a report filter.
package MITI.sdk;

public class MIRFilter extends MIRClassifier
{
}
