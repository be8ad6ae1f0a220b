// Stand-in for the semantic layer SDK's relational connection (the .cnx resource, or the
// connection shortcut a data foundation holds): its name, DBMS and database.
package com.sap.sl.sdk.authoring.universe;

public class Connection
{
	private String name;
	private String dbms;
	private String server;
	private String database;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	/** The DBMS label, for example "Oracle 11". */
	public String getDbms() { return dbms; }
	public void setDbms(String dbms) { this.dbms = dbms; }
	public String getServer() { return server; }
	public void setServer(String server) { this.server = server; }
	public String getDatabase() { return database; }
	public void setDatabase(String database) { this.database = database; }
}
