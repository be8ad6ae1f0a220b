// Stand-in for the host's enumeration value literal: the stored id and its display text.
package MITI.util.text;

public class BridgeEnumerationLiteral
{
	private final String id;
	private final TextLiteralCollection.TextLiteral text;

	public BridgeEnumerationLiteral(String id, TextLiteralCollection.TextLiteral text)
	{
		this.id = id;
		this.text = text;
	}

	public String getId() { return id; }

	public String getText() { return text == null ? id : text.getText(); }
}
