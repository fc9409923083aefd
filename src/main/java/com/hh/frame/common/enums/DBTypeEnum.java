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
	
	hhdb, 
	pgsql,
	hsql, 
	db2
}
