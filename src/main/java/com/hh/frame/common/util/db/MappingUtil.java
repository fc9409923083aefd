/*
 * Builds literal INSERT and UPDATE text from a RowBean's columns. Both methods lower-case column
 * names and keep only the last of any case-insensitive duplicates. They skip columns whose value
 * is Java null, write the string "null" unquoted as SQL NULL, and wrap every other value in single
 * quotes after sqlQuotTrans. Both throw when no column contributes.
 */
package com.hh.frame.common.util.db;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MappingUtil {
	
	public static String insertMapping(RowBean bean,String tableName) throws Exception{
		StringBuilder sbAhead = new StringBuilder("insert into ");
		sbAhead.append(tableName).append("(");
		StringBuilder sbBehind = new StringBuilder(") values(");
		boolean allNull = true;
		boolean flag = false;
		
		List<ColumnBean> columns = bean.getColumns();
		// The inner loop looks ahead for the same name and skips the current column if it finds
		// one, so the later value wins: A='1', a='2' gives "insert into t(a) values('2')".
		for (int i = 0; i < columns.size(); i++) {
			ColumnBean columnBean = columns.get(i);
			String name = columnBean.getName().toLowerCase();
			boolean repeat = false;
			for(int j = i + 1;j < columns.size();j++){
				String name2 = columns.get(j).getName().toLowerCase();
				if(name.equals(name2)){
					repeat = true;
					break;
				}
			}
			if(repeat) continue;
			String value = columnBean.getValue();
			if(value != null) {
				// flag puts a separator before every written column except the first.
				if(flag) {
					sbAhead.append(", ");
					sbBehind.append(", ");
				}
				sbAhead.append(name);
				// For example NAME="O'Neil" and AGE="null" give values('O''Neil', null).
				if("null".equals(value)) {
					sbBehind.append(value);
				}else {
					sbBehind.append("'").append(sqlQuotTrans(value)).append("'");
				}
				flag = true;
				allNull = false;
			}
		}
		if(allNull) {
			throw new Exception("bean对象的属性值全部为null");
		} 
		sbBehind.append(")");
		sbAhead.append(sbBehind);
		return sbAhead.toString();
	}
	/**
	 * 生成以whereColumnName列的值为where条件的update语句
	 * @param bean
	 * @param tableName
	 * @param whereColumnName
	 * @return
	 * @throws Exception
	 */
	public static String updateMapping(RowBean bean,String tableName,String whereColumnName) throws Exception {
		StringBuilder sb = new StringBuilder("update ");
		sb.append(tableName).append(" set ");
		boolean allNull = true;
		boolean flag = false;
		//where后的列的值
		String whereColValue = "";
		List<ColumnBean> columns = bean.getColumns();
		for (int i = 0; i < columns.size(); i++) {
			ColumnBean columnBean = columns.get(i);
			String name = columnBean.getName().toLowerCase();
			boolean repeat = false;
			for(int j = i + 1;j < columns.size();j++){
				String name2 = columns.get(j).getName().toLowerCase();
				if(name.equals(name2)){
					repeat = true;
					break;
				}
			}
			if(repeat) continue;
			String value = columnBean.getValue();
			if(value != null) {
				// The where column is left out of the set list and only its value is kept: columns
				// ID='5', NAME='x' with "id" give "update t set name = 'x' where id = '5'".
				if(name.equalsIgnoreCase(whereColumnName)){
					whereColValue = value;
				}else{
					if(flag) {
						sb.append(", ");
					}
					if("null".equals(value)){
						sb.append(name).append(" = ").append(value);
					}else{
						sb.append(name).append(" = ").append("'").append(sqlQuotTrans(value)).append("'");
					}
					flag = true;
					allNull = false;
				}
			}
		}
		// Checked in this order: no set columns, then a blank where column name, then a where
		// column that was absent or had a null or blank value.
		if(allNull) {
			throw new Exception("bean对象的属性值全部为null");
		}else if(StringUtils.isBlank(whereColumnName)){
			throw new Exception("where条件列名为空");
		}else if(StringUtils.isBlank(whereColValue)){
			throw new Exception(String.format("where条件的列名%s在bean对象中对应的值为空", whereColumnName));
		}
		sb.append(" where ").append(whereColumnName).append(" = ").append("'").append(sqlQuotTrans(whereColValue)).append("'");
		return sb.toString();
	}
	
	

	/**
	 * Doubles each single quote, so "it's" becomes "it''s"; null passes through.
	 */
	public static String sqlQuotTrans(String name){
		return name == null ? null : name.replaceAll("'", "''");
	}
}
