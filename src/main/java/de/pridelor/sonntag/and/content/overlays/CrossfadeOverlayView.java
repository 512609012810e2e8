package de.pridelor.sonntag.and.content.overlays;

import android.content.Context;

import de.pridelor.sonntag.and.content.LoadPriority;
import de.pridelor.sonntag.and.content.delegates.ContentLifecycleDelegate;
import de.pridelor.sonntag.and.foliomodel.ImageOverlay;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.signal.SignalFactory;

/**
 * Stacks the layers of one image overlay: the low-res thumbnail at the bottom, the base rendering
 * over it and the high-res rendering on top (each may be null). A layer stays transparent until its
 * bitmap arrives, so the sharpest layer loaded so far is the one seen.
 */
public class CrossfadeOverlayView extends OverlayGroupView {
    /**
     * The last argument is not used.
     */
    public CrossfadeOverlayView(Context context, LoadPriority.ContentType contentType, ImageOverlayView lowRes,
                                ImageOverlayView overlayView, ImageOverlayView highRes, SignalFactory signalFactory,
                                Article article, ImageOverlay overlay, int unused)
    {
        super(context, article, overlay);
        _delegate = new ContentLifecycleDelegate(this, contentType, signalFactory);
        // A FrameLayout draws later children on top, so this order puts the thumbnail at the
        // bottom and high-res on top.
        for (ImageOverlayView layer : new ImageOverlayView[] { lowRes, overlayView, highRes })
        {
            // Null layers are skipped.
            if (layer != null)
            {
                addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                // Layers are added to _children so the group passes its lifecycle calls on to
                // them.
                _children.add(layer);
            }
        }
    }
}
