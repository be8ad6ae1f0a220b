// Stand-in for the host's transformation sort item (MIRTransformationSortItem).
package MITI.sdk;

public class MIRTransformationSortItem extends MIRElement
{
	public boolean setAscending(boolean value) { return set("Ascending", value); }

	public boolean setPosition(int position) { return setPosition((short) position); }

	public boolean addTransformationDataAttribute(MIRTransformationDataAttribute value) { return setLink("TransformationDataAttribute", value, "TransformationSortItem", false); }
}
