/*
 * Static helpers that load and save Properties and dom4j XML documents by path. Each opens the
 * file through the shared File model and FileUtil, does one read or write, then calls close on the
 * File object. The XML reader turns off external entities and external DTD loading before parsing.
 * The XML writer pretty-prints with a UTF-8 declaration. Failures reach the caller as
 * NotFileException or IOException, or as Exception for XML reads.
 */
package com.velberia.commons.io;

import com.velberia.commons.exception.NotFileException;
import com.velberia.commons.model.File;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.dom4j.Document;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class RWUtil {

	/**
	 * 读Properties文件
	 * 
	 * @param propPath
	 *            Properties文件路径
	 * @throws NotFileException
	 * @throws IOException
	 */
	public static Properties readPropeties(String propPath)
			throws NotFileException, IOException {
		File propFile = new File(propPath);
		InputStream is = FileUtil.openFile(propFile);
		Properties props = new Properties();
		// Properties.load consumes the whole stream; afterwards only propFile.close() is called,
		// also when load fails, and the stream variable is just cleared.
		try {
			props.load(is);
		} finally {
			propFile.close();
		}
		is = null;
		propFile = null;
		return props;
	}

	/**
	 * 写Properties到文件
	 * 
	 * @param props
	 *            Properties对象
	 * @param propPath
	 *            Properties文件路径
	 * @throws NotFileException
	 * @throws IOException
	 */
	public static void writeProperties(Properties props, String propPath)
			throws NotFileException, IOException {
		File propFile = new File(propPath);
		OutputStream os = propFile.getOutputStream();
		// An empty comment string still makes store write a bare # line, followed by its timestamp
		// comment line.
		props.store(os, "");
		os = null;
		propFile.close();
		propFile = null;
	}

	/**
	 * 读XML文件
	 * 
	 * @param xmlPath
	 *            XML文件路径
	 * @return document Document对象
	 * @throws NotFileException
	 * @throws Exception
	 */
	public static Document readXmlDocument(String xmlPath)
			throws NotFileException, Exception {
		File xmlFile = new File(xmlPath);
		InputStream is = FileUtil.openFile(xmlFile);
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Turning off the external DTD load stops the parser from fetching a DOCTYPE's referenced
		// DTD, alongside the two entity features above.
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = null;
		try {
			document = reader.read(is);
		} finally {
			xmlFile.close();
		}
		xmlFile = null;
		is = null;
		reader = null;
		return document;
	}

	/**
	 * 写Document对象到文件
	 * 
	 * @param document
	 *            Document对象
	 * @param xmlPath
	 *            XML文件路径
	 * @throws IOException
	 * @throws NotFileException
	 */
	public static void writeXmlDocument(Document document, String xmlPath)
			throws NotFileException, IOException {
		File xmlFile = new File(xmlPath);
		OutputStream os = xmlFile.getOutputStream();
		OutputFormat of = OutputFormat.createPrettyPrint();
		of.setEncoding("utf-8");
		XMLWriter writer = new XMLWriter(os, of);
		writer.write(document);
		of = null;
		os = null;
		writer.close();
		writer = null;
		xmlFile.close();
	}

}
