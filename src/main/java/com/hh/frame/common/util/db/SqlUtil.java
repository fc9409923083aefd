/*
 * Formats SQL text printf-style and closes a result set and statement, skipping nulls.
 */
package com.hh.frame.common.util.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * sql工具基础类
 */
public class SqlUtil {

	/**
	 * 格式化sql语句,没有参数时原样返回
	 * @param formatSql sql语句（字符串格式化）
	 * @param params 参数列表
	 * @return sql语句
	 */
	public static String formatSql(String formatSql, Object... params) {
		// Without params the text skips String.format, so a literal % stays as written.
		if (params != null && params.length > 0) {
			return String.format(formatSql, params);
		}
		return formatSql;
	}

	/**
	 * 关闭结果集和语句,为null的忽略
	 */
	public static void close(ResultSet rs, Statement stat) throws SQLException {
		try {
			if (rs != null) {
				rs.close();
			}
		} finally {
			// This sits in finally, so stat still closes when rs.close throws.
			if (stat != null) {
				stat.close();
			}
		}
	}
}
