package de.pridelor.sonntag.and.debug.log;

/**
 * The area a log line comes from; its name is the log tag.
 */
public enum DpsLogCategory {
	/**
	 * Renaming a constant changes the tag that log filters match.
	 */
	WEBVIEW, JS_BRIDGE, AUTHENTICATION, ENTITLEMENT, OVERLAYS, PDF, LIBRARY, PERSISTENCE, FOLIOVIEW, ANALYTICS,
	OPERATION
}
