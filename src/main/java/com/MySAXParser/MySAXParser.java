/*
 * Turns an XML index stream into a list of PictureInfo. parse runs a SAX parse with this handler
 * as the callback, startElement adds one entry per category element, and getResult hands back the
 * list built by the latest parse.
 */
package com.MySAXParser;

import com.MyInfo.PictureInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the online index, one element a category:
 * <category name="Cars" count="12" url="http://.../cars/"/>
 */
public class MySAXParser extends DefaultHandler {

	private List<PictureInfo> result = new ArrayList<PictureInfo>();

	public void parse(InputStream input) throws ParserConfigurationException, SAXException, IOException {
		// A fresh list on each call, so a second parse does not append to the first one's entries.
		result = new ArrayList<PictureInfo>();
		SAXParserFactory.newInstance().newSAXParser().parse(input, this);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Matches on qName, because a factory left at its default is not namespace-aware and may
		// give an empty localName. A missing attribute comes through as null.
		if ("category".equals(qName)) {
			result.add(new PictureInfo(attributes.getValue("name"), attributes.getValue("count"),
					attributes.getValue("url")));
		}
	}

	public List<PictureInfo> getResult() {
		return result;
	}
}
