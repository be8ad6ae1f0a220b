// Stand-in for the host's bridge specification literal: a bridge id and its description.
package MITI.util.text;

public class BridgeSpecificationLiteral
{
	private final String bridgeId;
	private final TextLiteralCollection.TextLiteral description;

	public BridgeSpecificationLiteral(String bridgeId, TextLiteralCollection.TextLiteral description)
	{
		this.bridgeId = bridgeId;
		this.description = description;
	}

	public String getBridge_Id() { return bridgeId; }

	public String getDescription() { return description == null ? "" : description.getText(); }
}
