// Stand-in for the host's structural feature (MIRStructuralFeature).
package MITI.sdk;

public class MIRStructuralFeature extends MIRFeature
{
	public boolean setHide(boolean value) { return set("Hide", value); }

	public boolean setSort(boolean value) { return set("Sort", value); }
}
