// Stand-in for the host's name collation modes: how the names a parser reads compare with model names.
package MITI.expression.analyzer.engine;

public enum CollationMode
{
	CaseSensitive, CaseInsensitive, UpperCase, LowerCase;

	/** The name as the database stores it: unquoted names are folded for UpperCase and LowerCase. */
	public String canonical(String name, boolean quoted)
	{
		if (name == null || quoted)
			return name;
		return this == UpperCase ? name.toUpperCase() : this == LowerCase ? name.toLowerCase() : name;
	}

	/** Whether a name read by the parser denotes the model name. */
	public boolean matches(String name, boolean quoted, String modelName)
	{
		if (name == null || modelName == null)
			return false;
		if (this == CaseSensitive || quoted && this != CaseInsensitive)
			return name.equals(modelName);
		return name.equalsIgnoreCase(modelName);
	}
}
