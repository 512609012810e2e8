/*
 * Decides which touch gestures a DpsAbstractWebView takes: a hidden view claims every gesture, and
 * a tap on it starts loading its content, while a visible view takes gestures only when user
 * interaction is enabled. For WebOverlayView instances it also restarts the overlay's tracker on
 * each touch-down and reports http links opened by a tap to the tracker service, which the
 * application graph injects in the constructor.
 */
package de.pridelor.sonntag.and.webview;

import android.view.MotionEvent;
import android.view.View;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.analytics.TrackerService;
import de.pridelor.sonntag.and.analytics.UrlDestination;
import de.pridelor.sonntag.and.content.overlays.web.WebOverlayView;
import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.foliomodel.WebviewOverlay;
import de.pridelor.sonntag.and.foliomodel.parser.OverlayType;
import de.pridelor.sonntag.and.folioview.gesture.OnGestureListener;
import de.pridelor.sonntag.and.utils.UriUtils;

import javax.inject.Inject;

public class DpsWebViewGestureListener extends OnGestureListener.SimpleOnGestureListener {
    private final DpsAbstractWebView _dpsWebView;

    @Inject
    TrackerService _trackerService;

    DpsWebViewGestureListener(DpsAbstractWebView dpsWebView) {
        _dpsWebView = dpsWebView;
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // trackStart runs on every down event before the return decision, so a new gesture is
        // tracked even when the view declines it.
        if (_dpsWebView instanceof WebOverlayView) {
            // signal the start of a new gesture
            ((WebOverlayView)_dpsWebView).getTracker().trackStart(false);
        }

        // a hidden web view always takes the gesture, a visible one only when user interaction is enabled
        return _dpsWebView.getVisibility() != View.VISIBLE || _dpsWebView.isUserInteractionEnabled();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A visible view yields false and the tap passes on; a hidden view tries loadContent and
        // returns true whether or not loading succeeded.
        boolean tapConsumed = _dpsWebView.getVisibility() != View.VISIBLE;
        if (tapConsumed) {
            // view is not visible yet
            if (_dpsWebView.loadContent() && _dpsWebView instanceof WebOverlayView) {
                WebviewOverlay folioOverlay = ((WebOverlayView)_dpsWebView).getFolioOverlay();
                // Only http URIs count as URL clicks, recorded as opened in the web viewer under
                // the overlay's id.
                if (UriUtils.isHttpUri(folioOverlay.uri)) {
                    _trackerService.trackURLClicks(folioOverlay.uri.toString(), UrlDestination.IN_WEB_VIEWER, folioOverlay.id, OverlayType.WEBVIEW);
                }
            }

            // consume the tap
            tapConsumed = true;
        }
        return tapConsumed;
    }

    @Override
    public OnGestureListener.Vector2D allowScroll(OnGestureListener.Vector2D deltaDip) {
        // Every scroll delta is allowed unchanged; the method only logs it.
        DpsLog.d(DpsLogCategory.WEBVIEW, "WebOverlayView allowScroll [%d, %d]", deltaDip.x, deltaDip.y);
        return deltaDip;
    }
}
