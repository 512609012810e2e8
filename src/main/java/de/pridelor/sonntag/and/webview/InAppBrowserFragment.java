package de.pridelor.sonntag.and.webview;

/**
 * Named only by ApplicationModule's injects list.
 */
public class InAppBrowserFragment {
}
