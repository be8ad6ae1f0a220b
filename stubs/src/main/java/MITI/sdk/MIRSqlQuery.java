// Stand-in for the host's SQL query (MIRSqlQuery): reads and writes query tables.
package MITI.sdk;

public class MIRSqlQuery extends MIREmbeddedTransformation
{
	public boolean addTopQueryJoin(MIRQueryJoin value) { return setLink("TopQueryJoin", value, "TopOfSqlQuery", true); }

	public boolean removeTopQueryJoin() { return setLink("TopQueryJoin", null, "TopOfSqlQuery", false); }

	public MIRQueryJoin getTopQueryJoin() { return getLink("TopQueryJoin"); }
}
