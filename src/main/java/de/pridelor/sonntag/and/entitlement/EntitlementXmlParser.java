/*
 * Turns the entitlement server's XML list into Entitlement objects. It walks the children of the
 * root element with a pull parser. Each child named entitlement becomes one object filled from its
 * four attributes, and every child is passed to skipTag. Read and XML errors are rethrown as
 * EntitlementParserException, and the input stream is closed in every case.
 */
package de.pridelor.sonntag.and.entitlement;

import de.pridelor.sonntag.and.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the entitlement server's list:
 * {@code <entitlements><entitlement productId="p" type="t" subscriberId="s" subscriberType="u"/></entitlements>}.
 */
@Singleton
public class EntitlementXmlParser extends BaseXmlParser {
	@Inject
	EntitlementXmlParser() {
	}

	/**
	 * One Entitlement per entitlement element, in document order; a missing attribute stays null.
	 * The stream is closed.
	 */
	public List<Entitlement> parseEntitlements(InputStream in) throws EntitlementParserException {
		List<Entitlement> entitlements = new ArrayList<Entitlement>();
		try {
			XmlPullParser parser = createParser(in);
			// Moves past the prolog to the root element's start tag.
			parser.nextTag();
			// The loop ends on the first end tag it reads itself, which is the root's closing tag
			// as long as skipTag takes each child through its own end.
			while (parser.next() != XmlPullParser.END_TAG) {
				// Text and whitespace between elements are passed over.
				if (parser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				// Other element names make no entitlement but still go through skipTag below.
				if (parser.getName().equals("entitlement")) {
					Entitlement entitlement = new Entitlement();
					entitlement.productId = parser.getAttributeValue(null, "productId");
					entitlement.type = parser.getAttributeValue(null, "type");
					entitlement.subscriberId = parser.getAttributeValue(null, "subscriberId");
					entitlement.subscriberType = parser.getAttributeValue(null, "subscriberType");
					entitlements.add(entitlement);
				}
				skipTag(parser);
			}
		} catch (IOException e) {
			throw new EntitlementParserException(e);
		} catch (XmlPullParserException e) {
			throw new EntitlementParserException(e);
		} finally {
			try {
				// In finally, so the stream is closed after success and failure alike; a failing
				// close is ignored so it cannot replace the parse result or its exception.
				in.close();
			} catch (IOException ignored) {
			}
		}
		return entitlements;
	}
}
