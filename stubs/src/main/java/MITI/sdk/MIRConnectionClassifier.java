// Stand-in for the host's connection classifier (MIRConnectionClassifier): a classifier known to a store connection.
package MITI.sdk;

public class MIRConnectionClassifier extends MIRClassifier
{
}
