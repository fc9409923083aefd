/*
 * Stand-in for the hhdb JDBC driver, which no registry serves. It accepts the
 * jdbc:hhdbsql://host:port/db[?params] URLs that ConnUtil.toHHdbUrl builds and hands them on to the
 * PostgreSQL driver at the same host, port and database: that PostgreSQL server stands in for hhdb.
 */
package org.hhdbsql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class Driver extends org.postgresql.Driver {

	private static final String PREFIX = "jdbc:hhdbsql:";

	static {
		try {
			DriverManager.registerDriver(new Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		return acceptsURL(url) ? super.connect("jdbc:postgresql:" + url.substring(PREFIX.length()), info) : null;
	}
}
