/*
 * Stand-in for the SQL Server JDBC driver: no SQL Server can run here. It accepts the
 * jdbc:sqlserver://host:port;DatabaseName=name URLs that ConnUtil.toSqlserverUrl builds and hands
 * them on to an in-memory H2 database of that name, in H2's MSSQLServer mode.
 */
package com.microsoft.sqlserver.jdbc;

import h2mode.H2ModeDriver;

public class SQLServerDriver extends H2ModeDriver {

	static {
		register(new SQLServerDriver());
	}

	public SQLServerDriver() {
		// A URL without DatabaseName gets null here, while the real driver connects to the default
		// database.
		super("jdbc:sqlserver://[^;]+;DatabaseName=(\\w+)", "MSSQLServer");
	}
}
