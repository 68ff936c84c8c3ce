/*
 * Parses an Android-style strings XML stream into the caller's map, keyed by each string element's
 * name attribute with its text content as the value, and returns that same map.
 */
package com.brivono.ocrlib.support;

import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StringXmlParser
{
	static public Map<String, String> parseStrings(Map<String, String> map, InputStream is)
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try
		{
			// reject DOCTYPE declarations so no external entities get resolved
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e)
		{
			// the platform parser does not support this feature
		}

		try
		{
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document document = db.parse(is);
			Element root = document.getDocumentElement();

			// Matches string elements at any depth, in document order, so a repeated name keeps
			// its last value.
			NodeList nodes = root.getElementsByTagName("string");
			for (int i = 0; i < nodes.getLength(); i++)
			{
				Element element = (Element) nodes.item(i);
				
				map.put(element.getAttribute("name"), element.getTextContent());
			}

			is.close();

		} catch (Exception e)
		{
			// Any failure is printed, and the map is returned holding whatever was put before it.
			e.printStackTrace();
		}

		return map;
	}
}
