/*
 * Checks ConnUtil against live databases whose settings come from TestDb. It covers the URL
 * builders, connections by host or by URL for each supported database, the jdbc.xml route through
 * DbJdbcUtil, and the failure on an unknown driver class. Every connection goes through check,
 * which queries it once, closes it and confirms it then reports closed.
 */
package com.hh.frame.common.util.db;

import static com.hh.frame.common.util.db.TestDb.HOST;
import static com.hh.frame.common.util.db.TestDb.MYSQL_PORT;
import static com.hh.frame.common.util.db.TestDb.NAME;
import static com.hh.frame.common.util.db.TestDb.PASSWORD;
import static com.hh.frame.common.util.db.TestDb.PG_PORT;
import static com.hh.frame.common.util.db.TestDb.USER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ConnUtilTest {

	/**
	 * Returns the first column of the first row; try-with-resources closes the result set and
	 * statement before returning.
	 */
	private static String queryOne(Connection conn, String sql) throws SQLException {
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			return rs.getString(1);
		}
	}

	/** Queries on the connection, then closes it. */
	private static void check(Connection conn, String sql, String expected) throws SQLException {
		assertTrue(ConnUtil.isConnected(conn));
		assertEquals(expected, queryOne(conn, sql));
		ConnUtil.close(conn);
		// The same object must report disconnected after close, which is what isConnected is
		// checked for.
		assertFalse(ConnUtil.isConnected(conn));
	}

	@Test
	public void urls() {
		// A null param string adds nothing; a non-null one is appended after "?", for example
		// "a=b" gives ".../d?a=b".
		assertEquals("jdbc:postgresql://h:1/d", ConnUtil.toPgUrl("h", 1, "d", null));
		assertEquals("jdbc:postgresql://h:1/d?a=b", ConnUtil.toPgUrl("h", 1, "d", "a=b"));
		assertEquals("jdbc:mysql://h:1/d", ConnUtil.toMysqlUrl("h", 1, "d", null));
		assertEquals("jdbc:mysql://h:1/d?a=b", ConnUtil.toMysqlUrl("h", 1, "d", "a=b"));
		assertEquals("jdbc:hhdbsql://h:1/d", ConnUtil.toHHdbUrl("h", 1, "d", null));
		assertEquals("jdbc:hhdbsql://h:1/d?a=b", ConnUtil.toHHdbUrl("h", 1, "d", "a=b"));
		// The Oracle URL ends in ":" and an instance name instead of a database path, and the SQL
		// Server URL uses ";DatabaseName="; neither builder takes a param string.
		assertEquals("jdbc:oracle:thin:@h:1:orcl", ConnUtil.toOraUrl("h", 1, "orcl"));
		assertEquals("jdbc:sqlserver://h:1;DatabaseName=d", ConnUtil.toSqlserverUrl("h", 1, "d"));
	}

	@Test
	public void postgresAndMysql() throws Exception {
		check(TestDb.pg(), "select current_database()", NAME);
		check(ConnUtil.getPgConn(ConnUtil.toPgUrl(HOST, PG_PORT, NAME, null), USER, PASSWORD, new Properties()),
				"select current_user", USER);
		check(TestDb.mysql(), "select database()", NAME);
		check(ConnUtil.getMysqlConn(ConnUtil.toMysqlUrl(HOST, MYSQL_PORT, NAME, "useSSL=false"), USER, PASSWORD,
				new Properties()), "select current_user()", USER + "@%");
		// Closing a null connection must return quietly.
		ConnUtil.close(null);
	}

	@Test
	public void hhdb(@TempDir Path dir) throws Exception {
		check(ConnUtil.getHHdbConn(HOST, PG_PORT, NAME, USER, PASSWORD), "select current_database()", NAME);
		try (Connection pg = TestDb.pg(); Statement st = pg.createStatement()) {
			// The schema must exist before the jdbc.xml below names it, so the bean's connection
			// can be checked to land in it.
			st.executeUpdate("create schema if not exists hh_conn");
		}
		Path xml = dir.resolve("jdbc.xml");
		// The file has no clazz parameter: getHHdbConn must still connect from dbUrl, and the
		// schema parameter must become the current schema.
		Files.write(xml, String.format("<jdbc><parameter key=\"dbUrl\">%s</parameter><parameter key=\"schema\">hh_conn</parameter>"
				+ "<parameter key=\"user\">%s</parameter><parameter key=\"password\">%s</parameter></jdbc>",
				ConnUtil.toHHdbUrl(HOST, PG_PORT, NAME, null), USER, PASSWORD).getBytes(StandardCharsets.UTF_8));
		Connection conn = ConnUtil.getHHdbConn(DbJdbcUtil.getJdbcBean(xml.toString()), new Properties());
		check(conn, "select current_schema()", "hh_conn");
	}

	@Test
	public void oracleAndSqlserver() throws Exception {
		// Oracle is opened once by host, port and instance, and once by a prebuilt URL with
		// Properties.
		check(ConnUtil.getOraConn(HOST, 1521, "orcl", USER, PASSWORD), "select 1 from dual", "1");
		check(ConnUtil.getOraConn(ConnUtil.toOraUrl(HOST, 1521, "orcl"), USER, PASSWORD, new Properties()),
				"select 2 from dual", "2");
		// SQL Server connects by host, port and database name; "select top 1" is SQL Server
		// syntax.
		check(ConnUtil.getSqlserverConn(HOST, 1433, "master", USER, PASSWORD), "select top 1 3", "3");
	}

	@Test
	public void unknownDriverClass() {
		// A driver class that cannot be loaded surfaces as ClassNotFoundException.
		assertThrows(ClassNotFoundException.class, () -> ConnUtil.getConn("no.such.Driver", "jdbc:x:y", USER, PASSWORD, null));
	}
}
