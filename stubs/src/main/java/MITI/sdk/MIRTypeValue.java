// Stand-in for the host's type value (MIRTypeValue): an enumerated value of a type.
package MITI.sdk;

public class MIRTypeValue extends MIRModelObject
{
}
