/*
 * Parses an XML file into a DOM Document, using a new default DocumentBuilderFactory on each call;
 * bad XML raises SAXException and an unreadable file raises IOException.
 */
package com.hh.frame.common.util;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XmlUtil {

	/**
	 * 读取xml文件
	 * @param path 文件路径
	 * @return xml文档
	 */
	public static Document getXMLDocFromFile(String path) throws SAXException, IOException, ParserConfigurationException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
	}
}
