// Stand-in for the host's projection (MIRProjection): a shape standing for a model element.
package MITI.sdk;

public class MIRProjection extends MIRPresentationElement
{
}
