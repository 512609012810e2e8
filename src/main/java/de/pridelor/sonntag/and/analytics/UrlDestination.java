package de.pridelor.sonntag.and.analytics;

/**
 * Where a clicked URL was opened.
 */
public enum UrlDestination {
	/** in a web view inside the app */
	IN_WEB_VIEWER,
	/** in another app */
	EXTERNAL
}
