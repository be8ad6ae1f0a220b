// Stand-in for the host's base type (MIRBaseType).
package MITI.sdk;

public class MIRBaseType extends MIRConcreteType
{
}
