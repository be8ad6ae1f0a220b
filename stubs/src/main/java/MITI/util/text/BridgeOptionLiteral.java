// Stand-in for the host's bridge option definition: its parameter id, type, name, description
// and default value.
package MITI.util.text;

public class BridgeOptionLiteral
{
	public enum BridgeOptionType { STRING, PASSWORD, FILE, DIRECTORY, ENUMERATED, REPOSITORY_MODEL, BOOLEAN, NUMERIC, REPOSITORY_SUBSET }

	private final String id;
	private final TextLiteralCollection.TextLiteral name;
	private final TextLiteralCollection.TextLiteral description;
	private final Object defaultValue;
	private final BridgeOptionEnumerationLiteral enumeration;

	public BridgeOptionLiteral(String id, BridgeOptionType type, TextLiteralCollection.TextLiteral name,
			TextLiteralCollection.TextLiteral description, Object defaultValue)
	{
		this(id, type, name, description, null, defaultValue);
	}

	public BridgeOptionLiteral(String id, BridgeOptionType type, TextLiteralCollection.TextLiteral name,
			TextLiteralCollection.TextLiteral description, BridgeOptionEnumerationLiteral enumeration, Object defaultValue)
	{
		this.id = id;
		this.name = name;
		this.description = description;
		this.enumeration = enumeration;
		this.defaultValue = defaultValue;
	}

	public String getId() { return id; }

	public String getParameterId() { return id; }

	public String getText() { return name == null ? id : name.getText(); }

	public String getDescription() { return description == null ? "" : description.getText(); }

	/** The allowed values of an enumerated option, or null. */
	public BridgeOptionEnumerationLiteral getEnumeration() { return enumeration; }

	/** The default value as text: a literal's text, an enumeration value's id, or "" when none. */
	public String getDefaultValue()
	{
		if (defaultValue instanceof TextLiteralCollection.TextLiteral)
			return ((TextLiteralCollection.TextLiteral) defaultValue).getText();
		if (defaultValue instanceof BridgeEnumerationLiteral)
			return ((BridgeEnumerationLiteral) defaultValue).getId();
		return defaultValue == null ? "" : defaultValue.toString();
	}
}
