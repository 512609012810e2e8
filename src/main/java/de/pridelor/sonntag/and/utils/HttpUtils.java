package de.pridelor.sonntag.and.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

@Singleton
public class HttpUtils {

	@Inject
	public HttpUtils() {
	}

	/**
	 * Opens a connection to the url with the params as its query string. A non-null payload is
	 * written as the request body with the given content type, which sends the request. The last
	 * argument is not used: every caller passes 0.
	 */
	public HttpURLConnection createConnection(String url, List<NameValuePair> params, String payload,
			List<Header> headers, String contentType, String method, long unused) throws IOException {
		StringBuilder fullUrl = new StringBuilder(url);
		for (NameValuePair param : params) {
			fullUrl.append(fullUrl.indexOf("?") < 0 ? '?' : '&').append(encode(param.getName())).append('=')
					.append(encode(param.getValue()));
		}

		// openConnection does not connect; the request goes out when the body is written or the
		// response is read.
		HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl.toString()).openConnection();
		connection.setRequestMethod(method);
		for (Header header : headers) {
			connection.setRequestProperty(header.getName(), header.getValue());
		}
		if (payload != null) {
			// Must come before getOutputStream, which throws otherwise.
			connection.setDoOutput(true);
			// Replaces any Content-Type passed in the headers above.
			connection.setRequestProperty("Content-Type", contentType);
			OutputStream out = connection.getOutputStream();
			try {
				// Always UTF-8, whatever charset the content type names.
				out.write(payload.getBytes("UTF-8"));
			} finally {
				// Closed even when the write fails, so the stream is not left open.
				out.close();
			}
		}
		return connection;
	}

	/**
	 * True for the 2xx codes.
	 */
	public static boolean isHttpSuccessful(int responseCode) {
		return responseCode >= 200 && responseCode < 300;
	}

	/**
	 * A null value becomes an empty one.
	 */
	private static String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}
}
