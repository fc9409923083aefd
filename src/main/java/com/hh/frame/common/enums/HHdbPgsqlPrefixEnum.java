package com.hh.frame.common.enums;

/**
 * <p><b>ClassName: </b> HHdbPgsqlPrefixEnum</p>
 *
 * <p><b>Description: </b>sql前缀</p>
 *
 */
public enum HHdbPgsqlPrefixEnum {
	/**
	 * 明算前缀
	 */
	hh,
	/**
	 * pgsql前缀
	 */
	pg;
}
