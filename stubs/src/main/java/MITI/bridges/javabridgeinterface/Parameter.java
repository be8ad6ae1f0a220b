// Stand-in for the host's bridge parameter: an option definition with how it is asked for.
package MITI.bridges.javabridgeinterface;

import MITI.util.text.BridgeOptionLiteral;

public class Parameter
{
	public enum OpenMode { DEFAULT, READ, WRITE }

	private final BridgeOptionLiteral literal;
	private final boolean required;
	private final String[] extensions;
	private final OpenMode openMode;
	private final boolean path;

	public Parameter(BridgeOptionLiteral literal, boolean required, String[] extensions, OpenMode openMode, boolean path)
	{
		this.literal = literal;
		this.required = required;
		this.extensions = extensions;
		this.openMode = openMode;
		this.path = path;
	}

	public BridgeOptionLiteral getLiteral() { return literal; }

	public String getId() { return literal.getParameterId(); }

	public boolean isRequired() { return required; }

	public String[] getExtensions() { return extensions; }

	public OpenMode getOpenMode() { return openMode; }

	public boolean isPath() { return path; }
}
