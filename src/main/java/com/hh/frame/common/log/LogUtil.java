/*
 * Writes messages through log4j at a chosen level, and can build a named logger at runtime that
 * writes to a given file path. Every level method funnels into doLog, which ignores a null logger
 * or null format and applies String.format only when arguments are given. The exception overloads
 * first log the throwable, then log each stack frame as its own ERROR line, and then log any
 * message.
 */
package com.hh.frame.common.log;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.AppenderRef;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;

/**
 * 日志工具类
 */
public class LogUtil {
	
	/**
	 * Builds a logger that writes to logPath by copying the filter, flush setting and layout of an
	 * appender named fileApName from the active configuration. It optionally adds the console
	 * appender named consoleApName, registers the logger under logName and returns it. It returns
	 * null, after printing to stderr, when fileApName is null or is not found in the
	 * configuration.
	 */
	public static Logger getLogger(Level level,String logName,String logPath,String fileApName,String consoleApName){
		LoggerContext context = (LoggerContext) LogManager.getContext(false);
		Configuration config = context.getConfiguration();
		Appender consoleAppender=null;
		FileAppender fileAppender=null;
		AppenderRef fileRef=null;
		AppenderRef consoleRef=null;
		if(consoleApName!=null){
			consoleAppender=config.getAppender(consoleApName);
			consoleRef=AppenderRef.createAppenderRef(consoleApName, null, null);
		}
		if(fileApName!=null){
			fileAppender=config.getAppender(fileApName);
			fileRef=AppenderRef.createAppenderRef(fileApName, null, null);
		}
		if(fileRef==null||fileAppender==null){
			System.err.println("在配置文件中找不到appender:" + fileApName);
			return null;
		}
		AppenderRef[] refs=null;
		// The console reference is optional; without it the logger gets only the file reference.
		if(consoleRef==null){
			refs=new AppenderRef[]{fileRef};
		}else{
			refs=new AppenderRef[]{fileRef,consoleRef};
		}
		// The new appender keeps the configured appender's name, filter, flush setting and layout,
		// but its file is logPath.
		Appender newFileAppender =FileAppender.newBuilder().withName(fileApName)
				        									 .withFilter(fileAppender.getFilter())
				                                             .withImmediateFlush(fileAppender.getImmediateFlush())
				                                             .withLayout(fileAppender.getLayout())
				                                             .withFileName(logPath).build();

		// The false first argument is additivity, so events are not also passed to parent loggers'
		// appenders; includeLocation is "true".
		LoggerConfig loggerConfig = LoggerConfig.createLogger(false, level, logName,
				"true", refs, null,config, null);
		config.addAppender(newFileAppender);
		newFileAppender.start();
		loggerConfig.addAppender(newFileAppender, null, null);
		if(consoleAppender!=null) {
			config.addAppender(consoleAppender);
			consoleAppender.start();
			loggerConfig.addAppender(consoleAppender, null, null);
		}
		config.addLogger(logName, loggerConfig);
		// updateLoggers makes existing loggers pick up the changed configuration, so the logger
		// returned below uses the new appenders.
		context.updateLoggers();
		return context.getLogger(logName);
	}

	/**
	 * 获得日志对象
	 * @param logName 日志对象名
	 * @return 日志对象
	 */
	public static Logger getLogger(String logName) {
		return LogManager.getLogger(logName);
	}

	/**
	 * 输出INFO日志
	 * @param format 日志内容（字符串格式化）
	 * @param args 日志内容参数列表
	 */
	public static void info(Logger logger,String format, Object... args) {
		doLog(HH_LOG_TYPE.INFO, logger, format, args);
	}
	public static void warn(Logger logger,String format, Object... args) {
		doLog(HH_LOG_TYPE.WARN, logger, format, args);
	}
	public static void trace(Logger logger,String format, Object... args) {
		doLog(HH_LOG_TYPE.TRACE, logger, format, args);
	}

	/**
	 * 输出DEBUG日志
	 * @param format 日志内容（字符串格式化）
	 * @param args 日志内容参数列表
	 */
	public static void debug(Logger logger,String format, Object... args) {
		doLog(HH_LOG_TYPE.DEBUG, logger, format, args);
	}

	/**
	 * 输出ERROR日志
	 * @param format 日志内容（字符串格式化）
	 * @param args 日志内容参数列表
	 */
	public static void error(Logger logger,String format, Object... args) {
		doLog(HH_LOG_TYPE.ERROR, logger, format, args);
	}

	/**
	 * 输出ERROR日志
	 * @param e 异常
	 */
	public static void error(Logger logger,Throwable e) {
		if(logger==null||e==null){
			return;
		}

		// Each frame is then logged as a format string with no args, so a '%' inside a frame is
		// printed as is.
		logger.error(e);
		StackTraceElement[] stacks = e.getStackTrace();

		for (StackTraceElement se : stacks) {
			error(logger, se.toString());
		}
	}

	/**
	 * 输出ERROR日志
	 * @param e 异常
	 * @param format 日志内容（字符串格式化）
	 * @param args 日志内容参数列表
	 */
	public static void error(Logger logger,Throwable e, String format, Object... args) {

		// The exception and its frames come first, and the formatted message follows them.
		error(logger, e);
		error(logger,format, args);
	}

	/**
	 * 输出日志
	 * @param format 日志内容（字符串格式化）
	 * @param params 日志内容参数
	 */
	private static void doLog(HH_LOG_TYPE logType, Logger logger,String format, Object... params) {
		if(logger==null||format==null){
			return;
		}
		// Without args, a message containing '%' is logged unchanged; with args, a bad format spec
		// makes String.format throw to the caller.
		if (params != null && params.length > 0) {
			format = String.format(format, params);
		}
		// Only one branch matches the single enum value; the logger's own level then decides
		// whether the line is printed.
		if(logType.equals(HH_LOG_TYPE.INFO)){
			logger.info(format);
		}
		if(logType.equals(HH_LOG_TYPE.DEBUG)){
			logger.debug(format);
		}
		if(logType.equals(HH_LOG_TYPE.TRACE)){
			logger.trace(format);
		}
		if(logType.equals(HH_LOG_TYPE.WARN)){
			logger.warn(format);
		}
		if(logType.equals(HH_LOG_TYPE.ERROR)){
			logger.error(format);
		}
	}


	private enum HH_LOG_TYPE {
		INFO, WARN, DEBUG, TRACE, ERROR
	}
}
