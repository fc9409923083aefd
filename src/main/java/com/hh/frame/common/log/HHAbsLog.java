package com.hh.frame.common.log;

import org.apache.logging.log4j.Logger;

/**
 * 日志抽象类
 */
public abstract class HHAbsLog {
	
	/**
	 * 日志对象
	 */
	private Logger logger;
	/**
	 * 模型名称
	 */
	private String modelName="<UNKNOWN>";
	/**
	 * 输出格式分隔符
	 */
	private String splitStr=" - ";
	
	/**
	 * Stores the prefix as "[name] - ", so setLogger("DB_CONN", l) prefixes every line with
	 * "[DB_CONN] - ".
	 */
	public void setLogger(String modelName,Logger logger){
		this.modelName="["+modelName+"]"+splitStr;
		this.logger=logger;
	}
	
	public String getModelName(){
		return modelName;
	}
	
	public Logger getLogger(){
		return logger;
	}

	/**
	 * 输出INFO级别日志
	 * @param format 日志内容（字符串格式化）
	 * @param args 日志内容参数列表
	 */
	protected void info(String format, Object... args) {
		// Before setLogger runs, logger is null and LogUtil drops the message without error.
		LogUtil.info(logger, modelName + format, args);
	}

	/**
	 * 输出DEBUG级别日志
	 * @param format 日志内容（字符串格式化）
	 * @param args 日志内容参数列表
	 */
	protected void debug(String format, Object... args) {
		LogUtil.debug(logger, modelName + format, args);
	}

	/**
	 * 输出ERROR级别日志
	 * @param format 日志内容（字符串格式化）
	 * @param args 日志内容参数列表
	 */
	protected void error(String format, Object... args) {
		LogUtil.error(logger, modelName + format, args);
	}
	
	/**
	 * 输出ERROR级别日志
	 * @param e 异常
	 * @param format 日志内容（字符串格式化）
	 * @param args 日志内容参数列表
	 */
	protected void error(Throwable e,String format, Object... args) {
		LogUtil.error(logger, e, modelName + format, args);
	}

	/**
	 * 输出ERROR级别日志
	 * @param e 异常
	 */
	protected void error(Throwable e) {
		// Logs the stack trace, then the bare module prefix as a separate ERROR line.
		LogUtil.error(logger, e, modelName);
	}
}
