/*
 * Renders Velocity templates with a map of variables, taking the template from a file, a classpath
 * resource or an inline string. The map is copied entry by entry into a VelocityContext, and file
 * and classpath templates are read as UTF-8. Each file or classpath call builds and initializes a
 * new VelocityEngine.
 */
package com.hh.frame.common.util;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.app.VelocityEngine;

public class TemplateUtil {
	public static String varMap2Str(Map<String, Object> varMap, File vmFile) throws IOException {
		VelocityEngine ve = new VelocityEngine();
		// The file's parent directory becomes the loader path, so the template is then found by
		// its bare file name.
		ve.setProperty("file.resource.loader.path", vmFile.getAbsoluteFile().getParent());
		ve.init();
		return template2Str(ve, varMap, vmFile.getName());
	}
	
	public static String varMap2Str(Map<String, Object> varMap, String relTemplatePath) throws IOException {
		VelocityEngine ve = new VelocityEngine();
		// relTemplatePath is looked up on the classpath instead of the file system.
		ve.setProperty("file.resource.loader.class","org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
		ve.init();
		return template2Str(ve, varMap, relTemplatePath);
	}

	public static void varMap2File(Map<String, Object> varMap, File vmFile, File file) throws IOException {
		// The rendered text is written as UTF-8 and replaces any existing contents of file.
		FileUtils.writeStringToFile(file, varMap2Str(varMap, vmFile), "UTF-8");
	}
	
	public static String strVm2str(Map<String, Object> map, String vmTxt) throws IOException{
		StringWriter w = new StringWriter();
		// Uses the static Velocity engine with an empty log tag rather than creating a new engine.
		Velocity.evaluate(map2Context(map), w, "", vmTxt);
		return w.toString();
	}

	private static String template2Str(VelocityEngine ve, Map<String, Object> map, String templatePath)
			throws IOException {
		Template template = ve.getTemplate(templatePath, "UTF-8");
		StringWriter writer = new StringWriter();

		if (template != null) {
			template.merge(map2Context(map), writer);
		}
		return writer.toString();
	}

	private static VelocityContext map2Context(Map<String, Object> map) {
		VelocityContext context = new VelocityContext();
		Iterator<String> keys = map.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			Object keyvalue = map.get(key);
			context.put(key, keyvalue);
		}
		return context;
	}
}
