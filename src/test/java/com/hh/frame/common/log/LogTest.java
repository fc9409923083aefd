/*
 * Checks that LogUtil.getLogger returns a logger that writes level-filtered, formatted lines to
 * its file. It also checks that HHAbsLog subclasses, HHLogger request lines and LM module loggers
 * tag each line, as the endsWith assertions show.
 */
package com.hh.frame.common.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class LogTest {

	/** A caller's own log class. */
	static class JobLog extends HHAbsLog {
		/**
		 * info formats its arguments like String.format, so the message reads "done 3".
		 */
		void run() {
			info("done %d", 3);
		}
	}

	private static List<String> lines(Path file) throws Exception {
		return Files.readAllLines(file, StandardCharsets.UTF_8);
	}

	@Test
	public void getLoggerWritesToItsPath(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("job.log");
		Logger logger = LogUtil.getLogger(Level.INFO, "job", file.toString(), "File", "Console");
		JobLog log = new JobLog();
		log.setLogger("JOB", logger);
		log.run();
		// DEBUG is below the INFO level, so this line never reaches the file and exactly one line
		// is expected.
		LogUtil.debug(logger, "below the level");
		List<String> lines = lines(file);
		assertEquals(1, lines.size());
		assertTrue(lines.get(0).endsWith("[JOB] - done 3"), lines.get(0));
		// An appender name the logging setup does not know makes getLogger return null instead of
		// throwing.
		assertNull(LogUtil.getLogger(Level.INFO, "job2", file.toString(), "NoSuchFile", null));
	}

	@Test
	public void moduleAndRequestLines(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("lm.log");
		Logger logger = LogUtil.getLogger(Level.DEBUG, "hhlog", file.toString(), "File", null);
		HHLogger.reqInfo("42", "user %s", "a");
		LM.setLogger(LM.Model.CS.name(), logger);
		LM.warn(LM.Model.CS.name(), "cs");
		// SOCKET was never given a logger, so this call writes nothing and the file keeps two
		// lines.
		LM.info(LM.Model.SOCKET.name(), "never registered");
		List<String> lines = lines(file);
		assertEquals(2, lines.size(), lines.toString());
		assertTrue(lines.get(0).endsWith("[WEB]RequestID:42--user a"), lines.get(0));
		assertTrue(lines.get(1).endsWith("[CS]cs"), lines.get(1));
	}
}
