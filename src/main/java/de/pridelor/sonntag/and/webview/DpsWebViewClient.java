/*
 * Drives page loads in the app's WebViews: it blocks link targets that cannot be resolved, sends
 * navto and goto links to the navigation controller, and injects bundled JavaScript from the app
 * assets when each real page starts and finishes. Both injected dependencies are filled from the
 * application graph in the constructor, so they are set before any callback runs. Scripts go in
 * through loadUrl with a javascript: prefix below KitKat and through evaluateJavascript from
 * KitKat on. After the finishing scripts run, the view, which must be a DpsAbstractWebView, is
 * told the page has finished.
 */
package de.pridelor.sonntag.and.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;
import com.google.common.io.Closer;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.folioview.controller.NavigationController;
import de.pridelor.sonntag.and.utils.NetworkUtils;
import de.pridelor.sonntag.and.utils.UriUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.inject.Inject;

public class DpsWebViewClient extends WebViewClient {
    @Inject
    NetworkUtils _networkUtils;

    @Inject
    NavigationController _navigationController;

    public DpsWebViewClient() {
        ((MainApplication) MainApplication.getAppContext()).getApplicationGraph().inject(this);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean alreadyHandled = true;

        Uri uri = Uri.parse(url);
        // This check comes first, so a navto or goto URI that isResolvableUri rejects is blocked
        // without reaching the controller.
        if (!UriUtils.isResolvableUri(uri, _networkUtils)) {
            alreadyHandled = true;
            DpsLog.d(DpsLogCategory.WEBVIEW, "shouldOverrideUrlLoading TRUE for: %s", url);
        }
        else if("navto".equalsIgnoreCase(uri.getScheme()) ) {
            _navigationController.handleNavToUri(uri);
        }
        else if ("goto".equalsIgnoreCase(uri.getScheme()) ) {
            _navigationController.handleGoToUri(uri);
        }
        else {
            alreadyHandled = false;
            DpsLog.d(DpsLogCategory.WEBVIEW, "shouldOverrideUrlLoading FALSE for: %s", url);
        }

        return alreadyHandled;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        DpsLog.e(DpsLogCategory.WEBVIEW, "Received Error [\"%d: %s\"] for url: %s", errorCode, description, failingUrl);

        // Calling the superclass after logging keeps the WebView's default error handling.
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // about:blank is skipped, so a cleared or empty view gets no bridge script.
        if (!url.equals("about:blank")) {
            DpsLog.d(DpsLogCategory.WEBVIEW, "onPageStarted for url: %s", url);
            // The early bridge runs as soon as loading starts; the fuller scripts wait for
            // onPageFinished.
            String adobeEventBridgeEarly = readFile(webView, "webview/adobe_event_bridge_early.js");
            injectJavascript(webView, adobeEventBridgeEarly);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        DpsLog.d(DpsLogCategory.WEBVIEW, "onPageFinished for url: %s" , url);
        if (!url.equals("about:blank")) {
            // The placeholder token in the asset becomes "true" below API 16 and "false"
            // otherwise, e.g. on API 15 the script receives true.
            String adobeEventBridge = readFile(view, "webview/adobe_event_bridge.js")
                    .replace("VALUE_FROM_JAVA__IS_API_15",
                            Boolean.toString(
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN));
            // The bridge goes in before the DOM-walking and new-window scripts, and the view's own
            // onPageFinished is called only after all three.
            injectJavascript(view, adobeEventBridge);
            String walkDomElements = readFile(view, "webview/adobedps_walk_dom_elements.js");
            injectJavascript(view, walkDomElements);
            String windowScript = readFile(view, "webview/adobedps_new_windows.js");
            injectJavascript(view, windowScript);

            ((DpsAbstractWebView) view).onPageFinished();
        }
    }

    @SuppressLint("NewApi")
    private void injectJavascript(WebView webView, String script) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.loadUrl("javascript:" + script);
        } else {
            // WebView.evaluateJavascript()  is available in API 19 and higher
            webView.evaluateJavascript(script, null);
        }
    }

    /**
     * Reads a whole asset as UTF-8 text; on an IOException it logs and returns null. Closer closes
     * the stream in finally, and an error while closing is ignored.
     */
    private String readFile(WebView webView, String path) {
        String result = null;

        Closer closer = Closer.create();
        try {
            InputStream in = closer.register(webView.getContext().getAssets().open(path));
            result = CharStreams.toString(new InputStreamReader(in, Charsets.UTF_8));
        }
        catch (IOException e) {
            DpsLog.e(DpsLogCategory.WEBVIEW, e, "Cannot read %s",path);
        }
        finally {
            try {
                closer.close();
            }
            catch (IOException e) {
                // do nothing
            }
        }

        return result;
    }

}
