/*
 * Pairs a column name, fixed at construction, with a string value that starts as null.
 */
package com.hh.frame.common.util.db;

/**
 * 一列的名称和值
 */
public class ColumnBean {

	private String name;

	private String value;

	public ColumnBean(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
