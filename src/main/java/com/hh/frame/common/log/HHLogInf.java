/*
 * Declares a logging contract: setLogger binds a module name and a log4j Logger, after which the
 * info, debug and error calls write messages through it.
 */
package com.hh.frame.common.log;

import org.apache.logging.log4j.Logger;

/**
 * <p><b>ClassName: </b> HHLogInf</p>
 *
 * <p><b>Description: </b> 日志基础接口</p>
 *
 */
public interface HHLogInf {
	
	void setLogger(String modelName, Logger logger);

	Logger getLogger();

	void info(String format, Object... args);

	void debug(String format, Object... args);

	void error(String format, Object... args);
	
	void error(Throwable e);
	
	void error(Throwable e,String format, Object... args);
}
