// Stand-in for the host's bridge specification: which bridge, and whether it is an export.
package MITI.bridges.javabridgeinterface;

public class BridgeSpecification
{
	private final String id;
	private final boolean export;

	public BridgeSpecification(String id, boolean export)
	{
		this.id = id;
		this.export = export;
	}

	public String getId() { return id; }

	public boolean isExport() { return export; }
}
