package de.pridelor.sonntag.and.utils;

import android.net.Uri;

import java.io.File;

/**
 * Checks and joins URIs.
 */
public final class UriUtils {

	private UriUtils() {
	}

	/**
	 * Joins two parts with exactly one slash, e.g. "http://h/a/" and "/b" give "http://h/a/b".
	 */
	public static String combinePathParts(String first, String second) {
		// Only one slash is removed from each side: "a//" and "b" give "a//b".
		if (first.endsWith("/")) {
			first = first.substring(0, first.length() - 1);
		}
		if (second.startsWith("/")) {
			second = second.substring(1);
		}
		return first + "/" + second;
	}

	public static boolean isFileUri(Uri uri) {
		return "file".equalsIgnoreCase(uri.getScheme());
	}

	public static boolean isHttpUri(Uri uri) {
		return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
	}

	/**
	 * navto and goto links always resolve, file URIs when the file exists, http(s) URIs only while
	 * online; nothing else does.
	 */
	public static boolean isResolvableUri(Uri uri, NetworkUtils networkUtils) {
		// A relative URI has a null scheme; equalsIgnoreCase then gives false.
		if ("navto".equalsIgnoreCase(uri.getScheme()) || "goto".equalsIgnoreCase(uri.getScheme())) {
			return true;
		}
		if (isFileUri(uri)) {
			// A null path, as in an opaque URI, counts as not resolvable.
			return uri.getPath() != null && new File(uri.getPath()).exists();
		}
		return isHttpUri(uri) && networkUtils.isOnline();
	}
}
