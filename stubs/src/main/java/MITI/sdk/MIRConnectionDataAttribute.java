// Stand-in for the host's connection data attribute (MIRConnectionDataAttribute).
package MITI.sdk;

public class MIRConnectionDataAttribute extends MIRFeature
{
}
