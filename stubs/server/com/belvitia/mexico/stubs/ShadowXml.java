// Stands in for Android's native expat parser behind android.util.Xml.parse, which Robolectric lacks.
package com.belvitia.mexico.stubs;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Hands Xml.parse(InputStream, Encoding, ContentHandler) to the JDK's SAX parser, namespace aware
 * like expat, so android.sax listeners fire under Robolectric. The other Xml methods stay real.
 */
@Implements(Xml.class)
public class ShadowXml {

	@Implementation
	public static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler) throws IOException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader;
		try {
			reader = factory.newSAXParser().getXMLReader();
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
		reader.setContentHandler(handler);
		InputSource source = new InputSource(in);
		// UTF_8 -> "UTF-8", US_ASCII -> "US-ASCII", ...: the names expat gets
		source.setEncoding(encoding.name().replace('_', '-'));
		reader.parse(source);
	}
}
