// Stand-in for the host's bridge parameter: an option definition with how it is asked for.
package MITI.bridges.javabridgeinterface;

import MITI.util.text.BridgeOptionLiteral;

public class Parameter
{
	public enum OpenMode { DEFAULT, READ, WRITE }

	private final BridgeOptionLiteral literal;
	private final boolean required;

	public Parameter(BridgeOptionLiteral literal, boolean required, String[] extensions, OpenMode openMode, boolean path)
	{
		this.literal = literal;
		this.required = required;
	}

	public BridgeOptionLiteral getLiteral() { return literal; }

	public String getId() { return literal.getParameterId(); }

	public boolean isRequired() { return required; }
}
