// Stand-in for the Crystal Reports SDK's kinds of report data source connection.
package com.crystaldecisions.sdk.occa.report.data;

public final class ConnectionInfoKind
{
	public static final ConnectionInfoKind unknown = new ConnectionInfoKind("unknown");
	public static final ConnectionInfoKind SQL = new ConnectionInfoKind("SQL");
	public static final ConnectionInfoKind query = new ConnectionInfoKind("query");
	public static final ConnectionInfoKind metaData = new ConnectionInfoKind("metaData");
	public static final ConnectionInfoKind DBFile = new ConnectionInfoKind("DBFile");
	public static final ConnectionInfoKind CRQE = new ConnectionInfoKind("CRQE");
	public static final ConnectionInfoKind OLAP = new ConnectionInfoKind("OLAP");

	private final String name;

	private ConnectionInfoKind(String name) { this.name = name; }

	@Override
	public String toString() { return name; }
}
