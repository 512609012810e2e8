package de.pridelor.sonntag.and.content.overlays;

import android.content.Context;

import de.pridelor.sonntag.and.analytics.overlays.OverlayTracker;
import de.pridelor.sonntag.and.content.LoadPriority;
import de.pridelor.sonntag.and.content.delegates.ContentLifecycleDelegate;
import de.pridelor.sonntag.and.foliomodel.MultiStateOverlay;
import de.pridelor.sonntag.and.folioview.controller.FolioViewUtils;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.model.Orientation;
import de.pridelor.sonntag.and.signal.SignalFactory;
import de.pridelor.sonntag.and.utils.concurrent.ThreadUtils;

/**
 * One state of a multi-state overlay: the views of the state's overlays, built by the factory, at
 * their bounds inside the multi-state overlay.
 */
public class StateView extends OverlayGroupView {
    /**
     * The folio view utils, thread utils and tracker are not used.
     */
    public StateView(Context context, Article article, MultiStateOverlay.State state, IOverlayDataStore dataStore,
                     Orientation orientation, OverlayFactory factory, FolioViewUtils folioViewUtils, ThreadUtils threadUtils,
                     OverlayTracker tracker, SignalFactory signalFactory)
    {
        // The state stands as this group's overlay data.
        super(context, article, state);
        _delegate = new ContentLifecycleDelegate(this, LoadPriority.ContentType.OVERLAY, signalFactory);
        // Views go straight into this view, not into a scroll container. The data store is handed
        // on to the factory.
        addOverlayViews(factory, this, state.overlays, dataStore, orientation);
    }
}
