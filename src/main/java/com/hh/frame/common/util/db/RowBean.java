package com.hh.frame.common.util.db;

import java.util.ArrayList;
import java.util.List;

public class RowBean {

	private List<ColumnBean> cloumns = new ArrayList<ColumnBean>();
	
	public List<ColumnBean> getColumns(){
		return cloumns;
	}
	
	protected void addColumn(String[] columnNames){
		for (int i = 0; i < columnNames.length; i++) {
			ColumnBean cb = new ColumnBean(columnNames[i].toUpperCase());
			cloumns.add(cb);
		}
	}
	
	protected String getValue(String name){
		name = name.toUpperCase();
		for (int i = 0; i < cloumns.size(); i++) {
			if(cloumns.get(i).getName().equals(name)){
				return cloumns.get(i).getValue();
			}
		}
		return null;
	}
	
	public void setValue(String name,String value){
		name = name.toUpperCase();
		for (int i = 0; i < cloumns.size(); i++) {
			if(cloumns.get(i).getName().equals(name)){
				cloumns.get(i).setValue(value);
			}
		}
	}
	
	public boolean str2Bool(String value){
		if("t".equals(value) || "true".equals(value)){
			return true;
		}else{
			return false;
		}
	}
}
