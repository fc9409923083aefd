/*
 * Sends static log calls to LM under the WEB module name, optionally with a request id prefixed to
 * each message. The static block binds one log4j logger named hhlog to both the WEB and DB_POOL
 * modules, so LM does not drop WEB calls once this class has loaded. The request variants put the
 * id in front of the format string before formatting happens.
 */
package com.hh.frame.common.log;

import org.apache.logging.log4j.Logger;

/**
 * hheval log
 *
 */
public class HHLogger {

	private static final String REQID = "RequestID:%s--";

	/**
	 * LM开启对HHLogger的日志监听
	 */
	static {
		Logger logger = LM.newLogger("hhlog");
		LM.setLogger(LM.Model.WEB.name(), logger);
		LM.setLogger(LM.Model.DB_POOL.name(), logger);
	}

	public static void info(String format, Object... args) {
		LM.info(LM.Model.WEB.name(), format, args);
	}

	public static void debug(String format, Object... args) {
		LM.debug(LM.Model.WEB.name(), format, args);
	}

	public static void trace(String format, Object... args) {
		LM.trace(LM.Model.WEB.name(), format, args);
	}

	public static void error(String format, Object... args) {
		LM.error(LM.Model.WEB.name(), format, args);
	}

	public static void error(Throwable e) {
		LM.error(LM.Model.WEB.name(), e);
	}

	/**
	 * The request prefix; a '%' in reqId is doubled when args are formatted after it.
	 */
	private static String reqPrefix(String reqId, Object... args) {
		String prefix = String.format(REQID, reqId);
		// For id "7%", the prefix "RequestID:7%--" becomes "RequestID:7%%--", which String.format
		// turns back into one '%'. With no args, LogUtil skips formatting, so doubling the sign
		// there would print both signs.
		return args != null && args.length > 0 ? prefix.replace("%", "%%") : prefix;
	}

	public static void reqInfo(String reqId, String format, Object... args) {
		LM.info(LM.Model.WEB.name(), reqPrefix(reqId, args) + format, args);
	}

	public static void reqWarn(String reqId, String format, Object... args) {
		LM.warn(LM.Model.WEB.name(), reqPrefix(reqId, args) + format, args);
	}

	public static void reqTrace(String reqId, String format, Object... args) {
		LM.trace(LM.Model.WEB.name(), reqPrefix(reqId, args) + format, args);
	}

	public static void reqDebug(String reqId, String format, Object... args) {
		LM.debug(LM.Model.WEB.name(), reqPrefix(reqId, args) + format, args);
	}

	public static void reqError(String reqId, String format, Object... args) {
		LM.error(LM.Model.WEB.name(), reqPrefix(reqId, args) + format, args);
	}

	public static void reqError(String reqId, Throwable e, String format, Object... args) {
		LM.error(LM.Model.WEB.name(), e, reqPrefix(reqId, args) + format, args);
	}

	public static void reqError(String reqId, Throwable e) {
		// No args follow, so doLog never runs String.format on this text and the raw prefix needs
		// no escaping.
		LM.error(LM.Model.WEB.name(), e, String.format(REQID, reqId));
	}

}
