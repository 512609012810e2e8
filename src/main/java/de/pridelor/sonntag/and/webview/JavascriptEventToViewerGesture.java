package de.pridelor.sonntag.and.webview;

/**
 * Decides from the page's touch events who gets a gesture: the web view when the page consumed
 * the first move of the gesture, else the viewer around it (CENTRAL). Each touchstart begins a new
 * gesture whose target is UNKNOWN until then.
 */
public class JavascriptEventToViewerGesture implements JavascriptEventHandler {
	/**
	 * volatile because the script bridge sets it off the UI thread while onTouchEvent reads it on
	 * the UI thread.
	 */
	private volatile GestureTarget _gestureTarget = GestureTarget.UNKNOWN;

	@Override
	public void onJSEvent(String type, int x, int y, int dx, int dy, boolean consumed) {
		if ("touchstart".equals(type)) {
			_gestureTarget = GestureTarget.UNKNOWN;
		} else if ("touchmove".equals(type) && _gestureTarget == GestureTarget.UNKNOWN) {
			// Only the first move decides; later moves and touchend keep the target until the next
			// touchstart.
			_gestureTarget = consumed ? GestureTarget.WEBVIEW : GestureTarget.CENTRAL;
		}
	}

	/**
	 * The page may scroll unless the viewer has taken the gesture.
	 */
	@Override
	public boolean canScroll(int x, int y, int dx, int dy) {
		return _gestureTarget != GestureTarget.CENTRAL;
	}

	public GestureTarget getGestureTarget() {
		return _gestureTarget;
	}
}
