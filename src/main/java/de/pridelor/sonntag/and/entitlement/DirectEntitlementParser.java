/*
 * Builds the XML credentials body for a sign-in request and reads the sign-in XML response into a
 * DirectEntitlementResponse. Parsing runs on a pull parser from the BaseXmlParser helpers, and
 * every parse, I/O or number failure is wrapped in DirectEntitlementParserException.
 */
package de.pridelor.sonntag.and.entitlement;

import com.google.common.escape.Escaper;
import com.google.common.xml.XmlEscapers;

import de.pridelor.sonntag.and.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Singleton
public class DirectEntitlementParser extends BaseXmlParser {
	@Inject
	DirectEntitlementParser() {
	}

	public String createCredentialsPayload(String email, String password) throws DirectEntitlementParserException {
		// Content escaping keeps characters such as & and < from breaking the element structure,
		// so "a&b" is written as "a&amp;b"; a null email or password becomes an empty element.
		Escaper xmlEscaper = XmlEscapers.xmlContentEscaper();
		return String.format("<credentials><emailAddress>%s</emailAddress>"
				+ "<password>%s</password></credentials>", xmlEscaper.escape((email == null) ? "" : email),
				xmlEscaper.escape((password == null) ? "" : password));
	}

	public DirectEntitlementResponse parseSignInResponse(InputStream responseStream)
			throws DirectEntitlementParserException {

		DirectEntitlementResponse parsedResponse = new DirectEntitlementResponse();

		if (responseStream != null) {
			try {
				XmlPullParser parser = createParser(responseStream);
				// Reads events until next() returns an END_TAG; text and other non-start events
				// are passed over.
				while (parser.next() != XmlPullParser.END_TAG) {
					if (parser.getEventType() != XmlPullParser.START_TAG) {
						continue;
					}
					String tag = parser.getName();
					if (tag.equals("result")) {
						// If the httpResponseCode attribute is missing, parseInt receives null and
						// throws NumberFormatException, which is wrapped below.
						parsedResponse.httpResponseCode = Integer.parseInt(parser.getAttributeValue(null,
								"httpResponseCode"));
						parsedResponse.errorCode = parser.getAttributeValue(null, "errorCode");
					} else if (tag.equals("authToken")) {
						parsedResponse.token = readXmlTextNoFail(parser);
					} else {
						// Unknown elements are handed to skipTag rather than read.
						skipTag(parser);
					}
				}
			} catch (IOException ex) {
				throw new DirectEntitlementParserException(ex);
			} catch (XmlPullParserException ex) {
				throw new DirectEntitlementParserException(ex);
			} catch (NumberFormatException ex) {
				throw new DirectEntitlementParserException(ex);
			} finally {
				// The stream is closed on success and on failure, and any error from close is
				// ignored.
				if (responseStream != null) {
					try {
						responseStream.close();
					} catch (Exception ignored) {
					}
				}
			}
		}

		// A null stream returns the default response, with httpResponseCode -1 and null token and
		// errorCode.
		return parsedResponse;
	}
}
