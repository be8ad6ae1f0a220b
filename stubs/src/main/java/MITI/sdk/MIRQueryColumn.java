// Stand-in for the host's query column (MIRQueryColumn).
package MITI.sdk;

public class MIRQueryColumn extends MIRFeature
{
	public MIRQueryColumn() { }

	/** A copy of other's properties, without its links. */
	public MIRQueryColumn(MIRQueryColumn other) { getProperties().putAll(other.getProperties()); }
}
