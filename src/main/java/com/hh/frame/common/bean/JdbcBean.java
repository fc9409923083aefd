/*
 * Holds one database connection's settings: driver class, JDBC URL, schema, user and password.
 * DbJdbcUtil.getJdbcBean fills it from a jdbc.xml file and ConnUtil.getHHdbConn connects with it.
 * Each field stays null until its setter runs.
 */
package com.hh.frame.common.bean;

/**
 * 数据库连接配置
 */
public class JdbcBean {

	private String clazz;

	private String dbUrl;

	private String schema;

	private String user;

	private String password;

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public String getDbUrl() {
		return dbUrl;
	}

	public void setDbUrl(String dbUrl) {
		this.dbUrl = dbUrl;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
