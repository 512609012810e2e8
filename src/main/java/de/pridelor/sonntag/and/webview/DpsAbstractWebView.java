package de.pridelor.sonntag.and.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.web.DpsWebChromeClient;
import de.pridelor.sonntag.and.web.WebViewUtils;

import javax.inject.Inject;

/**
 * A web view set up for the viewer: viewer settings, DpsWebViewClient (which injects the event
 * bridge scripts), DpsWebChromeClient, the scripts' interface bound as "viewerBridge", and
 * gestures handled by a DpsWebViewGestureListener. The constructor injects the @Inject fields of
 * the subclass too.
 */
public abstract class DpsAbstractWebView extends WebView {
	/** The name the injected scripts call the bound DpsWebViewJavascriptInterface by. */
	public static final String JAVASCRIPT_INTERFACE_NAME = "viewerBridge";

	@Inject
	WebViewUtils _webViewUtils;

	private final JavascriptEventToViewerGesture _javascriptEventHandler = new JavascriptEventToViewerGesture();
	private final GestureDetector _gestureDetector;

	/**
	 * webOverlayId names the web overlay the view shows, or is null.
	 */
	@SuppressLint({ "AddJavascriptInterface", "JavascriptInterface" })
	public DpsAbstractWebView(Context context, String webOverlayId) {
		super(context);
		// Must come first: _webViewUtils is null until this injects it. The graph injects the
		// runtime class, so the subclass's fields are filled here, before the subclass constructor
		// body runs.
		MainApplication.getApplication().getApplicationGraph().inject(this);

		_webViewUtils.applyViewerConfig(this);
		setWebViewClient(new DpsWebViewClient());
		setWebChromeClient(new DpsWebChromeClient());
		// Bound before any page loads; the bridge scripts call it by JAVASCRIPT_INTERFACE_NAME and
		// feed their events to the handler onTouchEvent reads.
		addJavascriptInterface(new DpsWebViewJavascriptInterface(_javascriptEventHandler, webOverlayId),
				JAVASCRIPT_INTERFACE_NAME);

		// Only onDown and onSingleTapConfirmed reach this listener; other gestures keep
		// SimpleOnGestureListener's defaults, which return false.
		final DpsWebViewGestureListener gestureListener = new DpsWebViewGestureListener(this);
		_gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return gestureListener.onDown(e);
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return gestureListener.onSingleTapConfirmed(e);
			}
		});
	}

	/**
	 * Starts loading the view's content; true if it did.
	 */
	public abstract boolean loadContent();

	/**
	 * Whether touches reach the page.
	 */
	public boolean isUserInteractionEnabled() {
		return true;
	}

	/**
	 * Called once the page has loaded and the bridge scripts are injected.
	 */
	public void onPageFinished() {
	}

	/**
	 * Feeds the gesture listener, keeps the parent from taking a gesture the page has taken and
	 * passes the touch to the page while user interaction is enabled.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event feeds the detector, even one the page takes, so taps are still seen.
		boolean taken = _gestureDetector.onTouchEvent(event);
		// Once the page consumed the gesture's first move, the parent stops intercepting and can't
		// take the gesture over for its own scrolling.
		if (_javascriptEventHandler.getGestureTarget() == GestureTarget.WEBVIEW && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// super.onTouchEvent runs only while interaction is enabled; the event counts as handled
		// if the page or the detector took it.
		return (isUserInteractionEnabled() && super.onTouchEvent(event)) || taken;
	}
}
