package de.pridelor.sonntag.and.webview;

/**
 * Receives the touch events a page reports through the injected event bridge script.
 */
public interface JavascriptEventHandler {

	/**
	 * type is the DOM event type, (x, y) its position, (dx, dy) the move since the gesture began,
	 * consumed whether the page prevented its default handling.
	 */
	void onJSEvent(String type, int x, int y, int dx, int dy, boolean consumed);

	/**
	 * Whether the page may scroll by (dx, dy) at (x, y); asked on API 15, where the page cannot tell
	 * otherwise.
	 */
	boolean canScroll(int x, int y, int dx, int dy);
}
