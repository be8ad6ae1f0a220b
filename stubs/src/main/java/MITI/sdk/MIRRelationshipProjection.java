// Stand-in for the host's relationship projection (MIRRelationshipProjection): a line standing for a join or association.
package MITI.sdk;

public class MIRRelationshipProjection extends MIRPresentationElement
{
}
