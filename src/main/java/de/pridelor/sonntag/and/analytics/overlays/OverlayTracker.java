package de.pridelor.sonntag.and.analytics.overlays;

import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.foliomodel.Overlay;

/**
 * Tracks when the user (or an auto start) starts one overlay; each start is written to the
 * analytics log. A view whose taps are tracked another way (the button made from a hyperlink,
 * whose link is tracked as a URL click) turns its own tracking off.
 */
public class OverlayTracker {
    private final Overlay _overlay;
    private boolean _ownTrackingEnabled = true;

    public OverlayTracker(Overlay overlay)
    {
        _overlay = overlay;
    }

    public void setOwnTrackingEnabled(boolean enabled)
    {
        _ownTrackingEnabled = enabled;
    }

    public void trackStart(boolean autoStart)
    {
        if (_ownTrackingEnabled)
        {
            DpsLog.i(DpsLogCategory.ANALYTICS, "Overlay %s started (auto start: %s)", _overlay.id, autoStart);
        }
    }
}
