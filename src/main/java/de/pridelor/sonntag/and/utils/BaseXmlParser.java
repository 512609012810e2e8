package de.pridelor.sonntag.and.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pull-parser helpers shared by the app's XML parsers.
 */
public abstract class BaseXmlParser {

	/**
	 * A parser over the stream without namespaces, standing before the document's first event.
	 */
	protected XmlPullParser createParser(InputStream in) throws XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		// With namespaces off, getName gives tag names as written, prefix included.
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		// A null encoding lets the parser take it from the XML declaration or the bytes.
		parser.setInput(in, null);
		return parser;
	}

	/**
	 * Reads the text of the element whose start tag the parser stands on and leaves it on the end
	 * tag. An element without text gives "".
	 */
	protected String readXmlTextNoFail(XmlPullParser parser) throws IOException, XmlPullParserException {
		String text = "";
		// An empty element goes straight to its end tag, so no nextTag is needed then.
		if (parser.next() == XmlPullParser.TEXT) {
			text = parser.getText();
			// Moves from the text to the end tag; throws if anything but whitespace lies before
			// the next tag.
			parser.nextTag();
		}
		return text;
	}

	/**
	 * Skips the element whose start tag the parser stands on, with all it holds, and leaves the
	 * parser on its end tag.
	 */
	protected void skipTag(XmlPullParser parser) throws IOException, XmlPullParserException {
		// Counts the start tag the parser stands on; its matching end tag brings depth back to 0.
		int depth = 1;
		while (depth != 0) {
			switch (parser.next()) {
			case XmlPullParser.START_TAG:
				depth++;
				break;
			case XmlPullParser.END_TAG:
				depth--;
				break;
			case XmlPullParser.END_DOCUMENT:
				throw new XmlPullParserException("Unexpected end of document");
			}
		}
	}
}
