// Stand-in for the host's transformation data set (MIRTransformationDataSet): an input or output of a DI transformation.
package MITI.sdk;

public class MIRTransformationDataSet extends MIRClassifier
{
}
