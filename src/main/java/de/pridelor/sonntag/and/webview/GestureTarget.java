package de.pridelor.sonntag.and.webview;

/**
 * Defines who should receive gesture events.
 */
public enum GestureTarget {
    /** Gestures are handled directly in the web view */
    WEBVIEW,
    /** Gestures are forwarded to the parent */
    CENTRAL,
    /** Target not known yet */
    UNKNOWN
}
