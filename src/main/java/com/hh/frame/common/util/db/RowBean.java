/*
 * Keeps an ordered list of named column values. Names are upper-cased when added and on each
 * lookup, so matching ignores case.
 */
package com.hh.frame.common.util.db;

import java.util.ArrayList;
import java.util.List;

public class RowBean {

	private List<ColumnBean> columns = new ArrayList<ColumnBean>();
	
	public List<ColumnBean> getColumns(){
		return columns;
	}
	
	protected void addColumn(String[] columnNames){
		for (int i = 0; i < columnNames.length; i++) {
			ColumnBean cb = new ColumnBean(columnNames[i].toUpperCase());
			columns.add(cb);
		}
	}
	
	/**
	 * Returns the first match's value, or null when no column has the name.
	 */
	protected String getValue(String name){
		name = name.toUpperCase();
		for (int i = 0; i < columns.size(); i++) {
			if(columns.get(i).getName().equals(name)){
				return columns.get(i).getValue();
			}
		}
		return null;
	}
	
	/**
	 * Sets every column with that name, not just the first.
	 */
	public void setValue(String name,String value){
		name = name.toUpperCase();
		for (int i = 0; i < columns.size(); i++) {
			if(columns.get(i).getName().equals(name)){
				columns.get(i).setValue(value);
			}
		}
	}
	
	/**
	 * Only exactly "t" or "true" give true; "TRUE", "1" and null give false.
	 */
	public boolean str2Bool(String value){
		if("t".equals(value) || "true".equals(value)){
			return true;
		}else{
			return false;
		}
	}
}
