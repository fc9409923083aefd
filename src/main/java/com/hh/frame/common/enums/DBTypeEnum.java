package com.hh.frame.common.enums;

/**
 * DB Type
 *
 */
public enum DBTypeEnum {
	/**
	 * oracle
	 */
	oracle,
	
	/**
	 * mysql
	 */
	mysql,
	
	/**
	 * sqlserver
	 */
	sqlserver,
	
	/**
	 * These four constants carry no doc comments; only their names are known from this code.
	 */
	hhdb, 
	pgsql,
	hsql, 
	db2
}
