// Stand-in for the host's SQL view entity (MIRSQLViewEntity): a database view.
package MITI.sdk;

import java.util.SortedSet;

public class MIRSQLViewEntity extends MIRClassifier
{
	public String getViewStatement() { return getString("ViewStatement"); }

	public boolean setViewStatement(String value) { return set("ViewStatement", value); }

	public boolean setViewStatementType(byte value) { return set("ViewStatementType", value); }

	public boolean setViewType(byte value) { return set("ViewType", value); }

	public String getWhereClause() { return getString("WhereClause"); }

	public boolean setWhereClause(String value) { return set("WhereClause", value); }

	public SortedSet<MIRSQLViewAssociation> getDestinationOfSQLViewAssociations() { return getLinkSet("DestinationOfSQLViewAssociation"); }
}
