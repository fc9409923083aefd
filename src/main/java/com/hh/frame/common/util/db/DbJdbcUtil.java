/*
 * Loads database connection settings from an XML file into a JdbcBean. The file is parsed into a
 * DOM document, then each element named parameter is matched by its key attribute to one bean
 * field, with the element's text as the value. The main method only prints a sample configuration
 * file stored beside SampleXmlUtil's classes.
 */
package com.hh.frame.common.util.db;

import com.hh.frame.common.bean.JdbcBean;
import com.hh.frame.common.util.XmlUtil;
import com.hh.frame.dbconf.SampleXmlUtil;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DbJdbcUtil {
	
	public static JdbcBean getJdbcBean(String jdbcXmlPath) throws SAXException, IOException, ParserConfigurationException {
		Document document = XmlUtil.getXMLDocFromFile(jdbcXmlPath);
		return getJdbcBeanFromXml(document);
	}
	
	private static JdbcBean getJdbcBeanFromXml(Document document) {
		JdbcBean jdbcBean = new JdbcBean();
		// Finds parameter elements at any depth; if a key occurs twice, the later element's value
		// overwrites the earlier one.
		NodeList nodes = document.getElementsByTagName("parameter");
		for(int i = 0; i< nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if(n.getNodeType() == Node.ELEMENT_NODE) {
				Element e = (Element)n;
				String key = e.getAttribute("key");
				String val = e.getTextContent();
				// Keys other than these five, or a missing key attribute, fall to default and are
				// skipped.
				switch(key) {
					case("clazz"):
						jdbcBean.setClazz(val);
						break;
					case("dbUrl"):
						jdbcBean.setDbUrl(val);
						break;
					case("schema"):
						jdbcBean.setSchema(val);
						break;
					case("user"):
						jdbcBean.setUser(val);
						break;
					case("password"):
						jdbcBean.setPassword(val);
						break;
					default:
						break;
				}
				
			}
		}
		return jdbcBean;
	}
	
	
	public static void main(String[] args) {
		String samplePath = "sample"+File.separator;
		String fileName = "jdbc.xml";
		System.out.println("初始化数据库连接的配置文件的样例如下");
		// Resolves the classpath directory of SampleXmlUtil's package, so the sample is read from
		// sample/jdbc.xml beneath it.
		String basePath = SampleXmlUtil.class.getResource("").getPath();
		String filePath = basePath+samplePath+fileName;
		try {
			SampleXmlUtil.showSampleXml(filePath, fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
