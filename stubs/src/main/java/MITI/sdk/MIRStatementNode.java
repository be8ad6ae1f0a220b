// Stand-in for the host's statement node (MIRStatementNode): one statement of a script.
package MITI.sdk;

public class MIRStatementNode extends MIRExpressionNode
{
	public int getStatementType() { return getInt("StatementType"); }

	public boolean setStatementType(int value) { return set("StatementType", value); }
}
