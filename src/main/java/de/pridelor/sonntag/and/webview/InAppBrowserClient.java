package de.pridelor.sonntag.and.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads every url directly in the web view instead of handing it to intent handling.
 */
public class InAppBrowserClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps every link inside this web view.
        view.loadUrl(url);
        return true;
    }
}
