package de.pridelor.sonntag.and.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebView;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class WebViewUtils {

    @Inject
    public WebViewUtils() {}

    /**
     * Configures the WebView to use web storage and javascript. Contains code to support the
     * different mechanisms on different android versions.
     *
     * @param webView the webView
     */
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    public void applyViewerConfig(WebView webView) {
        webView.getSettings().setDomStorageEnabled(true);

        // Before KitKat the Web SQL database needs an explicit path, so an app-private "webdb"
        // directory is used. From KitKat on, WebView picks the path itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            File webDbDir = webView.getContext().getDir("webdb", Context.MODE_PRIVATE);
            webView.getSettings().setDatabasePath(webDbDir.getPath());
        }
        //noinspection deprecation
        webView.getSettings().setDatabaseEnabled(true);

        webView.getSettings().setJavaScriptEnabled(true);

        // Remote debugging of web contents is turned on only in debuggable builds, and only from
        // KitKat, where the API exists.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                && (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
}
