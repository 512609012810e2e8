/*
 * Routes JavaScript console output from a WebView into the app log at a matching severity, can
 * suppress JavaScript alert dialogs, and grants larger web database quotas when a page asks for
 * them. The alert switch starts off and changes only through the setter, so by default every alert
 * is logged and confirmed without a dialog.
 */
package de.pridelor.sonntag.and.web;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;

public class DpsWebChromeClient extends WebChromeClient {
    /**
     * When false, onJsAlert confirms each alert itself so no dialog appears; when true, the
     * WebView shows its own alert dialog.
     */
    private boolean _jsAlertsEnabled;

    public DpsWebChromeClient() {
        super();
        _jsAlertsEnabled = false;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Each level maps to one log call (ERROR to e, LOG to i, WARNING to w, anything else to
        // d), and the text gets its source appended, e.g. "x is undefined\n    at page.html:12".
        if (ConsoleMessage.MessageLevel.ERROR.equals(consoleMessage.messageLevel())) {
            DpsLog.e(DpsLogCategory.WEBVIEW, "%s\n    at %s:%s", consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
        }
        else if (ConsoleMessage.MessageLevel.LOG.equals(consoleMessage.messageLevel())) {
            DpsLog.i(DpsLogCategory.WEBVIEW, "%s\n    at %s:%s", consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
        }
        else if (ConsoleMessage.MessageLevel.WARNING.equals(consoleMessage.messageLevel())) {
            DpsLog.w(DpsLogCategory.WEBVIEW, "%s\n    at %s:%s", consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
        }
        else {
            // includes MessageLevel.DEBUG and MessageLevel.TIP
            DpsLog.d(DpsLogCategory.WEBVIEW, "%s\n    at %s:%s", consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
        }

        // the message counts as handled
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        DpsLog.i(DpsLogCategory.JS_BRIDGE, "Message from JS: \"%s\"", message);
        // Returning true tells the WebView the alert was dealt with, which obliges the code to
        // confirm or cancel the JsResult, as the else branch does; returning false lets the
        // default dialog appear.
        boolean alreadyHandled = true;
        if (_jsAlertsEnabled) {
            alreadyHandled = false;
        }
        else {
            // accepts the popup, which from this point on is also consumed
            result.confirm();
        }

        return alreadyHandled;
    }

    @Override
    public void onExceededDatabaseQuota(String url,
                                        String databaseIdentifier,
                                        long currentQuota,
                                        long estimatedSize,
                                        long totalUsedQuota,
                                        WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the estimated size whatever the current quota is, e.g. an estimate of 5 MB
        // yields a 10 MB quota.
        quotaUpdater.updateQuota(estimatedSize * 2);
    }

    public void setJsAlertsEnabled(boolean enabled) {
        _jsAlertsEnabled = enabled;
    }
}
