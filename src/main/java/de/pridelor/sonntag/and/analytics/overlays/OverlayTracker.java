package de.pridelor.sonntag.and.analytics.overlays;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.analytics.TrackerService;
import de.pridelor.sonntag.and.foliomodel.Overlay;
import de.pridelor.sonntag.and.foliomodel.parser.OverlayType;

import javax.inject.Inject;

/**
 * Tracks when the user (or an auto start) starts one overlay; each start goes through the
 * TrackerService to the analytics server. A view whose taps are tracked another way (the button
 * made from a hyperlink, whose link is tracked as a URL click) turns its own tracking off.
 */
public class OverlayTracker {
    private final Overlay _overlay;
    private final OverlayType _overlayType;
    /**
     * On by default. Only views whose taps are tracked another way turn it off.
     */
    private boolean _ownTrackingEnabled = true;

    @Inject
    TrackerService _trackerService;

    public OverlayTracker(Overlay overlay, OverlayType overlayType)
    {
        _overlay = overlay;
        _overlayType = overlayType;
        // Fills _trackerService, so the application graph must already be built when an overlay
        // tracker is made.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    public void setOwnTrackingEnabled(boolean enabled)
    {
        _ownTrackingEnabled = enabled;
    }

    public void trackStart(boolean autoStart)
    {
        // When off, the start is not sent at all.
        if (_ownTrackingEnabled)
        {
            _trackerService.trackOverlayStart(_overlay.id, _overlayType, autoStart);
        }
    }
}
