/*
 * Checks that DbJdbcUtil.main prints a sample jdbc.xml, and that getJdbcBean copies each known
 * parameter key from a jdbc.xml file into the JdbcBean.
 */
package com.hh.frame.common.util.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.hh.frame.common.bean.JdbcBean;

public class DbJdbcUtilTest {

	@Test
	public void mainPrintsTheSample() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// System.out is swapped for a UTF-8 buffer and restored in finally, so a failing main
		// cannot leave later output going into the buffer.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			DbJdbcUtil.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The buffer is decoded with the same charset the PrintStream wrote.
		String printed = buf.toString("UTF-8");
		assertTrue(printed.contains("<parameter key=\"dbUrl\">jdbc:hhdbsql://"), printed);
	}

	@Test
	public void getJdbcBeanReadsEveryKey(@TempDir Path dir) throws Exception {
		File xml = dir.resolve("jdbc.xml").toFile();
		Files.write(xml.toPath(), ("<jdbc><parameter key=\"clazz\">org.hhdbsql.Driver</parameter>"
				+ "<parameter key=\"dbUrl\">jdbc:hhdbsql://h:1/d</parameter><parameter key=\"schema\">s</parameter>"
				+ "<parameter key=\"other\">x</parameter><parameter key=\"user\">u</parameter>"
				+ "<parameter key=\"password\">p</parameter></jdbc>").getBytes(StandardCharsets.UTF_8));
		// The unknown key "other" is in the file to show it is skipped without error.
		JdbcBean bean = DbJdbcUtil.getJdbcBean(xml.getPath());
		// Joining all five getters checks every field in one assertion; a missing field would show
		// as the text null.
		assertEquals("org.hhdbsql.Driver|jdbc:hhdbsql://h:1/d|s|u|p", String.join("|", bean.getClazz(),
				bean.getDbUrl(), bean.getSchema(), bean.getUser(), bean.getPassword()));
	}
}
