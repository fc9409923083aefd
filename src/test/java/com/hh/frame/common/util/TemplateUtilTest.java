/*
 * Renders the single variable name through each TemplateUtil entry point: a template file, a
 * classpath resource, an inline template string, and output to a file.
 */
package com.hh.frame.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class TemplateUtilTest {

	private final Map<String, Object> vars = Collections.<String, Object>singletonMap("name", "世界");

	@Test
	public void fileClasspathAndStringTemplates(@TempDir Path dir) throws Exception {
		File vm = dir.resolve("a.vm").toFile();
		Files.write(vm.toPath(), "Hi ${name}".getBytes(StandardCharsets.UTF_8));
		assertEquals("Hi 世界", TemplateUtil.varMap2Str(vars, vm));
		// A String path is looked up on the classpath, so vm/hello.vm must be among the test
		// resources.
		assertEquals("Hello 世界!", TemplateUtil.varMap2Str(vars, "vm/hello.vm"));
		assertEquals("#世界", TemplateUtil.strVm2str(vars, "#${name}"));
		// The out directory does not exist yet, so varMap2File must create it for the read below
		// to succeed.
		File out = dir.resolve("out/a.txt").toFile();
		TemplateUtil.varMap2File(vars, vm, out);
		assertEquals("Hi 世界", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
	}
}
