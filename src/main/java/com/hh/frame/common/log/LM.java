package com.hh.frame.common.log;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/***
 * <p><b>ClassName: </b> LM</p>
 *
 * <p><b>Description: </b>  日志管理应用, 同一个程序中输出的日志非常庞杂需要先进行归类,
 *  每类日志都可以输出到不同渠道</p>
 *
 */
public class LM {

	/**
	 * <p><b>ClassName: </b> Model</p>
	 *
	 * <p><b>Description: </b>  log日志输出模块</p>
	 *
	 */
	public enum Model {
		/**
		 * Sql util
		 */
		SQL_UTIL,
		/**
		 * 数据库连接
		 */
		DB_CONN,
		/**
		 * 数据库对象
		 */
		DB_OBJ,
		/**
		 * 计算服务端
		 */
		SOCKET,
		/**
		 * 连接池
		 */
		DB_POOL,
		/**
		 * Web应用
		 */
		WEB,
		/**
		 * 客户端
		 */
		CS;
	}

	/**
	 * key: 模块名Module.name ; value: 模块下日志对象
	 */
	private static Map<String, Logger> map = new HashMap<String, Logger>();

	/**
	 * <p>Discription:向日志中添加模块,同一个模块只允许向同一个渠道中输出一次日志. <br/>
	 * @param key name
	 * @param logger logger
	 */
	public static void setLogger(String key, Logger logger) {
		// A later call with the same key replaces the earlier logger; the map is a plain HashMap
		// with no locking.
		map.put(key, logger);
	}

	/**
	 * <p>Discription:创建日志渠道,输出目的地可以由goalStr进行指定 <br/>
	 * @param goalStr name
	 * @return Logger
	 */
	public static Logger newLogger(String goalStr) {
		// Log4j returns the same Logger for the same name, so repeated calls share one channel.
		return LogManager.getLogger(goalStr);
	}

	/**
	 * info
	 * @param key module name
	 * @param format format
	 * @param args args
	 */
	public static void info(String key, String format, Object... args) {
		// Keys never registered through setLogger are silently ignored.
		if (map.containsKey(key)) {
			LogUtil.info(map.get(key), "[" + key + "]" + format, args);
		}
	}

	/**
	 * warn
	 *  @param key module name
	 * @param format format
	 * @param args args
	 */
	public static void warn(String key, String format, Object... args) {
		if (map.containsKey(key)) {
			LogUtil.warn(map.get(key), "[" + key + "]" + format, args);
		}
	}

	/**
	 * debug
	 *  @param key module name
	 * @param format format
	 * @param args args
	 */
	public static void debug(String key, String format, Object... args) {
		if (map.containsKey(key)) {
			LogUtil.debug(map.get(key), "[" + key + "]" + format, args);
		}
	}

	public static void trace(String key, String format, Object... args) {
		if (map.containsKey(key)) {
			LogUtil.trace(map.get(key), "[" + key + "]" + format, args);
		}
	}

	public static void error(String key, String format, Object... args) {
		if (map.containsKey(key)) {
			LogUtil.error(map.get(key), "[" + key + "]" + format, args);
		}
	}

	public static void error(String key, Throwable e, String format, Object... args) {
		if (map.containsKey(key)) {
			LogUtil.error(map.get(key), e, "[" + key + "]" + format, args);
		}
	}

	public static void error(String key, Throwable e) {
		if (map.containsKey(key)) {
			// Stack-trace lines come first, then the single "[key]" line.
			LogUtil.error(map.get(key), e, "[" + key + "]");
		}
	}

}
