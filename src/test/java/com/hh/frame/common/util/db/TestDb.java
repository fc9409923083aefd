package com.hh.frame.common.util.db;

import java.sql.Connection;

/**
 * The test servers: from the environment (DB_HOST, PG_PORT, MYSQL_PORT, DB_USER, DB_PASSWORD, DB_NAME),
 * by default those that scripts/start-dbs.sh starts.
 */
final class TestDb {

	static final String HOST = env("DB_HOST", "localhost");
	/**
	 * A non-numeric port fails class initialization, so every test using TestDb fails.
	 */
	static final int PG_PORT = Integer.parseInt(env("PG_PORT", "5432"));
	static final int MYSQL_PORT = Integer.parseInt(env("MYSQL_PORT", "3306"));
	static final String USER = env("DB_USER", "hhtest");
	static final String PASSWORD = env("DB_PASSWORD", "hhtest");
	static final String NAME = env("DB_NAME", "hhtest");

	private static String env(String name, String def) {
		String value = System.getenv(name);
		return value == null ? def : value;
	}

	/**
	 * Each call opens a new connection that the caller must close.
	 */
	static Connection pg() throws Exception {
		return ConnUtil.getPgConn(HOST, PG_PORT, NAME, USER, PASSWORD);
	}

	static Connection mysql() throws Exception {
		return ConnUtil.getMysqlConn(HOST, MYSQL_PORT, NAME, USER, PASSWORD);
	}
}
