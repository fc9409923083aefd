/*
 * Runs SQL on a connection the caller owns and leaves open. It handles single formatted
 * statements, Statement batches, generated-key inserts, and PreparedStatement inserts built from
 * maps or value lists. Each method closes its own statement and result set in finally. Insert
 * methods also close any InputStream or Reader values after running, even on failure, so those
 * streams cannot be reused. Batch methods log at most OUT_BATCH_ROWS entries and then "......",
 * tracked by a fresh BatchLogState per call.
 */
package com.hh.frame.common.util.db;

import com.hh.frame.common.log.LM;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SqlExeUtil extends SqlUtil{
	
	/**
	 * With 2, a batch of 5 logs entries one and two, then "......", then "Total rows: 5".
	 */
	private static final int OUT_BATCH_ROWS = 2;
	
	public static int executeUpdate(Connection conn,String formatSql,Object... params) throws SQLException{
		Statement stat = null;
		int status = -1;
		formatSql = formatSql(formatSql, params);
		LM.debug(LM.Model.SQL_UTIL.name(), formatSql);
		try {
			stat = conn.createStatement();
			status = stat.executeUpdate(formatSql);
		} finally {
			close(null, stat);
		}
		return status;
	}

   /**
	* 批量执行sql语句
	* @param conn
	* @param sqlList 要执行的sql语句
	* @return 每条语句影响的行数
	* @throws SQLException
	*/
	public static int[] batchExecute(Connection conn,List<String> sqlList) throws SQLException{
		StringBuilder sb = new StringBuilder("Batch sql: ");
		Statement stat = null;
		try {
			stat = conn.createStatement();
			BatchLogState logState = new BatchLogState();
			for (String sql : sqlList) {
				builderBatchLog(sb, sql, logState);
				stat.addBatch(sql);
			}
			sb.append("Total rows: ").append(sqlList.size());
			LM.debug(LM.Model.SQL_UTIL.name(), sb.toString());
			// Returns one update count per added statement, in the order added.
			return stat.executeBatch();
		} finally {
			close(null, stat);
		}
	}
	
	private static void builderBatchLog(StringBuilder sb,String sql,BatchLogState logState){
		if(logState.isDolog()){
			// Trace: index 0 and 1 append and increment; the third call sees 2, writes the marker
			// and turns logging off, so later calls add nothing.
			int i = logState.getIndex();
			if(i < OUT_BATCH_ROWS){
				sb.append(sql).append("\n");
				logState.setIndex(++i);
			}else{
				sb.append("......").append("\n");
				logState.setDolog(false);
			}
		}
	}
	
	public static int intsertRetIntKey(Connection conn,String formatSql,Object... params) throws SQLException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		formatSql = formatSql(formatSql, params);
		LM.debug(LM.Model.SQL_UTIL.name(), formatSql);
		try {
			ps = conn.prepareStatement(formatSql, Statement.RETURN_GENERATED_KEYS);
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			int primaryKey = 0;
			// Keeps the last generated key, or 0 if the driver returns none; keys 10, 11, 12 give
			// 12.
			while (rs.next()) {
				primaryKey = rs.getInt(1);
			}
			return primaryKey;
		} finally {
			close(rs, ps);
		}
	}
	
	/**
	 * 向表中插入一条数据.
	 * @param conn
	 * @param tableName 表名
	 * @param row 将要插入表的数据 键：字段名 值：数据值
	 * @return 成功插入的行数
	 * @throws SQLException
	 */
	public static int insertOne(Connection conn,String tableName,Map<String,Object> row) throws SQLException{
		String sql = getInsertSql(tableName,row);
		PreparedStatement ps = null;
		// Relies on keySet and values of the same unchanged map iterating in matching order, so
		// each column lines up with its placeholder.
		Object[] columnNames = row.keySet().toArray();
		try {
			ps = conn.prepareStatement(sql);
			ps = setPsObj(ps,row.values());
			LM.debug(LM.Model.SQL_UTIL.name(), ps.toString());
			return ps.executeUpdate();
		} finally {
			close(null, ps);
			for(int i=0;i<row.size();i++){
				Object obj = row.get(columnNames[i]);
				closeStreamObj(obj);
			}
		}
	}
	
	/**
	 * 向表中插入一条数据.
	 * @param conn
	 * @param tableName 表名
	 * @param rowValues 将要插入表的数据 值：数据值
	 * @return 成功插入的行数
	 * @throws SQLException
	 */
	public static int insertOne(Connection conn,String tableName,List<Object> rowValues) throws SQLException{
		// There is no column list, so the values must cover the table's columns in table order.
		String sql = getInsertValSql(tableName,rowValues.size());
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(sql);
			ps = setPsObj(ps,rowValues);
			LM.debug(LM.Model.SQL_UTIL.name(), ps.toString());
			return ps.executeUpdate();
		} finally {
			close(null, ps);
			for(Object obj:rowValues){
				closeStreamObj(obj);
			}
		}
	}
	
	public static int[] insertRows(Connection conn,String tableName,List<Map<String,Object>> rows) throws SQLException{
		StringBuilder sb = new StringBuilder("Batch sql: ");
		String sql = null;
		PreparedStatement ps = null;
		try {
			BatchLogState logState = new BatchLogState();
			for (Map<String, Object> row : rows) {
				// SQL is prepared from the first row only, so later rows need the same keys in the
				// same order. With an empty list ps stays null and an empty array is returned.
				if(sql==null){
					sql = getInsertSql(tableName,row);
					ps = conn.prepareStatement(sql);
				}
				ps = setPsObj(ps,row.values());
				// Logs the placeholder SQL text, whereas the list-based batch methods log
				// ps.toString(), whose content depends on the driver.
				builderBatchLog(sb,sql,logState);
				ps.addBatch();
			}
			sb.append("Total rows: ").append(rows.size());
			LM.debug(LM.Model.SQL_UTIL.name(), sb.toString());
			return ps == null ? new int[0] : ps.executeBatch();
		} finally {
			close(null, ps);
			for (Map<String, Object> row : rows) {
				Object[] columnNames = row.keySet().toArray();
				for(int i=0;i<row.size();i++){
					Object obj = row.get(columnNames[i]);
					closeStreamObj(obj);
				}
			}
		}
	}
	
	/**
	 * 插入多行值.
	 * @param conn
	 * @param tableName
	 * @param rows
	 * @return
	 * @throws SQLException
	 */
	public static int[] insertRowsVals(Connection conn,String tableName,List<List<Object>> rows) throws SQLException{
		StringBuilder sb = new StringBuilder("Batch sql: ");
		String sql = null;
		PreparedStatement ps = null;
		try {
			BatchLogState logState = new BatchLogState();
			for (List<Object> row : rows) {
				if(sql==null){
					sql = getInsertValSql(tableName,row.size());
					ps = conn.prepareStatement(sql);
				}
				// Each row rebinds the same positions, so rows must be as long as the first.
				ps = setPsObj(ps,row);
				builderBatchLog(sb,ps.toString(),logState);
				ps.addBatch();
			}
			sb.append("Total rows: ").append(rows.size());
			LM.debug(LM.Model.SQL_UTIL.name(), sb.toString());
			return ps == null ? new int[0] : ps.executeBatch();
		} finally {
			close(null, ps);
			for (List<Object> row : rows) {
				for(Object obj:row){
					closeStreamObj(obj);
				}
			}
		}
	}
	
    /**
     * 以多组参数批量执行预编译的sql语句
     * @param conn
     * @param psSql 含有?占位符的sql语句
     * @param listObjs 每一组参数值
     * @return 每组参数影响的行数
     * @throws SQLException
     */
	public static int[] executePsUpdate(Connection conn,String psSql,List<List<Object>> listObjs) throws SQLException{
		StringBuilder sb = new StringBuilder("Batch sql: ");
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(psSql);
			BatchLogState logState = new BatchLogState();
			for (List<Object> listObj : listObjs) {
				ps = setPsObj(ps,listObj);
				builderBatchLog(sb, ps.toString(), logState);
				ps.addBatch();
			}
			sb.append("Total rows: ").append(listObjs.size());
			LM.debug(LM.Model.SQL_UTIL.name(), sb.toString());
			// With an empty listObjs this executes an empty batch.
			return ps.executeBatch();
		} finally {
			close(null, ps);
		}
	}
	
	/**
	 * Keys {id,name} on table t give "insert into t(id,name)values(?,?)".
	 */
	private static String getInsertSql(String tableName,Map<String,Object> data){
		StringBuffer sqlSb = new StringBuffer();
		sqlSb.append("insert into " + tableName + "(");
		Object[] columnNames = data.keySet().toArray();
		for (int i = 0; i < data.size(); i++) {
			sqlSb.append(columnNames[i]);
			if(i != data.size()-1){
				sqlSb.append(',');
			}
		}
		sqlSb.append(')');
		sqlSb.append(getValStr(data.size()));
		return sqlSb.toString();
	}
	
	private static String getInsertValSql(String tableName,int size){
		StringBuffer sqlSb = new StringBuffer();
		sqlSb.append("insert into "+tableName+" ");
		sqlSb.append(getValStr(size));
		return sqlSb.toString();
	}
	
	/**
	 * Size 3 gives "values(?,?,?)"; size 0 gives "values()".
	 */
	private static String getValStr(int size){
		StringBuffer sqlSb = new StringBuffer();
		sqlSb.append("values(");
		for (int i = 0; i < size; i++) {
			sqlSb.append('?');
			if(i != size-1){
				sqlSb.append(',');
			}
		}
		sqlSb.append(')');
		return sqlSb.toString();
	}
	
	/**
	 * JDBC indices start at 1. InputStream values are bound as binary streams, Reader values as
	 * clobs, and anything else, including null, through setObject. Returns the same ps.
	 */
	private static PreparedStatement setPsObj(PreparedStatement ps,Collection<Object> values) throws SQLException{
		Object[] objs = values.toArray();
		for (int i = 0; i < values.size(); i++) {
			if(objs[i] instanceof InputStream){
				ps.setBinaryStream(i+1, (InputStream)objs[i]);
			}else if(objs[i] instanceof Reader){
				ps.setClob(i+1, (Reader)objs[i]);
			}else{
				ps.setObject(i+1, objs[i]);
			}
		}
		return ps;
	}
	
	/**
	 * Close failures are printed and swallowed, so cleanup goes on for the remaining values.
	 */
	private static void closeStreamObj(Object obj){
		if(obj != null){
			if(obj instanceof InputStream){
				try {
					((InputStream)obj).close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(obj instanceof Reader){
				try {
					((Reader)obj).close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Per-call log counter: index counts entries written, and dolog turns false once the
	 * truncation marker is added.
	 */
	private static class BatchLogState{
		private int index;
		private boolean dolog = true;
		
		private int getIndex() {
			return index;
		}
		private void setIndex(int index) {
			this.index = index;
		}
		private boolean isDolog() {
			return dolog;
		}
		private void setDolog(boolean dolog) {
			this.dolog = dolog;
		}
	}
}
