package de.pridelor.sonntag.and.content.overlays.binding;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.R;
import de.pridelor.sonntag.and.analytics.TrackerService;
import de.pridelor.sonntag.and.analytics.UrlDestination;
import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.foliomodel.OpenLinkAction;
import de.pridelor.sonntag.and.foliomodel.parser.OverlayType;
import de.pridelor.sonntag.and.folioview.controller.NavigationController;
import de.pridelor.sonntag.and.utils.ExternalIntentHandler;
import de.pridelor.sonntag.and.utils.UriUtils;

import javax.inject.Inject;

/**
 * The tasks that run the actions of overlay bindings.
 */
public class OverlayActionTasks {
    /**
     * Opens the link of an OpenLinkAction. navto and goto links, files of the folio and, when the
     * action says openInApplication, http(s) links (in the in-app browser) go through the
     * NavigationController; any other link is handed to another application. A link opened in a
     * browser is tracked as a URL click. With requestNavigationConfirmation the user is asked first.
     */
    public static class OpenLinkActionTask implements Runnable {
        @Inject NavigationController _navigationController;
        @Inject ExternalIntentHandler _externalIntentHandler;
        @Inject TrackerService _trackerService;

        private final OpenLinkAction _action;
        private final String _overlayId;
        private final Context _context;

        /**
         * The context shows the confirmation question, so it must be an activity's.
         */
        public OpenLinkActionTask(OpenLinkAction action, String overlayId, Context context)
        {
            // Must run before openLink uses the injected fields.
            MainApplication.getApplication().getApplicationGraph().inject(this);
            _action = action;
            _overlayId = overlayId;
            _context = context;
        }

        @Override
        public void run()
        {
            // The dialog shows the uri. Cancel does nothing, so the link opens only on OK.
            if (_action.requestNavigationConfirmation)
            {
                new AlertDialog.Builder(_context)
                        .setMessage(_context.getString(R.string.overlay_open_link_confirmation, _action.uri))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openLink();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
            else
            {
                openLink();
            }
        }

        private void openLink()
        {
            Uri uri = _action.uri;
            // Schemes match in any case. A uri without a scheme fails both checks and falls
            // through to the file and http tests.
            if ("navto".equalsIgnoreCase(uri.getScheme()))
            {
                _navigationController.handleNavToUri(uri);
            }
            else if ("goto".equalsIgnoreCase(uri.getScheme()))
            {
                _navigationController.handleGoToUri(uri);
            }
            else if (UriUtils.isFileUri(uri))
            {
                // Only in-browser opens are tracked here, so folio files are not tracked.
                _navigationController.handleUri(uri, true);
            }
            else if (_action.openInApplication && UriUtils.isHttpUri(uri))
            {
                // Without openInApplication, an http(s) link skips this branch and goes to another
                // application.
                _navigationController.handleUri(uri, true);
                _trackerService.trackURLClicks(uri.toString(), UrlDestination.IN_WEB_VIEWER, _overlayId, OverlayType.BUTTON);
            }
            else if (!_externalIntentHandler.handleUriWithAnalytics(uri, _overlayId, OverlayType.BUTTON))
            {
                DpsLog.w(DpsLogCategory.OVERLAYS, "No application opens %s", uri);
            }
        }
    }

    /**
     * Named only by ApplicationModule's injects list.
     */
    public static class ParallelActionTask {
    }
}
