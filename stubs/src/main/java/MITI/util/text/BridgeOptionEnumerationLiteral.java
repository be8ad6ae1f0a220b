// Stand-in for the host's list of allowed values of an enumerated option.
package MITI.util.text;

public class BridgeOptionEnumerationLiteral
{
	private final BridgeEnumerationLiteral[] values;

	public BridgeOptionEnumerationLiteral(BridgeEnumerationLiteral[] values) { this.values = values; }

	public BridgeEnumerationLiteral[] getValues() { return values; }
}
