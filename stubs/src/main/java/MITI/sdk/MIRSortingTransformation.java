// Stand-in for the host's sorting transformation (MIRSortingTransformation).
package MITI.sdk;

public class MIRSortingTransformation extends MIRTransformation
{
	public boolean setDistinct(boolean value) { return set("Distinct", value); }
}
