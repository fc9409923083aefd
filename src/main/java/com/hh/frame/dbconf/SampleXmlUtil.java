/*
 * Prints the given name, then the file's full UTF-8 text, to standard output; a missing file
 * throws IOException after the name line is printed.
 */
package com.hh.frame.dbconf;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class SampleXmlUtil {

	/**
	 * 在控制台输出样例配置文件
	 * @param filePath 文件路径
	 * @param fileName 文件名
	 */
	public static void showSampleXml(String filePath, String fileName) throws IOException {
		System.out.println(fileName + ":");
		System.out.println(FileUtils.readFileToString(new File(filePath), "UTF-8"));
	}
}
