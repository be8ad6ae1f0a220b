// Stand-in for the host's derived type (MIRDerivedType): a named type derived from a base type.
package MITI.sdk;

import java.util.Iterator;

public class MIRDerivedType extends MIRConcreteType
{
	public String getNativeDataType() { return getString("NativeDataType"); }

	public boolean setNativeDataType(String value) { return set("NativeDataType", value); }

	public boolean setLowerBound(String value) { return set("LowerBound", value); }

	public boolean setUpperBound(String value) { return set("UpperBound", value); }

	public boolean setPattern(String value) { return set("Pattern", value); }

	public boolean addDerivedFromConcreteType(MIRConcreteType value) { return setLink("DerivedFromConcreteType", value, "DerivedType", false); }

	public MIRConcreteType getDerivedFromConcreteType() { return getLink("DerivedFromConcreteType"); }

	public boolean addArrayOfType(MIRType value) { return setLink("ArrayOfType", value, "ArrayTypeOfDerivedType", false); }

	public MIRType getArrayOfType() { return getLink("ArrayOfType"); }

	public boolean addTypeValueUniqueName(MIRTypeValue value) { return addLinkUniqueName("TypeValue", value, "Type", true, '_'); }

	public boolean addTypeValueUniqueName(MIRTypeValue value, char separator) { return addLinkUniqueName("TypeValue", value, "Type", true, separator); }

	public int getTypeValueCount() { return getLinkCount("TypeValue"); }

	public boolean addAssociatedBusinessRule(MIRBusinessRule value) { return addLink("AssociatedBusinessRule", value, "AssociatedType", false); }

	public Iterator<MIRBusinessRule> getAssociatedBusinessRuleIterator() { return getLinkIterator("AssociatedBusinessRule"); }
}
