/*
 * Exposes methods that page JavaScript can call once this object is added to a WebView: opening
 * links in a new window, and passing touch events and scroll questions to a
 * JavascriptEventHandler. openInNewWindow sends navto and goto URIs to the navigation controller
 * on the UI thread, file and http URIs to handleUri, and any other scheme to the external intent
 * handler tagged with this overlay's id. Dependencies come from the application graph before the
 * handler is checked, and a null handler makes construction throw.
 */
package de.pridelor.sonntag.and.webview;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.google.common.base.Strings;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.foliomodel.parser.OverlayType;
import de.pridelor.sonntag.and.folioview.controller.NavigationController;
import de.pridelor.sonntag.and.utils.ExternalIntentHandler;
import de.pridelor.sonntag.and.utils.UriUtils;
import de.pridelor.sonntag.and.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

public class DpsWebViewJavascriptInterface {

    private JavascriptEventHandler _handler;
    private String _webOverlayId;

    @Inject
    NavigationController _navigationController;

    @Inject
    ExternalIntentHandler _externalIntentHandler;

    @Inject
    ThreadUtils _threadUtils;

    public DpsWebViewJavascriptInterface(JavascriptEventHandler handler, String webOverlayId) {
        MainApplication.getApplication().getApplicationGraph().inject(this);

        if ( handler == null ) {
            throw new IllegalArgumentException("Handler cannot be null.");
        }

        _handler = handler;
        _webOverlayId = webOverlayId;
    }

    @JavascriptInterface
    public void openInNewWindow(String windowUriString) {
        // Null or empty input does nothing.
        if (!Strings.isNullOrEmpty(windowUriString)) {
            DpsLog.d(DpsLogCategory.WEBVIEW, "Attempt open in new window: %s", windowUriString);
            final Uri windowUri = Uri.parse(windowUriString);
            if ("navto".equalsIgnoreCase(windowUri.getScheme())) {
                // JavaScript interface methods run on a WebView background thread, so navigation
                // for navto and goto is posted to the UI thread.
                this._threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _navigationController.handleNavToUri(windowUri);
                    }
                });
            }
            else if ("goto".equalsIgnoreCase(windowUri.getScheme())) {
                this._threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _navigationController.handleGoToUri(windowUri);
                    }
                });
            }
            else if (UriUtils.isFileUri(windowUri) || UriUtils.isHttpUri(windowUri)) {
                // folio or web url within folio or any web url
                _navigationController.handleUri(windowUri, true);
            }
            else if (!_externalIntentHandler.handleUriWithAnalytics(windowUri, _webOverlayId, OverlayType.WEBVIEW)) {
                DpsLog.e(DpsLogCategory.WEBVIEW, "No available activity for %s", windowUriString);
            }
        }
    }

    @JavascriptInterface
    public void jsEvent(String type, int x, int y, int dx, int dy, boolean consumed) {
        // The event and its consumed flag are passed through unchanged; dx and dy reach the
        // handler but are not logged.
        DpsLog.d(DpsLogCategory.JS_BRIDGE, "received event! Type: [%s], Position: [%d, %d], consumed: %s", type, x, y, consumed);
        _handler.onJSEvent(type, x, y, dx, dy, consumed);
    }

    @JavascriptInterface
    public boolean api15CanScroll(int x, int y, int dx, int dy) {
        // The handler's answer is returned synchronously to the JavaScript caller as a boolean.
        return _handler.canScroll(x, y, dx, dy);
    }
}
