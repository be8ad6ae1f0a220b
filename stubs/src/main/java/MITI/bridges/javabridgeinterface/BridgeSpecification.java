// Stand-in for the host's bridge specification: which bridge, import or export, and its texts.
package MITI.bridges.javabridgeinterface;

public class BridgeSpecification
{
	private final String id;
	private final boolean export;
	private final String prefix;
	private final String description;
	private final Class<?> interfaceClass;

	public BridgeSpecification(String id, boolean export, String prefix, String description, Class<?> interfaceClass)
	{
		this.id = id;
		this.export = export;
		this.prefix = prefix;
		this.description = description;
		this.interfaceClass = interfaceClass;
	}

	public String getId() { return id; }

	public boolean isExport() { return export; }

	public String getPrefix() { return prefix; }

	public String getDescription() { return description; }

	public Class<?> getInterfaceClass() { return interfaceClass; }
}
