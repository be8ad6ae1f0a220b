// Stand-in for the host's class type (MIRClassType): the type of features that hold instances of a class.
package MITI.sdk;

import java.util.SortedSet;

public class MIRClassType extends MIRType
{
	public boolean addAssociatedClass(MIRClass value) { return setLink("AssociatedClass", value, "ClassType", false); }

	public MIRClass getAssociatedClass() { return getLink("AssociatedClass"); }

	public SortedSet<MIRDerivedType> getArrayTypeOfDerivedTypes() { return getLinkSet("ArrayTypeOfDerivedType"); }
}
