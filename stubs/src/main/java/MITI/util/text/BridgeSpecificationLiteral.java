// Stand-in for the host's bridge specification literal: a bridge's id.
package MITI.util.text;

public class BridgeSpecificationLiteral
{
	private final String bridgeId;

	public BridgeSpecificationLiteral(String bridgeId) { this.bridgeId = bridgeId; }

	public String getBridge_Id() { return bridgeId; }
}
